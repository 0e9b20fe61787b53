/*
 * Runs loss-report bills through their screen endpoints and checks the header, the lines, stock
 * occupation in Redis and the status pair. status reads bill_status and audit_status joined by a
 * slash, so one assertion covers both columns. Bills are saved with saveLossReport, submitted,
 * withdrawn and voided. The other two tests cover a workbook import whose header cells are field
 * names and the header loss cost derived from the warehouse storage cost.
 */
package com.valsalin.sg.warehouse.bill;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 62: loss-report bills (报损单) through the back-office screen. */
class LossReportBillTest extends BillTestBase {

    /**
     * Prefix of the loss-report endpoints.
     */
    private static final String API = "/api/sg/loss_report/v1/";

    private String status(long id) {
        // concat yields strings such as TO_BE_AUDIT/AUDIT_ING, compared whole or split on the
        // slash.
        return jdbc.queryForObject("select concat(bill_status,'/',audit_status) from sg_loss_report_order where id=?", String.class, id);
    }

    @Test
    void lossReportBillGoesThroughItsLife() throws Exception {
        givenWarehouse();
        // Stock of 10 is seeded first; the later submit occupies one unit of it.
        givenStock(store, 1002, "SKU002", 10);
        // saveLossReport returns the new id as content itself, not inside an object.
        long id = post(API + "saveLossReport", Map.of("billDate", "2026-12-17", "cpCPhyWarehouseId", wh, "cpCStoreId", store, "lossRemark", "破损",
                "itemSaveDTOList", List.of(Map.of("psCSkuEcode", "SKU002", "lossQty", 1)))).getLongValue("content");
        // The save request sends no sender name, yet the read-back has one, so the server side
        // fills it in.
        assertEquals("王五", post(API + "getLossReportInfoById", Map.of("id", id, "isAdd", false)).getJSONObject("content").getString("sendName"));
        assertEquals(1, post(API + "queryItemPage", Map.of("mainId", id, "isAdd", false)).getJSONObject("content").getJSONArray("records").getJSONObject(0).getIntValue("lossQty"));
        // Unlike the other bill screens, this queryPage wraps its rows in content.records.
        assertEquals(id, post(API + "queryPage", search("cp_c_store_id", store)).getJSONObject("content").getJSONArray("records").getJSONObject(0).getLongValue("id"));

        // submit for approval: the stock is occupied and an OA workflow is started
        assertEquals(1, post(API + "batchAudit", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        assertEquals("TO_BE_AUDIT/AUDIT_ING", status(id));
        assertNotNull(jdbc.queryForObject("select oa_id from sg_loss_report_order where id=?", String.class, id));
        // preout equals the line's lossQty of 1.
        assertEquals("1", redisField(store, 1002, "preout"));
        // Cancelling the audit needs a bill already audited and awaiting delivery, so a bill still
        // in approval is refused.
        assertEquals("只有已审核待出库的单据才可以取消审核", post(API + "batchCancelAudit", ids(id)).getString("desc"));

        // withdraw the approval (frees the stock), then void
        assertEquals(1, post(API + "batchWithdrawal", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        // Withdrawal resets both columns to TO_BE_SUBMITTED, and the occupied unit is released.
        assertEquals("TO_BE_SUBMITTED/TO_BE_SUBMITTED", status(id));
        assertEquals("0", redisField(store, 1002, "preout"));
        post(API + "batchVoid", ids(id));
        // Only bill_status is checked after void.
        assertEquals("CANCELLED", status(id).split("/")[0]);

        // the framework import: header cells are the field names
        assertEquals(0, upload(API + "importExcel", xlsx(
                new String[]{"billDate", "cpCPhyWarehouseEcode", "cpCStoreEcode", "lossRemark", "psCSkuEcode", "lossQty", "lossReportReason"},
                new String[]{"2026-12-17", "WH" + wh, "ST" + store, "导入", "SKU002", "2", "破损"})).getJSONArray("content").size());
        // The remark '导入' picks the imported bill apart from the one saved above; its total is the
        // row's 2.
        assertEquals(2, jdbc.queryForObject("select tot_loss_qty from sg_loss_report_order where cp_c_store_id=? and loss_remark='导入'", Integer.class, store));

        List<List<String>> sheet = export(API + "exportDetail", "cp_c_store_id", store,
                "sg_loss_report_order:loss_remark", "sg_loss_report_order_item:ps_c_sku_ecode", "sg_loss_report_order_item:loss_qty");
        // Rows from both bills, the voided one included, appear in the export.
        assertTrue(sheet.containsAll(List.of(List.of("破损", "SKU002", "1"), List.of("导入", "SKU002", "2"))));
    }

    /** The header loss cost is the warehouse storage cost times the quantity, as on the saved line. */
    @Test
    void headerLossCostFollowsStorageCost() {
        givenWarehouse();
        // A storage row with cost 12.5 for this warehouse and SKU002; unique() supplies its id.
        jdbc.update("insert into sg_b_phy_storage (id,is_delete,cp_c_phy_warehouse_id,ps_c_sku_id,ps_c_sku_ecode,price_cost) values (?,0,?,1002,'SKU002',12.5)", unique(), wh);
        long id = post(API + "saveLossReport", Map.of("billDate", "2026-12-17", "cpCPhyWarehouseId", wh, "cpCStoreId", store, "lossRemark", "破损",
                "itemSaveDTOList", List.of(Map.of("psCSkuEcode", "SKU002", "lossQty", 2)))).getLongValue("content");
        // 12.5 × 2 = 25; compareTo ignores the scale of the returned decimal, where equals would
        // not.
        assertEquals(0, new BigDecimal(25).compareTo(jdbc.queryForObject("select tot_loss_price_cost from sg_loss_report_order where id=?", BigDecimal.class, id)));
    }

    /** A badly written bill date on the first row is reported as that field's error, not as a generic failure. */
    @Test
    void importWithBadDateNamesTheField() throws Exception {
        givenWarehouse();
        // The date uses slashes instead of dashes; the first error row's errorMsg is read.
        String msg = upload(API + "importExcel", xlsx(
                new String[]{"billDate", "cpCPhyWarehouseEcode", "cpCStoreEcode", "lossRemark", "psCSkuEcode", "lossQty", "lossReportReason"},
                new String[]{"2026/12/17", "WH" + wh, "ST" + store, "导入", "SKU002", "2", "破损"})).getJSONArray("content").getJSONObject(0).getString("errorMsg");
        // msg is passed as the failure message so the actual text shows when the label is missing.
        assertTrue(msg.contains("【单据日期】"), msg);
    }
}
