/*
 * Inserts one unconfirmed pre-inbound bill with a single line directly into the database, runs the
 * auto-confirm job, and checks the bill's confirm status, the in-notice it produced and the pre-in
 * quantity on the main store's receive bill.
 */
package com.valsalin.sg.task;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 38, sgPhyInConfirmAutoConfirmTask: unconfirmed pre-inbound bills are confirmed, each making its in-notice
 * (with the receive bill) for its warehouse's main store.
 */
class InConfirmAutoConfirmTaskTest extends TaskTestBase {

    @Test
    void confirmsPendingPreInboundBillsIntoInNotices() throws Exception {
        String code = "C" + unique();
        // The main store of this warehouse is where the receive bill is expected to book the
        // pre-in quantity.
        long warehouseId = warehouse(code, "01", 0), storeId = mainStore(warehouseId, code), confirmId = unique();
        refresh();
        // confirm_status 1 is the state the job picks up; the bill no PIC+id and the source bill
        // no RT+id are the keys the assertions search by, and tot_qty 3 equals the single line's
        // quantity.
        jdbc.update("insert into sg_phy_in_confirm(id,is_delete,bill_no,bill_status,confirm_status,cp_c_phy_warehouse_id,cp_c_phy_warehouse_ecode,"
                + "cp_c_phy_warehouse_ename,is_headless,is_history_order,is_orig,in_type,source_bill_type,source_bill_id,source_bill_no,original_bill_type,"
                + "original_order_no,mdm_belong_company_id,tot_qty) values(?,0,?,1,1,?,?,?,'0','0',0,1,4,?,?,1,?,101,3)",
                confirmId, "PIC" + confirmId, warehouseId, code, "仓" + code, confirmId, "RT" + confirmId, "SO" + confirmId);
        // The line is 3 units of SKU001 at a return price of 50, so return_money is 3 × 50 = 150.
        jdbc.update("insert into sg_phy_in_confirm_item(id,is_delete,sg_phy_in_confirm_id,source_bill_item_id,ps_c_sku_id,ps_c_sku_ecode,qty,"
                + "return_price,return_money) values(?,0,?,1,1001,'SKU001',3,50,150)", unique(), confirmId);

        assertEquals(200, runTask("sgPhyInConfirmAutoConfirmTask", null).code());

        // After the run, confirm_status has moved from 1 to 2.
        assertEquals(2, jdbc.queryForObject("select confirm_status from sg_phy_in_confirm where id=?", Integer.class, confirmId));
        // The in-notice keeps the pre-inbound bill's number in reserve_varchar08, which is how it
        // is found here.
        assertEquals(Map.of("cp_c_phy_warehouse_id", warehouseId, "source_bill_no", "RT" + confirmId),
                jdbc.queryForMap("select cp_c_phy_warehouse_id, source_bill_no from sg_b_phy_in_notices where reserve_varchar08=?", "PIC" + confirmId));
        // The receive bill shares the RT source bill no, and its item for the main store carries
        // the 3 units as qty_prein.
        assertEquals(3, jdbc.queryForObject("select cast(i.qty_prein as signed) from sg_b_receive r join sg_b_receive_item i on i.sg_b_receive_id=r.id"
                + " where r.source_bill_no=? and i.cp_c_store_id=?", Integer.class, "RT" + confirmId, storeId));
    }
}
