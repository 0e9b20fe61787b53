package com.valsalin.sg.wms.callback;

import com.valsalin.sg.SgTestBase;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.boot.test.web.client.TestRestTemplate;

import java.util.List;
import java.util.Map;

/**
 * Rows and calls the WMS callback tests share: a WMS-controlled warehouse whose call_url is the WMS stand-in of this
 * program, stock and out/in notices on it with one line of the stand-in sku 1001 (SKU001, WDT code W-SKU001), and the
 * callback endpoint (the xxl tasks run through SgTestBase.runTask).
 */
final class WmsFixtures {

    static final long SKU = 1001L;
    static final String WMS_SKU = "W-SKU001";

    private WmsFixtures() {
    }

    /**
     * A warehouse on the stand-in (callType 1 WDT, 3 Cainiao, 4 TTX) with an enabled financial owner whose brand 301 is
     * supplied by company 101 (C001), the warehouse's goods company; the program's warehouse cache is reloaded.
     */
    static long warehouse(JdbcTemplate jdbc, long id, int callType) {
        SgTestBase.goodsOwner(jdbc, id);
        SgTestBase.brandItem(jdbc, id, id);
        jdbc.update("insert into sg_warehouse (id, is_delete, code, name, warehouse_type, status, wms_control_warehouse, wms_warehouse_code, owner_code,"
                        + " wms_account, call_url, call_type, app_key, app_secret, is_auto_audit_in_result, mdm_belong_company_id, mdm_company_id, mdm_company_code,"
                        + " mdm_company_name, create_time, update_time) values (?, 0, ?, ?, '01', 2, 1, ?, ?, 'sid-t11', ?, ?, 'key-t11', 'secret-t11', 1,"
                        + " ?, '101', 'C001', '华东贸易有限公司', now(), now())",
                id, "WH" + id, "仓" + id, "WWH" + id, callType == 3 ? "2088000001" : "OWNER01",
                "http://127.0.0.1:" + System.getProperty("server.port") + "/stub/wms", callType, id);
        jdbc.update("insert into sg_store (id, is_delete, code, name, sg_warehouse_id, sg_warehouse_code, sg_warehouse_name, is_main, is_negative,"
                + " status, store_type) values (?, 0, ?, ?, ?, ?, ?, 1, 1, 2, 1)", id, "S" + id, "店" + id, id, "WH" + id, "仓" + id);
        SgTestBase.refresh();
        return id;
    }

    /**
     * A pending retail out-notice (platform ZYPT, source order ZY20250101001 of the order stand-in, whose lines the push
     * sends) waiting for the WMS push: one line (id itemId) of qty units of sku 1001, payment currency USD, with the
     * logical send bill it ships (ids id/itemId, as sourcing leaves it) under the unique order number OM{id}.
     */
    static String outNotice(JdbcTemplate jdbc, long id, long itemId, long warehouseId, int qty) {
        return outNotice(jdbc, id, itemId, warehouseId, qty, "ZYPT", "ZY20250101001");
    }

    /** The same for an order of another platform, e.g. MALL-ZYPT's MALL20250101001 of the Mall-OC stand-in. */
    static String outNotice(JdbcTemplate jdbc, long id, long itemId, long warehouseId, int qty, String platform, String order) {
        String billNo = "ON" + id;
        jdbc.update("insert into sg_phy_out_notices (id, is_delete, bill_no, bill_date, bill_status, out_type, source_bill_type, source_bill_id,"
                        + " source_bill_no, source_code, platform_code, sg_warehouse_id, sg_warehouse_code, sg_warehouse_name, mdm_belong_company_id,"
                        + " order_id, order_no, is_pass_third_party, third_party_status, third_party_fail_count, receiver_name, receiver_mobile,"
                        + " region_province_name, region_city_name, region_area_name, receiver_address, logistics_code, logistics_name,"
                        + " payment_currency_id, payment_currency_code, payment_currency_name, tot_qty, tot_qty_out, tot_qty_diff, order_time, pay_time,"
                        + " create_time, update_time) values (?, 0, ?, now(), 1, 1, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                        + " 1, 0, 0, '张三', '13800000000', '上海', '上海市', '浦东新区', '世纪大道1号', 'SF', '顺丰', 2, 'USD', '美元', ?, 0, ?,"
                        + " now(), now(), now(), now())",
                id, billNo, id, order, order, platform, warehouseId, "WH" + warehouseId, "仓" + warehouseId, warehouseId, id, "OM" + id, qty, qty);
        jdbc.update("insert into sg_phy_out_notices_item (id, is_delete, sg_phy_out_notices_id, source_bill_item_id, ps_sku_id, ps_sku_code,"
                        + " ps_sku_name, ps_spec1_id, ps_spec1_code, ps_pro_id, ps_pro_code, ps_brand_id, ps_brand_name, bar_code, wms_third_code,"
                        + " qty, qty_out, qty_diff, price_out, price_list, price_cost, amt_cost, amt_list, create_time, update_time)"
                        + " values (?, 0, ?, 9001, ?, 'SKU001', '精华液 30ml', ?, 'SKU001', 2001, 'SPU001', 301, '阿尔法', '6900000010011', ?,"
                        + " ?, 0, ?, 60, 199, 60, ?, ?, now(), now())",
                itemId, id, SKU, SKU, WMS_SKU, qty, qty, qty * 60, qty * 199);
        jdbc.update("insert into sg_send (id, is_delete, bill_no, bill_status, source_bill_type, source_bill_id, source_bill_no, sg_warehouse_id,"
                        + " order_id, order_no, tot_qty_pre_out, business_type, bill_date) values (?, 0, ?, 'CREATE', 1, ?, ?, ?, ?, ?, ?, 1, now())",
                id, "SD" + id, id, order, warehouseId, id, "OM" + id, qty);
        jdbc.update("insert into sg_send_item (id, is_delete, sg_send_id, source_bill_item_id, sg_store_id, sg_store_code, qty, qty_pre_out, ps_sku_id,"
                + " ps_sku_code, ps_brand_id) values (?, 0, ?, 9001, ?, ?, ?, ?, ?, 'SKU001', 301)", itemId, id, warehouseId, "S" + warehouseId, qty, qty, SKU);
        return billNo;
    }

    /** Physical stock of sku 1001 in the warehouse, as the Redis counter the storage scripts keep. */
    static String phyStorageKey(long warehouseId) {
        return "sg:phystorage:" + warehouseId + ":" + SKU;
    }

    /**
     * Stock of sku 1001 in the warehouse and its store (whose id is the warehouse's), preout units of it occupied: the
     * Redis counters the storage scripts change and the rows the storage consumers then update.
     */
    static void stock(JdbcTemplate jdbc, StringRedisTemplate redis, long warehouseId, int qty, int preout) {
        redis.opsForValue().set(phyStorageKey(warehouseId), String.valueOf(qty));
        redis.opsForHash().putAll("sg:storage:" + warehouseId + ":" + SKU, Map.of("storage", String.valueOf(qty), "preout", String.valueOf(preout)));
        jdbc.update("insert into sg_b_phy_storage (id, is_delete, cp_c_phy_warehouse_id, cp_c_phy_warehouse_ecode, ps_c_sku_id, ps_c_sku_ecode,"
                + " ps_c_brand_id, qty_storage) values (?, 0, ?, ?, ?, 'SKU001', 301, ?)", warehouseId, warehouseId, "WH" + warehouseId, SKU, qty);
        jdbc.update("insert into sg_b_storage (id, is_delete, cp_c_store_id, cp_c_store_ecode, cp_c_phy_warehouse_id, cp_c_phy_warehouse_ecode,"
                + " ps_c_sku_id, ps_c_sku_ecode, ps_c_brand_id, qty_storage, qty_preout, qty_prein, qty_available) values (?, 0, ?, ?, ?, ?, ?, 'SKU001', 301, ?, ?, 0, ?)",
                warehouseId, warehouseId, "S" + warehouseId, warehouseId, "WH" + warehouseId, SKU, qty, preout, qty - preout);
    }

    static int phyStorage(JdbcTemplate jdbc, long warehouseId) {
        return jdbc.queryForObject("select qty_storage from sg_b_phy_storage where cp_c_phy_warehouse_id = ? and ps_c_sku_id = ?",
                Integer.class, warehouseId, SKU);
    }

    /** An inbound bill (SgInBillDto, with its in-notice) of qty units of sku 1001 into the warehouse's store. */
    static Map<String, Object> inBill(long warehouseId, String sourceBillNo, int sourceBillType, long sourceBillId, int qty) {
        return Map.of("isCreateNotice", true, "main", Map.of("serviceNode", 1L, "sourceBillId", sourceBillId, "sourceBillNo", sourceBillNo,
                        "sourceBillType", sourceBillType, "inType", 1, "paymentCurrencyId", 2, "paymentCurrencyCode", "USD", "paymentCurrencyName", "美元"),
                "itemList", List.of(Map.of("psCSkuEcode", "SKU001", "cpCStoreId", warehouseId, "qty", qty, "sourceBillItemId", 1L, "priceCostActual", 60)));
    }

    /** Posts a WDT-style XML callback; the answer is the reply XML. */
    static String xmlCallback(TestRestTemplate rest, String method, String xml) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_XML);
        return rest.postForEntity("/api/sg/wms/callback/v1/xml?method=" + method + "&sid=sid-t11",
                new HttpEntity<>(xml, headers), String.class).getBody();
    }
}
