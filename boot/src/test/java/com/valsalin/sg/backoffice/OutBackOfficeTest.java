/*
 * Drives outbound bills through the back office. The outNotice helper first occupies stock with a
 * send bill and then creates the out-notice that the tests use; the tests then make, confirm and
 * audit out-results and check the stock in Redis and the storage tables. A storage repair first
 * sets the stock to 10, so outbound quantities leave a known remainder. The life-cycle test goes
 * on to cost changes passed on by a sync task and to the two Excel imports, while the second test
 * checks the exchange rate a sale's result is audited at.
 */
package com.valsalin.sg.backoffice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Job 65: out-notice and out-result back office, with the out-result import; job 50: an out-result cost change reaches FC. */
class OutBackOfficeTest extends BackOfficeTestBase {

    /**
     * This user block goes into the occupy call and one audit call; the notice call sends its own
     * id and name shape.
     */
    static final JSONObject USER = obj("userId", 1, "userName", "system", "fullName", "system");

    @Autowired
    StringRedisTemplate redis;

    /** A purchase return occupying qty in the store (send bill) and its out-notice, as the upstream leaves them. */
    long outNotice(Md md, String no, long n, int qty) {
        // Defaults to source type 6 with no extra main fields.
        return outNotice(md, no, n, qty, 6, obj());
    }

    /** A bill of the source type occupying qty in the store (send bill) and its out-notice with the extra main fields. */
    long outNotice(Md md, String no, long n, int qty, int type, JSONObject extra) {
        // These warehouse fields are shared by the send bill and the notice main.
        JSONObject warehouse = obj("sgWarehouseId", md.warehouseId(), "sgWarehouseCode", md.warehouseCode(), "sgWarehouseName", md.warehouseName());
        JSONObject send = obj("sourceBillNo", no, "sourceBillType", type, "sourceBillId", n, "serviceNode", 1);
        send.putAll(warehouse);
        // The send bill occupying the store's stock is created before the notice.
        ok(post("/api/sg/store/v1/send/occupy", obj("main", send, "userInfo", USER,
                "itemList", List.of(obj("sourceBillItemId", 1, "sgStoreId", md.storeId(), "sgStoreCode", md.storeCode(), "sgStoreName", "店", "psSkuId", 1001, "psProId", 2001, "psProCode", "SPU001", "psProName", "精华液",
                        "psSpec1Id", 1, "psSpec1Code", "30ml", "psSpec1Name", "30ml", "psProClassify", 1, "wmsThirdCode", "W-SKU001",
                        "psSkuCode", "SKU001", "qty", qty, "psBrandId", 301, "psBrandName", "阿尔法")))));
        JSONObject notice = obj("sourceBillNo", no, "sourceBillType", type, "sourceBillId", n, "outType", 2, "receiverName", "王五",
                "receiverMobile", "13800000000", "receiverAddress", "文三路1号",
                "regionProvinceName", "浙江省", "regionCityName", "杭州市", "regionAreaName", "西湖区");
        notice.putAll(warehouse);
        // extra is applied last, so its fields can override the defaults above.
        notice.putAll(extra);
        ok(post("/api/sg/warehouse/out/notice/v1/createOutNotice", obj("main", notice, "userInfo", obj("id", 1, "name", "system"),
                "itemList", List.of(obj("psSkuId", 1001, "psSkuCode", "SKU001", "sourceBillItemId", 1, "priceOut", 60, "qty", qty,
                        "psBrandId", 301, "psBrandName", "阿尔法")))));
        // queryForObject requires exactly one notice with this bill number.
        return jdbc.queryForObject("select id from sg_phy_out_notices where source_bill_no=?", Long.class, no);
    }

    @Test
    void outBillsGoThroughTheirLife() throws Exception {
        Md md = md();
        // Storage repair sets the store's SKU001 stock to 10 under a repair bill number tied to
        // the store id.
        ok(post("/api/sg/storage_repair/v1/update", List.of(obj("storeCode", md.storeCode(), "skuCode", "SKU001", "qtyStorage", 10, "sourceBillNo", "REPAIR" + md.storeId()))));
        long n = unique();
        // The out-notice is for 3 units, so after audit the stock is 10 - 3 = 7.
        long noticeId = outNotice(md, "PR" + n, n, 3);
        JSONObject notice = (JSONObject) ok(post("/api/sg/out_notices/v1/query", obj("dataId", noticeId)));
        assertEquals("SKU001", notice.getJSONArray("itemList").getJSONObject(0).getString("psSkuCode"));
        JSONObject page = (JSONObject) ok(post("/api/sg/out_notices/v1/queryForPage", obj("dataId", noticeId)));
        assertEquals("王五", page.getJSONObject("main").getString("receiverName"));
        JSONObject selected = ((JSONArray) ok(post("/api/sg/out_notices/v1/selectNotices", obj("billNo", notice.getJSONObject("main").getString("billNo"))))).getJSONObject(0);
        assertEquals(List.of(noticeId, md.warehouseId()), List.of(selected.getLongValue("id"), selected.getLongValue("sgWarehouseId")));

        // skuList2 lists the lines still to ship: 1 before the audit, 0 after.
        String toShip = "/api/sg/out_notices/v1/skuList2";
        JSONObject toShipPage = obj("mainId", noticeId, "pageNum", 1, "pageSize", 10);
        assertEquals(1, ((JSONObject) ok(post(toShip, toShipPage))).getJSONArray("records").size());

        // page-made out-result: confirm, audit (by the signed-in user) takes the stock out
        long resultId = ((JSONObject) ok(post("/api/sg/out_result/v1/saveOutResultForPage", obj("outNoticesId", noticeId)))).getLongValue("id");
        // The page-made result takes the notice's full 3 units.
        JSONObject items = (JSONObject) ok(post("/api/sg/out_result/v1/queryItemPage", obj("mainId", resultId, "pageNum", 1, "pageSize", 10)));
        assertEquals(0, new BigDecimal("3").compareTo(items.getJSONArray("records").getJSONObject(0).getBigDecimal("qty")));
        // Confirm comes before audit, and batchAudit reports per-id failures in errorTotal, which
        // must be 0.
        ok(post("/api/sg/out_result/v1/batchConfirm", obj("ids", List.of(resultId))));
        JSONObject audited = (JSONObject) ok(post("/api/sg/out_result/v1/batchAudit", obj("ids", List.of(resultId))));
        assertEquals(0, audited.getIntValue("errorTotal"), audited.toJSONString());
        // After audit the result is at status 2 and the notice at status 3.
        assertEquals(2, jdbc.queryForObject("select bill_status from sg_phy_out_result where id=?", Integer.class, resultId));
        assertEquals(3, jdbc.queryForObject("select bill_status from sg_phy_out_notices where id=?", Integer.class, noticeId));
        assertEquals(0, ((JSONObject) ok(post(toShip, toShipPage))).getJSONArray("records").size());
        // The Redis hash shows 7 at once, while the tables are checked only after
        // sendStorageOutbox.
        assertEquals(0, new BigDecimal("7").compareTo(new BigDecimal((String) redis.opsForHash().get("sg:storage:" + md.storeId() + ":1001", "storage"))));
        sendStorageOutbox();
        assertEquals(0, new BigDecimal("7").compareTo(jdbc.queryForObject("select qty_storage from sg_b_storage where cp_c_store_id=? and ps_c_sku_id=1001", BigDecimal.class, md.storeId())));
        assertEquals(0, new BigDecimal("7").compareTo(jdbc.queryForObject("select qty_storage from sg_b_phy_storage where cp_c_phy_warehouse_id=? and ps_c_sku_id=1001", BigDecimal.class, md.warehouseId())));
        // a new cost of the audited lines (the purchase return has no shop), then sent on to FC by the cost sync task
        long itemId = items.getJSONArray("records").getJSONObject(0).getLongValue("id");
        // a line whose amount is not price x qty refuses the change, leaving no cost sync task of the lines before it
        post("/api/sg/out_result/v1/updatePriceCostActual", obj("objId", resultId, "itemList", List.of(obj("id", itemId, "psSkuCode", "SKU001",
                "psBrandId", 301, "qty", 3, "priceCostActual", 5, "amtPriceCostActual", 15), obj("id", itemId, "psSkuCode", "SKU001",
                "psBrandId", 301, "qty", 3, "priceCostActual", 5, "amtPriceCostActual", 16))));
        // The refused call is not wrapped in ok. Its second line has 16, which is not 5 × 3 = 15,
        // and no sync task row exists for the result afterwards, even though the first line was
        // valid.
        assertEquals(0, jdbc.queryForObject("select count(*) from sg_b_phy_cost_adjust_sync_task where sg_phy_out_result_ids=?", Integer.class, "" + resultId));
        // The same line sent alone with 5 × 3 = 15 is accepted and stores price 5.
        ok(post("/api/sg/out_result/v1/updatePriceCostActual", obj("objId", resultId, "itemList", List.of(obj("id", itemId, "psSkuCode", "SKU001",
                "psBrandId", 301, "qty", 3, "priceCostActual", 5, "amtPriceCostActual", 15)))));
        assertEquals(0, new BigDecimal("5").compareTo(jdbc.queryForObject("select price_cost_actual from sg_phy_out_result_item where id=?", BigDecimal.class, itemId)));
        // runTask runs the cost sync task once, after which the task row keyed by the result id
        // reads FINISHED.
        runTask("sgPhyCostAdjustSyncToFcTask", null);
        assertEquals("FINISHED", jdbc.queryForObject("select status from sg_b_phy_cost_adjust_sync_task where sg_phy_out_result_ids=?", String.class, "" + resultId));
        JSONObject voided = (JSONObject) ok(post("/api/sg/out_result/v1/batchVoid", obj("ids", List.of(resultId))));
        // Voiding the audited result is reported in errorTotal 1.
        assertEquals(1, voided.getIntValue("errorTotal"), voided.toJSONString());

        // out-result import by source bill and logistics name
        long notice2 = outNotice(md, "PR" + n + "B", n + 1, 2, 6, obj("billDate", "2026-01-02"));
        // The import rows name the notice by source bill number, and the row with an unknown
        // logistics name is the one error.
        JSONArray errors = (JSONArray) ok(upload("/api/sg/out_result/v1/importExcel", List.of("sourceBillNo", "logisticsName", "logisticNumber"),
                List.of(List.of("PR" + n + "B", "顺丰", "SF" + n), List.of("PR" + n + "B", "无此物流", "X"))));
        assertEquals(1, errors.size(), errors.toJSONString());
        // The accepted row makes a result on notice2 that carries the imported logistic number.
        assertEquals("SF" + n, jdbc.queryForObject("select logistic_number from sg_phy_out_result where sg_phy_out_notices_id=?", String.class, notice2));
        // the imported result keeps its notice's bill date, its delivery the line's sku
        assertEquals("2026-01-02", jdbc.queryForObject("select date_format(bill_date,'%Y-%m-%d') from sg_phy_out_result where sg_phy_out_notices_id=?", String.class, notice2));
        assertEquals("SKU001", jdbc.queryForObject("select d.ps_sku_code from sg_phy_out_delivery d join sg_phy_out_result r on r.id=d.sg_phy_out_result_id"
                + " where r.sg_phy_out_notices_id=?", String.class, notice2));

        // out-result line import by source bill and sku code, on a notice whose line has its own spec code
        long notice3 = outNotice(md, "PR" + n + "C", n + 2, 2);
        // The notice line's spec code is set to 30ml directly in the table before the line import.
        jdbc.update("update sg_phy_out_notices_item set ps_spec1_code='30ml' where sg_phy_out_notices_id=?", notice3);
        // The line import for 2 units of SKU001 gives no errors, and the result line holds 2.
        errors = (JSONArray) ok(upload("/api/sg/out_result/v1/importItemExcel", List.of("sourceBillNo", "logisticsName", "logisticNumber", "psSkuCode", "qty"),
                List.of(List.of("PR" + n + "C", "顺丰", "SF" + n + "C", "SKU001", 2))));
        assertEquals(0, errors.size(), errors.toJSONString());
        assertEquals(0, new BigDecimal("2").compareTo(jdbc.queryForObject("select i.qty from sg_phy_out_result_item i join sg_phy_out_result r"
                + " on r.id=i.sg_phy_out_result_id where r.sg_phy_out_notices_id=?", BigDecimal.class, notice3)));
    }

    /** A sale's out-result audits at the rate of the payment currency its out-notice was created with. */
    @Test
    void saleOutResultAuditsInThePaymentCurrency() {
        Md md = md();
        // The same starting stock of 10 as in the life-cycle test.
        ok(post("/api/sg/storage_repair/v1/update", List.of(obj("storeCode", md.storeCode(), "skuCode", "SKU001", "qtyStorage", 10, "sourceBillNo", "REPAIR" + md.storeId()))));
        long n = unique();
        // Source type 3, with payment currency USD under id 2 and department and logistics fields
        // in the notice main.
        long noticeId = outNotice(md, "SA" + n, n, 2, 3, obj("logisticsCode", "SF", "logisticsName", "顺丰", "mdmDeptId", "211", "mdmDeptName", "天猫部",
                "paymentCurrencyId", 2, "paymentCurrencyCode", "USD", "paymentCurrencyName", "美元"));
        long resultId = ((JSONObject) ok(post("/api/sg/out_result/v1/saveOutResultForPage", obj("outNoticesId", noticeId)))).getLongValue("id");
        ok(post("/api/sg/out_result/v1/batchConfirm", obj("ids", List.of(resultId))));
        // Here batchAudit is given the user block explicitly.
        JSONObject audited = (JSONObject) ok(post("/api/sg/out_result/v1/batchAudit", obj("ids", List.of(resultId), "userInfo", USER)));
        assertEquals(0, audited.getIntValue("errorTotal"), audited.toJSONString());
        // The audited result stores payment_exchange_rate 7.1, compared with compareTo.
        assertEquals(0, new BigDecimal("7.1").compareTo(jdbc.queryForObject("select payment_exchange_rate from sg_phy_out_result where id=?", BigDecimal.class, resultId)));
    }
}
