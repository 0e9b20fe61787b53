/*
 * Drives a pre-occupation bill through the back-office endpoints under API and checks the result
 * in the sg_pre_occupation_order tables and the Redis stock hash read by redisField. The
 * life-cycle test depends on its order of steps: a saved bill is found by the page queries, then
 * audited, withdrawn, voided and refused a second withdrawal, and finally an Excel import and a
 * detail export are checked. The second test re-saves a stored bill with two lines and checks its
 * total and row count. The fixtures givenWarehouse, givenStock and savedPreOccupation, and the
 * fields wh and store, come from BillTestBase.
 */
package com.valsalin.sg.warehouse.bill;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 63: pre-occupation bills (预占单) through the back-office screen. */
class PreOccupationBillTest extends BillTestBase {

    private static final String API = "/api/sg/pre_occupation/v1/";

    /**
     * Joins bill_status and audit_status with a slash so that one assertEquals checks both, e.g.
     * "TO_BE_AUDIT/AUDIT_ING"; after the void, only the part before the slash is compared.
     */
    private String status(long id) {
        return jdbc.queryForObject("select concat(bill_status,'/',audit_status) from sg_pre_occupation_order where id=?", String.class, id);
    }

    @Test
    void preOccupationBillGoesThroughItsLife() throws Exception {
        givenWarehouse();
        // Seeds 10 units of sku 1002 (SKU002) in the fixture store, so the audit below has stock
        // to occupy.
        givenStock(store, 1002, "SKU002", 10);
        long id = savedPreOccupation();
        // queryPage nests its rows under content.records; the bill just saved must be the first
        // record of the search on warehouse wh.
        assertEquals(id, post(API + "queryPage", search("cp_c_phy_warehouse_id", wh)).getJSONObject("content").getJSONArray("records").getJSONObject(0).getLongValue("id"));
        assertEquals(1, post(API + "queryPageOfDetail", search("cp_c_phy_warehouse_id", wh)).getJSONObject("content").getJSONArray("records").size());

        // submit for approval: the stock is occupied and an OA workflow is started
        assertEquals(1, post(API + "batchAudit", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        assertEquals("TO_BE_AUDIT/AUDIT_ING", status(id));
        assertNotNull(jdbc.queryForObject("select oa_id from sg_pre_occupation_order where id=?", String.class, id));
        // The store's preout for sku 1002 reads "2" after the audit and "0" after the withdrawal,
        // which shows that the occupation is taken and then released.
        assertEquals("2", redisField(store, 1002, "preout"));

        // withdraw (frees the stock), then void; a second withdrawal is refused
        assertEquals(1, post(API + "batchWithdrawal", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        assertEquals("TO_BE_SUBMITTED/TO_BE_SUBMITTED", status(id));
        assertEquals("0", redisField(store, 1002, "preout"));
        post(API + "batchVoid", ids(id));
        assertEquals("CANCEL", status(id).split("/")[0]);
        // A voided bill is no longer under approval, so the withdrawal answers with a desc message
        // instead of a successTotal.
        assertEquals("只有审批中的单据才可以撤回审批", post(API + "batchWithdrawal", ids(id)).getString("desc"));

        // the framework import: header cells are the field names
        assertEquals(0, upload(API + "importExcel", xlsx(
                new String[]{"billDate", "businessType", "cpCPhyWarehouseEcode", "effectiveTime", "expiringTime", "remark", "cusCustomerCode", "cpCStoreEcode", "psCSkuEcode", "qty"},
                new String[]{"2026-12-17", "1", "WH" + wh, "2026-12-17 00:00:00", "2099-12-31 00:00:00", "导入", "CUS001", "ST" + store, "SKU002", "1"})).getJSONArray("content").size());
        // The import answers with an empty content array when no row fails; its one row of qty 1
        // gives the bill remarked '导入' a tot_qty of 1.
        assertEquals(1, jdbc.queryForObject("select tot_qty from sg_pre_occupation_order where cp_c_phy_warehouse_id=? and remark='导入'", Integer.class, wh));
        assertEquals(1, jdbc.queryForObject("select count(*) from sg_pre_occupation_order_item i join sg_pre_occupation_order o on o.id=i.sg_pre_occupation_order_id"
                + " where o.cp_c_phy_warehouse_id=? and o.remark='导入' and i.create_time is not null", Integer.class, wh));

        // The arguments after the search field and value are table:column pairs that become the
        // sheet's columns; the imported row is then matched by remark, sku code and quantity as
        // strings.
        List<List<String>> sheet = export(API + "exportDetail", "cp_c_phy_warehouse_id", wh,
                "sg_pre_occupation_order:remark", "sg_pre_occupation_order_item:ps_c_sku_ecode", "sg_pre_occupation_order_item:qty");
        assertTrue(sheet.stream().anyMatch(row -> row.containsAll(List.of("导入", "SKU002", "1"))));
    }

    /** An edit adding a row of the same sku and store as a stored row it does not resend keeps one row (SgPreOccupationSaveBiz). */
    @Test
    void editDoesNotDuplicateAStoredRow() {
        givenWarehouse();
        long id = savedPreOccupation();
        Map<String, Object> bill = preOccupationHeader();
        // objId and id both carry the stored bill's id, so save edits that bill; it must answer
        // with the same id and leave two item rows with tot_qty 3.
        bill.putAll(Map.of("objId", id, "id", id, "itemSaveDTOList", List.of(Map.of("psCSkuEcode", "SKU002", "qty", 3, "cpCStoreId", store),
                Map.of("psCSkuEcode", "SKU003", "qty", 1, "cpCStoreId", store))));
        assertEquals(id, post(API + "save", bill).getLongValue("content"));
        assertEquals(3, jdbc.queryForObject("select tot_qty from sg_pre_occupation_order where id=?", Integer.class, id));
        assertEquals(2, jdbc.queryForObject("select count(*) from sg_pre_occupation_order_item where sg_pre_occupation_order_id=?", Integer.class, id));
    }
}
