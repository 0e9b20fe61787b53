package com.valsalin.sg.task;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 52, sgInitializeFuturesInventoryTask: every futures warehouse gets an other-in bill into its main store of
 * 999999 of each enabled sku (default batch where the store has no batch of it), queued for the automatic audit.
 */
class FuturesInventoryTaskTest extends TaskTestBase {

    @Test
    void createsAnOtherInBillOfEveryEnabledSkuPerFuturesWarehouse() throws Exception {
        String code = "F" + unique();
        long warehouseId = warehouse(code, "09", 0), storeId = mainStore(warehouseId, code);
        refresh();

        assertEquals(200, runTask("sgInitializeFuturesInventoryTask", null).code());

        Map<String, Object> bill = jdbc.queryForMap("select id, bill_no, cp_c_store_id, cast(tot_qty as signed) tot_qty from sg_b_phy_in_other where cp_c_phy_warehouse_id=?", warehouseId);
        assertEquals(storeId, bill.get("cp_c_store_id"));
        assertEquals(4 * 999999L, bill.get("tot_qty"));
        assertEquals(4, jdbc.queryForObject("select count(*) from sg_b_phy_in_other_item where sg_b_phy_in_other_id=? and qty=999999", Integer.class, bill.get("id")));
        assertEquals(Map.of("phy_other_order_code", bill.get("bill_no"), "type", 1, "sync_type", 2),
                jdbc.queryForMap("select phy_other_order_code, type, sync_type from sg_sap_phy_other_audit_task where phy_other_order_id=?", bill.get("id")));
    }
}
