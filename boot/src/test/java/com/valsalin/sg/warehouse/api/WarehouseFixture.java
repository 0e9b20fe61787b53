package com.valsalin.sg.warehouse.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;
import java.util.Map;

/**
 * Data the warehouse/WMS tests share: a physical warehouse run by a WMS (call_type 1 WDT, 3 Cainiao, 4 TTX; its
 * call_url is the WMS stand-in of the started program) with one logical store. Skus come from stub-data/ps.json.
 * The program caches warehouses and stores for five minutes, so the fixture has that cache reloaded.
 */
public final class WarehouseFixture {

    public static final long SKU_ID = 1001L;
    public static final String SKU_CODE = "SKU001";

    public final long warehouseId;
    public final long storeId;
    public final String code;

    public WarehouseFixture(JdbcTemplate jdbc, long n, int callType) {
        warehouseId = n;
        storeId = n + 1;
        code = "W" + n;
        String url = "http://127.0.0.1:" + System.getProperty("server.port") + WmsPeerStubCtrl.PATH;
        jdbc.update("insert into sg_warehouse (id, code, name, warehouse_type, status, is_delete, owner_code, wms_control_warehouse, wms_warehouse_code,"
                + " wms_account, call_url, call_type, app_key, app_secret, mdm_belong_company_id, mdm_belong_company)"
                + " values (?, ?, ?, '01', 2, 0, '1001', 1, ?, 'ACC01', ?, ?, 'key', 'secret', 101, '华东贸易有限公司')",
                warehouseId, code, "仓" + code, "WMS" + code, url, callType);
        jdbc.update("insert into sg_store (id, code, name, sg_warehouse_id, sg_warehouse_code, sg_warehouse_name, is_main, is_negative, status, store_type)"
                + " values (?, ?, ?, ?, ?, ?, 1, 1, 2, 1)", storeId, "S" + code, "店" + code, warehouseId, code, "仓" + code);
        SgTestBase.refresh();
    }

    /** An inbound bill (SgInBillDto) of qty of the stand-in sku into the store, with its in-notice. */
    public JSONObject inBill(String sourceBillNo, int sourceBillType, long sourceBillId, int qty) {
        JSONObject main = new JSONObject();
        main.putAll(Map.of("serviceNode", 1L, "sourceBillId", sourceBillId, "sourceBillNo", sourceBillNo,
                "sourceBillType", sourceBillType, "inType", 1));
        Map<String, Object> item = Map.of("psCSkuEcode", SKU_CODE, "cpCStoreId", storeId, "qty", qty, "sourceBillItemId", 1L);
        return new JSONObject(Map.of("main", main, "itemList", List.of(item), "isCreateNotice", true));
    }

    /** A logical send bill of qty of the stand-in sku out of the store, as the sourcing step leaves it for an out-notice. */
    public void send(JdbcTemplate jdbc, long id, String sourceBillNo, int sourceBillType, String orderNo, int qty) {
        jdbc.update("insert into sg_send (id, is_delete, bill_no, bill_status, source_bill_type, source_bill_id, source_bill_no, order_no, sg_warehouse_id, business_type, bill_date)"
                + " values (?, 0, ?, 'CREATE', ?, ?, ?, ?, ?, 1, now())", id, "SD" + id, sourceBillType, id, sourceBillNo, orderNo, warehouseId);
        jdbc.update("insert into sg_send_item (id, is_delete, sg_send_id, source_bill_item_id, sg_store_id, qty, qty_pre_out, ps_sku_id, ps_sku_code)"
                + " values (?, 0, ?, 1, ?, ?, ?, ?, ?)", id + 1, id, storeId, qty, qty, SKU_ID, SKU_CODE);
    }

    /** An out-notice (SgPhyOutNoticesBillSaveDto) for that send bill: a large-goods outbound to a receiver. */
    public JSONObject outNotice(String sourceBillNo, int sourceBillType, int qty) {
        JSONObject main = new JSONObject();
        main.putAll(Map.of("sourceBillNo", sourceBillNo, "sourceBillType", sourceBillType, "sourceBillId", 1L,
                "sgWarehouseId", warehouseId, "sgWarehouseCode", code, "sgWarehouseName", "仓" + code, "outType", 2));
        main.putAll(Map.of("receiverName", "王五", "receiverMobile", "13800000000", "regionProvinceName", "浙江省",
                "regionCityName", "杭州市", "regionAreaName", "西湖区", "receiverAddress", "文三路1号"));
        Map<String, Object> item = Map.of("psSkuId", SKU_ID, "psSkuCode", SKU_CODE, "sourceBillItemId", 1L, "priceOut", 60, "qty", qty);
        return new JSONObject(Map.of("main", main, "itemList", List.of(item), "userInfo", Map.of("id", 1L, "name", "system")));
    }
}
