/*
 * Drives one posted goods movement through four scheduled jobs in order, each started with runTask
 * and checked in the database and Redis between runs. The query run fills sg_sap_result_flow_main
 * and its item for a one-day window. The trans run turns the flow into an other-in bill whose
 * sourcecode is the flow's batch_code, and the audit run raises the store's prein counter for that
 * bill. After an in-result is saved against the bill's notice, sgSapResultTransTask runs twice and
 * moves the quantity from prein to storage; the second test checks that failures end as a 500
 * answer or status 3.
 */
package com.valsalin.sg.task;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 51, sgSapOutAndInFlowQueryTask / sgSapOutAndInFlowTransTask / sgSapPhyOtherAuditTask / sgSapResultTransTask:
 * a goods movement posted in SAP (the stand-in's stub-data/sap.json: material document 4900000002, 6 of material
 * W-SKU002 received into plant 1000 / storage location WH01 on 2025-01-03) is fetched into the flow tables, turned into
 * an other-in bill of the warehouse (plant-storage location, 1000-WH01) main store, that bill is audited automatically
 * (its in-notice and receive bill expect the goods), and the in-result of the notice is confirmed and audited by the
 * result task: the goods are in.
 */
class SapFlowTaskTest extends TaskTestBase {

    @Autowired
    StringRedisTemplate redis;

    @Test
    void bringsSapGoodsMovementsIntoStorage() throws Exception {
        String document = "4900000002";
        // Both codes are 1000-WH01 so that the trans run can map the movement's location to this
        // warehouse and to its main store.
        long warehouseId = ownedWarehouse("1000-WH01"), storeId = mainStore(warehouseId, "1000-WH01");
        // Set straight in the table before any task runs; under this setting the test expects the
        // result task to audit the in-result on its own and leave bill_status 2.
        jdbc.update("update sg_warehouse set is_auto_audit_in_result=1 where id=?", warehouseId);
        refresh();

        // The window spans the whole posting day with hours included; the second test shows that a
        // date-only window makes the run answer 500.
        assertEquals(200, runTask("sgSapOutAndInFlowQueryTask", "{\"startTime\":\"2025-01-03 00:00:00\",\"endTime\":\"2025-01-03 23:59:59\",\"nextTimeDelay\":0}").code());
        long mainId = jdbc.queryForObject("select id from sg_sap_result_flow_main where material_document=?", Long.class, document);
        assertEquals("DEFAULT", jdbc.queryForObject("select batch from sg_sap_result_flow_item where sg_sap_result_flow_main_id=?", String.class, mainId));

        Thread.sleep(1000);
        assertEquals(200, runTask("sgSapOutAndInFlowTransTask", null).code());
        Map<String, Object> main = jdbc.queryForMap("select transfer_status, transfer_msg, batch_code from sg_sap_result_flow_main where id=?", mainId);
        // Map.of throws on a null value, so a missing status or message fails here with an
        // exception rather than an assertion message; batch_code is left out because it is only
        // used to find the bill.
        assertEquals(Map.of("transfer_status", 2, "transfer_msg", "成功"), Map.of("transfer_status", main.get("transfer_status"), "transfer_msg", main.get("transfer_msg")));
        // The join gives one row per bill item and queryForMap demands exactly one row, so the
        // bill must hold a single line; cast(... as signed) makes qty come back as a Long.
        Map<String, Object> bill = jdbc.queryForMap("select o.id, o.cp_c_store_id, cast(i.qty as signed) qty, i.ps_c_sku_ecode from sg_b_phy_in_other o"
                + " join sg_b_phy_in_other_item i on i.sg_b_phy_in_other_id=o.id where o.sourcecode=? and o.cp_c_phy_warehouse_id=?", main.get("batch_code"), warehouseId);
        // The qty is compared as 6L because the cast made it a Long; an Integer 6 would not equal
        // it inside Map.equals.
        assertEquals(Map.of("cp_c_store_id", storeId, "qty", 6L, "ps_c_sku_ecode", "SKU002"),
                Map.of("cp_c_store_id", bill.get("cp_c_store_id"), "qty", bill.get("qty"), "ps_c_sku_ecode", bill.get("ps_c_sku_ecode")));

        assertEquals(200, runTask("sgSapPhyOtherAuditTask", null).code());
        // Status 2 with this message marks the audit-task row that the audit run keeps for this
        // bill.
        assertEquals(Map.of("trans_status", 2, "trans_msg", "自动审核成功"),
                jdbc.queryForMap("select trans_status, trans_msg from sg_sap_phy_other_audit_task where phy_other_order_id=?", bill.get("id")));
        // The join requires that the bill's notice has source_bill_type 9 and a tot_qty of 6, the
        // full quantity of the movement.
        assertEquals(6, jdbc.queryForObject("select cast(n.tot_qty as signed) from sg_b_phy_in_other o join sg_b_phy_in_notices n"
                + " on n.id=o.sg_b_phy_in_notices_id where o.id=? and n.source_bill_type=9", Integer.class, bill.get("id")));
        // The audit put 6 into prein of the hash for the store and sku 1002; hash values are
        // strings, hence "6".
        assertEquals("6", redis.opsForHash().get("sg:storage:" + storeId + ":1002", "prein"));

        long noticeId = jdbc.queryForObject("select sg_b_phy_in_notices_id from sg_b_phy_in_other where id=?", Long.class, bill.get("id"));
        // Saves an in-result for the whole notice through the API; its id is what the hand-made
        // trans task below points at.
        long resultId = post("/api/sg/in_result/v1/saveInResultByNotice", Map.of("noticeId", noticeId)).getJSONObject("content").getLongValue("id");
        long transTask = unique();
        // next_exe_time a minute in the past lets the very next run pick the row, which starts at
        // sync_type 1.
        jdbc.update("insert into sg_sap_result_trans_task(id,is_delete,type,sync_type,result_id,next_exe_time) values(?,0,1,1,?,now() - interval 1 minute)",
                transTask, resultId);
        assertEquals(200, runTask("sgSapResultTransTask", null).code());
        // After one run the row is still pending (trans_status 0) but sync_type has moved from 1
        // to 2, so a second run is needed to finish it.
        assertEquals(Map.of("trans_status", 0, "sync_type", 2), jdbc.queryForMap("select trans_status, sync_type from sg_sap_result_trans_task where id=?", transTask));
        Thread.sleep(1000);
        assertEquals(200, runTask("sgSapResultTransTask", null).code());
        assertEquals(Map.of("trans_status", 2, "trans_msg", "自动审核成功"), jdbc.queryForMap("select trans_status, trans_msg from sg_sap_result_trans_task where id=?", transTask));
        // The in-result is audited (bill_status 2), and in Redis prein drops from 6 to 0 while
        // storage rises to 6.
        assertEquals(2, jdbc.queryForObject("select bill_status from sg_b_phy_in_result where id=?", Integer.class, resultId));
        assertEquals(Map.of("prein", "0", "storage", "6"), Map.of("prein", redis.opsForHash().get("sg:storage:" + storeId + ":1002", "prein"),
                "storage", redis.opsForHash().get("sg:storage:" + storeId + ":1002", "storage")));
    }

    @Test
    void failingRunsAndTasksAreReportedNotStuck() throws Exception {
        // A date-only window answers 500, so a malformed parameter shows as a failed run.
        assertEquals(500, runTask("sgSapOutAndInFlowQueryTask", "{\"startTime\":\"2025-01-03\",\"endTime\":\"2025-01-04\"}").code());
        long task = unique();
        // sync_type 2 starts the row at the second stage, and result_id is a fresh unique id that
        // was never saved as an in-result.
        jdbc.update("insert into sg_sap_result_trans_task(id,is_delete,type,sync_type,result_id,next_exe_time) values(?,0,1,2,?,now() - interval 1 minute)", task, unique());
        assertEquals(200, runTask("sgSapResultTransTask", null).code());
        // The run still answers 200, but the row ends at trans_status 3 instead of staying at 0.
        assertEquals(3, jdbc.queryForObject("select trans_status from sg_sap_result_trans_task where id=?", Integer.class, task));
    }
}
