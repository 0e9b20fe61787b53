/*
 * Drives the inbound back office end to end through its HTTP endpoints. Each bill starts from the
 * upstream interface save call, and the tests read the results back through JdbcTemplate, the
 * Redis stock hash and the in-process MQ broker. Every test builds its source bill numbers from
 * unique(), so lookups by source_bill_no find exactly one row; Spring's queryForObject throws on
 * zero or several. Quantities and amounts are compared with BigDecimal compareTo, so a stored 5.00
 * still matches 5. The first test chains notice, result, confirm, audit, stock, void, export and
 * confirm-bill steps, and each step uses ids or state left by an earlier one; the other tests each
 * isolate one rule.
 */
package com.valsalin.sg.backoffice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.InProcessMqBroker;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 64: in-notice, in-result and in-confirm back office. */
class InBackOfficeTest extends BackOfficeTestBase {

    /**
     * Read directly to check the per-store, per-sku stock hash that audits and sku changes write;
     * its values are strings.
     */
    @Autowired
    StringRedisTemplate redis;

    /**
     * Exposes the messages sent during the test through getSentMessages, so the result
     * notification can be found and parsed.
     */
    @Autowired
    InProcessMqBroker broker;

    /**
     * Later assertions rely on the state earlier calls leave, such as a confirmed result before
     * audit or an audited result before void and export, so the steps cannot be reordered freely.
     */
    @Test
    void inBillsGoThroughTheirLife() throws Exception {
        Md md = md();
        // unique() makes this run's bill numbers distinct, which every lookup by source_bill_no
        // below depends on.
        long n = unique();
        String po = "PO" + n;
        // the purchase order's in-notice (and receive bill) as the upstream creates it
        ok(post("/api/sg/itface/in/v1/save", obj("isCreateNotice", true,
                "main", obj("serviceNode", 1, "sourceBillId", n, "sourceBillNo", po, "sourceBillType", 5, "inType", 1, "supplierCode", "SUP01", "supplierName", "供应商"),
                "itemList", List.of(obj("psCSkuEcode", "SKU001", "cpCStoreId", md.storeId(), "qty", 5, "sourceBillItemId", 1)))));
        // The save call's response is not used for the id; the notice is found by the purchase
        // order number instead.
        long noticeId = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, po);
        JSONObject notice = (JSONObject) ok(post("/api/sg/in_notices/v1/query", obj("dataId", noticeId)));
        String noticeNo = notice.getJSONObject("main").getString("billNo");
        // selectNotices takes the bill number under the key billNO and must return this notice on
        // the fixture warehouse; id and warehouse are compared as one list so a failure shows
        // both.
        JSONObject selected = ((JSONArray) ok(post("/api/sg/in_notices/v1/selectNotices", obj("billNO", noticeNo)))).getJSONObject(0);
        assertEquals(List.of(noticeId, md.warehouseId()), List.of(selected.getLongValue("id"), selected.getLongValue("cpCPhyWarehouseId")));
        assertEquals("SKU001", notice.getJSONArray("itemList").getJSONObject(0).getString("psCSkuEcode"));
        // Saving the notice with an empty item list is refused, and the reason comes back in desc,
        // so post is used here without ok.
        assertEquals("明细,入库类型,来源单据信息不能为空!", post("/api/sg/in_notices/v1/saveInNotices",
                obj("main", notice.getJSONObject("main"), "itemList", List.of())).getString("desc"));

        // in-result from the notice: confirm, then audit moves the stock in
        long resultId = ((JSONObject) ok(post("/api/sg/in_result/v1/saveInResultByNotice", obj("noticeId", noticeId)))).getLongValue("id");
        // the result takes over its notice's supplier, and its batch line the notice line's WMS code
        assertEquals("SUP01", jdbc.queryForObject("select supplier_code from sg_b_phy_in_result where id=?", String.class, resultId));
        assertEquals("W-SKU001", jdbc.queryForObject("select wms_third_code from sg_phy_in_effective where sg_phy_in_result_id=?", String.class, resultId));
        // The first record of the result's item page supplies the line id that the audit call
        // below must send back.
        JSONObject items = (JSONObject) ok(post("/api/sg/in_result/v1/queryItemPapge", obj("mainId", resultId, "pageNum", 1, "pageSize", 10)));
        JSONObject item = items.getJSONArray("records").getJSONObject(0);
        // With no page quantity given, the result line takes the notice's whole quantity of 5,
        // unlike in inResultByNoticeTakesThePageQuantity.
        assertEquals(0, new BigDecimal("5").compareTo(item.getBigDecimal("qtyIn")));
        ok(post("/api/sg/in_result/v1/confrimInResult", obj("id", resultId)));
        // A second confirm of the same result is refused, and the message is read from the raw
        // response.
        assertTrue(post("/api/sg/in_result/v1/confrimInResult", obj("id", resultId)).getString("desc").contains("不允许确认"));
        // Audit sends the line back with quantity 5 and an actual cost of 300 at rate 1;
        // afterwards the result is at status 2 and its notice at status 3.
        ok(post("/api/sg/in_result/v1/aduitOrSaveSgResultBill", obj("id", resultId,
                "itemList", List.of(obj("id", item.getLong("id"), "qtyIn", 5, "amtPriceCostActual", 300, "exchangeRate", 1, "currency", "人民币")))));
        assertEquals(2, jdbc.queryForObject("select bill_status from sg_b_phy_in_result where id=?", Integer.class, resultId));
        assertEquals(3, jdbc.queryForObject("select bill_status from sg_b_phy_in_notices where id=?", Integer.class, noticeId));
        // the upstream hears of the result with its batch lines
        String resultNo = jdbc.queryForObject("select bill_no from sg_b_phy_in_result where id=?", String.class, resultId);
        // The notification is found by a body that contains both the result's bill number and
        // effectives. The body is JSON whose param field is itself a JSON string, hence the double
        // parse; orElseThrow fails the test when no such message was sent.
        JSONObject back = broker.getSentMessages().stream().filter(m -> m.getBody().contains(resultNo) && m.getBody().contains("effectives"))
                .map(m -> JSON.parseObject(JSON.parseObject(m.getBody()).getString("param"))).findFirst().orElseThrow();
        assertEquals("SKU001", back.getJSONArray("effectives").getJSONObject(0).getString("psSkuCode"));
        // Right after audit, the Redis hash for the store and sku 1001 already holds storage 5,
        // the notice quantity.
        assertEquals(0, new BigDecimal("5").compareTo(new BigDecimal((String) redis.opsForHash().get("sg:storage:" + md.storeId() + ":1001", "storage"))));
        // The warehouse and store storage tables are read only after sendStorageOutbox, so both
        // table reads below depend on this call coming first.
        sendStorageOutbox();
        assertEquals(0, new BigDecimal("5").compareTo(jdbc.queryForObject("select qty_storage from sg_b_phy_storage where cp_c_phy_warehouse_id=? and ps_c_sku_id=1001", BigDecimal.class, md.warehouseId())));
        assertEquals(0, new BigDecimal("5").compareTo(jdbc.queryForObject("select qty_storage from sg_b_storage where cp_c_store_id=? and ps_c_sku_id=1001", BigDecimal.class, md.storeId())));
        // The second item-page endpoint reports a total of 1 line for the same result.
        assertEquals(1, ((JSONObject) ok(post("/api/sg/in_result/v1/queryItemPage", obj("mainId", resultId, "pageNum", 1, "pageSize", 10)))).getIntValue("total"));
        JSONObject voided = post("/api/sg/in_result/v1/voidInResult", obj("id", resultId));
        // Voiding the audited result answers with code 999; the whole response serves as the
        // assertion message.
        assertEquals("999", voided.getString("code"), voided.toJSONString());
        byte[] xlsx = rest.postForEntity("/api/sg/in_result/v1/export", obj("mainId", resultId), byte[].class).getBody();
        // The export is fetched as raw bytes and opened with POI; the product code SPU001 sits at
        // zero-based row 2, column 0 of the first sheet.
        assertEquals("SPU001", WorkbookFactory.create(new ByteArrayInputStream(xlsx)).getSheetAt(0).getRow(2).getCell(0).getStringCellValue());

        // pre-inbound confirm bill of a sale return: split, confirm into an in-notice, void the split
        String rt = "RT" + n;
        // The confirm bill is saved for 3 units of SKU001 against a sale return, source type 4,
        // linked to original order SO plus the run number.
        ok(post("/api/sg/confirm/in/v1/save_confirm", obj("main", obj("sourceBillType", 4, "sourceBillId", n, "sourceBillNo", rt, "inType", 2,
                "cpCPhyWarehouseId", md.warehouseId(), "cpCPhyWarehouseEcode", md.warehouseCode(), "cpCPhyWarehouseEname", md.warehouseName(),
                "originalOrderNo", "SO" + n, "originalBillType", 3, "isHistoryOrder", "1"),
                "itemList", List.of(obj("psCSkuEcode", "SKU001", "qty", 3, "sourceBillItemId", 1, "returnMoney", 450)))));
        long confirmId = jdbc.queryForObject("select id from sg_phy_in_confirm where source_bill_no=?", Long.class, rt);
        long confirmItem = jdbc.queryForObject("select id from sg_phy_in_confirm_item where sg_phy_in_confirm_id=?", Long.class, confirmId);
        // queryDetail takes the confirm id as a query parameter and an empty body.
        JSONObject detail = (JSONObject) ok(post("/api/sg/in_confirm/v1/queryDetail?confirmId=" + confirmId, obj()));
        assertEquals("SKU001", detail.getJSONObject("itemDetailVoList").getJSONArray("records").getJSONObject(0).getString("psCSkuEcode"));
        JSONObject lines = (JSONObject) ok(post("/api/sg/in_confirm/v1/queryItemByPage", obj("mainId", confirmId, "pageNum", 1, "pageSize", 10)));
        assertEquals(confirmItem, lines.getJSONArray("records").getJSONObject(0).getLongValue("id"));
        // Given the line and a quantity of 1, the popup lookup must offer the fixture warehouse
        // first.
        JSONObject popup = (JSONObject) ok(post("/api/sg/in_confirm/v1/queryPopupDetail", obj("id", confirmId, "cpCPhyWarehouseId", md.warehouseId(),
                "itemSaveDtoList", List.of(obj("id", confirmItem, "psCSkuEcode", "SKU001", "qty", 1)))));
        assertEquals(md.warehouseCode(), popup.getJSONArray("warehouseVoList").getJSONObject(0).getString("code"));
        // Splitting 1 of the 3 units creates a child bill whose parent_id points at the original,
        // which keeps 3 - 1 = 2.
        ok(post("/api/sg/in_confirm/v1/saveNewInConfirm", obj("id", confirmId, "cpCPhyWarehouseId", md.warehouseId(), "cpCPhyWarehouseEcode", md.warehouseCode(),
                "cpCPhyWarehouseEname", md.warehouseName(), "itemSaveDtoList", List.of(obj("id", confirmItem, "psCSkuEcode", "SKU001", "qty", 1)))));
        long splitId = jdbc.queryForObject("select id from sg_phy_in_confirm where parent_id=?", Long.class, confirmId);
        assertEquals(0, new BigDecimal("2").compareTo(jdbc.queryForObject("select tot_qty from sg_phy_in_confirm where id=?", BigDecimal.class, confirmId)));
        // Voiding the split sets its status to 4 and gives its unit back to the parent, restoring
        // tot_qty to 2 + 1 = 3.
        ok(post("/api/sg/in_confirm/v1/batchVoid", obj("ids", List.of(splitId))));
        assertEquals(4, jdbc.queryForObject("select bill_status from sg_phy_in_confirm where id=?", Integer.class, splitId));
        assertEquals(0, new BigDecimal("3").compareTo(jdbc.queryForObject("select tot_qty from sg_phy_in_confirm where id=?", BigDecimal.class, confirmId)));
        // batchSure reports failures per id instead of failing the call, so success is errorTotal
        // 0; it yields an in-notice for all 3 units, found by the RT number.
        JSONObject sure = (JSONObject) ok(post("/api/sg/in_confirm/v1/batchSure", obj("ids", List.of(confirmId))));
        assertEquals(0, sure.getIntValue("errorTotal"), sure.toJSONString());
        assertEquals(0, new BigDecimal("3").compareTo(jdbc.queryForObject("select tot_qty from sg_b_phy_in_notices where source_bill_no=?", BigDecimal.class, rt)));
        // Confirming the same bill again is reported in errorItems with a message marking it as
        // already confirmed.
        JSONObject again = (JSONObject) ok(post("/api/sg/in_confirm/v1/batchSure", obj("ids", List.of(confirmId))));
        assertTrue(again.getJSONArray("errorItems").getJSONObject(0).getString("message").contains("已确认"), again.toJSONString());
    }

    /** An in-result line of a store made through the screens changes its sku; the receive bill's in-transit stock follows. */
    @Test
    void inResultLineChangesSku() {
        Md md = md();
        long n = unique();
        String po = "PO" + n;
        // This notice carries no supplier fields, only what the sku change needs.
        ok(post("/api/sg/itface/in/v1/save", obj("isCreateNotice", true,
                "main", obj("serviceNode", 1, "sourceBillId", n, "sourceBillNo", po, "sourceBillType", 5, "inType", 1),
                "itemList", List.of(obj("psCSkuEcode", "SKU001", "cpCStoreId", md.storeId(), "qty", 5, "sourceBillItemId", 1)))));
        long noticeId = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, po);
        long resultId = ((JSONObject) ok(post("/api/sg/in_result/v1/saveInResultByNotice", obj("noticeId", noticeId)))).getLongValue("id");
        JSONObject items = (JSONObject) ok(post("/api/sg/in_result/v1/queryItemPapge", obj("mainId", resultId, "pageNum", 1, "pageSize", 10)));

        // changeSku moves the result line from SKU001 to SKU002, addressed by the line id taken
        // from the item page.
        ok(post("/api/sg/in_result/v1/changeSku", obj("mainId", resultId, "itemId", items.getJSONArray("records").getJSONObject(0).getLong("id"), "newSku", "SKU002")));
        // The receive bill made with the notice must end with its live line (is_delete=0) on
        // SKU002; queryForObject also requires that exactly one such line exists.
        assertEquals("SKU002", jdbc.queryForObject("select i.ps_c_sku_ecode from sg_b_receive_item i join sg_b_receive r on r.id=i.sg_b_receive_id"
                + " where r.source_bill_no=? and i.is_delete=0", String.class, po));
        // The in-transit stock (prein) of 5 moves to sku 1002, and the old sku 1001 is left at 0,
        // so the amount is moved rather than copied.
        assertEquals(0, new BigDecimal("5").compareTo(new BigDecimal((String) redis.opsForHash().get("sg:storage:" + md.storeId() + ":1002", "prein"))));
        assertEquals(0, BigDecimal.ZERO.compareTo(new BigDecimal((String) redis.opsForHash().get("sg:storage:" + md.storeId() + ":1001", "prein"))));
    }

    /** An in-result made from a notice paid in USD at 7.1 counts each line's forex amount once in its header. */
    @Test
    void inResultForexTotalIsTheSumOfItsLines() {
        Md md = md();
        long n = unique();
        // Two lines in USD at rate 7.1 carry settlement prices of 2 × 60 = 120 and 1 × 80 = 80.
        ok(post("/api/sg/itface/in/v1/save", obj("isCreateNotice", true,
                "main", obj("serviceNode", 1, "sourceBillId", n, "sourceBillNo", "PO" + n, "sourceBillType", 5, "inType", 1, "paymentCurrencyCode", "USD", "paymentExchangeRate", 7.1),
                "itemList", List.of(obj("psCSkuEcode", "SKU001", "cpCStoreId", md.storeId(), "qty", 2, "sourceBillItemId", 1, "settlementUnitPrice", 60, "settlementPrice", 120),
                        obj("psCSkuEcode", "SKU002", "cpCStoreId", md.storeId(), "qty", 1, "sourceBillItemId", 2, "settlementUnitPrice", 80, "settlementPrice", 80)))));
        long noticeId = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, "PO" + n);
        // The result takes both notice lines, so its header must count each line once: (120 + 80)
        // × 7.1 = 1420; counting a line twice would give more.
        long resultId = ((JSONObject) ok(post("/api/sg/in_result/v1/saveInResultByNotice", obj("noticeId", noticeId)))).getLongValue("id");
        // 120 × 7.1 + 80 × 7.1
        assertEquals(0, new BigDecimal("1420").compareTo(jdbc.queryForObject("select tot_forex_settlement_price from sg_b_phy_in_result where id=?", BigDecimal.class, resultId)));
    }

    /** An in-notice paid in USD at 7.1 keeps the sum of its lines' forex settlement amounts in its header, before and after its result is audited. */
    @Test
    void inNoticeForexTotalIsTheSumOfItsLines() {
        Md md = md();
        long n = unique();
        ok(post("/api/sg/itface/in/v1/save", obj("isCreateNotice", true,
                "main", obj("serviceNode", 1, "sourceBillId", n, "sourceBillNo", "PO" + n, "sourceBillType", 5, "inType", 1, "paymentCurrencyCode", "USD", "paymentExchangeRate", 7.1),
                "itemList", List.of(obj("psCSkuEcode", "SKU001", "cpCStoreId", md.storeId(), "qty", 2, "sourceBillItemId", 1, "settlementUnitPrice", 60, "settlementPrice", 120),
                        obj("psCSkuEcode", "SKU002", "cpCStoreId", md.storeId(), "qty", 1, "sourceBillItemId", 2, "settlementUnitPrice", 80, "settlementPrice", 80)))));
        // The header total is first checked on the notice itself, before any result exists.
        long noticeId = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, "PO" + n);
        // 120 × 7.1 + 80 × 7.1
        assertEquals(0, new BigDecimal("1420").compareTo(jdbc.queryForObject("select tot_forex_settlement_price from sg_b_phy_in_notices where id=?", BigDecimal.class, noticeId)));
        long resultId = ((JSONObject) ok(post("/api/sg/in_result/v1/saveInResultByNotice", obj("noticeId", noticeId)))).getLongValue("id");
        // Each result line is sent back with its own stored quantity and a cost of 100 at rate 1,
        // so the audit takes in every line in full.
        List<Object> lines = new java.util.ArrayList<>();
        // queryForList gives one map per row, keyed by column name.
        for (Map<String, Object> line : jdbc.queryForList("select id, qty_in from sg_b_phy_in_result_item where sg_b_phy_in_result_id=?", resultId)) {
            lines.add(obj("id", line.get("id"), "qtyIn", line.get("qty_in"), "amtPriceCostActual", 100, "exchangeRate", 1, "currency", "人民币"));
        }
        // As in the life-cycle test, confirm comes before audit; after audit the notice is at
        // status 3.
        ok(post("/api/sg/in_result/v1/confrimInResult", obj("id", resultId)));
        ok(post("/api/sg/in_result/v1/aduitOrSaveSgResultBill", obj("id", resultId, "itemList", lines)));
        assertEquals(3, jdbc.queryForObject("select bill_status from sg_b_phy_in_notices where id=?", Integer.class, noticeId));
        // After the audit updates the notice, its forex total must still be 1420.
        assertEquals(0, new BigDecimal("1420").compareTo(jdbc.queryForObject("select tot_forex_settlement_price from sg_b_phy_in_notices where id=?", BigDecimal.class, noticeId)));
    }

    /** An in-result made on the screen from a notice takes the quantity typed for a line, not the notice's whole outstanding quantity. */
    @Test
    void inResultByNoticeTakesThePageQuantity() {
        Md md = md();
        long n = unique();
        ok(post("/api/sg/itface/in/v1/save", obj("isCreateNotice", true,
                "main", obj("serviceNode", 1, "sourceBillId", n, "sourceBillNo", "PO" + n, "sourceBillType", 5, "inType", 1),
                "itemList", List.of(obj("psCSkuEcode", "SKU001", "cpCStoreId", md.storeId(), "qty", 5, "sourceBillItemId", 1)))));
        long noticeId = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, "PO" + n);
        // The spec code of the notice's only line is how the page names the line it sets a
        // quantity for.
        String spec = jdbc.queryForObject("select ps_c_spec1_ecode from sg_b_phy_in_notices_item where sg_b_phy_in_notices_id=?", String.class, noticeId);
        // Only qtyIn 2 of the outstanding 5 is given for that spec, and the result line must hold
        // 2, not 5.
        long resultId = ((JSONObject) ok(post("/api/sg/in_result/v1/saveInResultByNotice", obj("noticeId", noticeId,
                "itemList", List.of(obj("psCSpec1Ecode", spec, "qtyIn", 2)))))).getLongValue("id");
        assertEquals(0, new BigDecimal("2").compareTo(jdbc.queryForObject("select qty_in from sg_b_phy_in_result_item where sg_b_phy_in_result_id=?", BigDecimal.class, resultId)));
    }
}
