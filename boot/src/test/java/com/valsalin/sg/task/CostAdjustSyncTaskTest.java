/*
 * Drives the two cost-adjust jobs end to end through the running application's HTTP screens, then
 * checks what they leave in the database, in the report-service client and in the in-process
 * broker. The first test makes stock with an audited phy-adjust bill, then saves and audits a
 * cost-adjust bill and waits for its status to reach 3. It then runs the sync job and checks the
 * sync flag and the recalculation period that was marked. The second test books a sale return
 * through the in-result screens, runs the FC job over the cost sync task the audit created, and
 * matches the task's msg_id to a message the broker recorded.
 */
package com.valsalin.sg.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.InProcessMqBroker;
import com.valsalin.rc.stub.RcCostAdjustApiStub;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Job 50 (task part), sgPhyCostAdjustSyncTask / sgPhyCostAdjustSyncToFcTask: a cost-adjust bill audited through its screen
 * gets a recalculation period at the report service (rc) and is marked synced; an audited in-result of a source bill type
 * the system config sends to FC (stub-data/mdm.json) gets a cost sync task, whose lines the FC task sends.
 */
class CostAdjustSyncTaskTest extends TaskTestBase {

    /**
     * The report-service client keeps every period marked for recalculation, and the first test
     * reads the latest one back.
     */
    @Autowired
    RcCostAdjustApiStub rc;
    /**
     * The broker records each sent message, so the second test can find the task's message by its
     * id.
     */
    @Autowired
    InProcessMqBroker broker;

    @Test
    void marksRecalculationOfAnAuditedCostAdjustBill() throws Exception {
        // A code unique to this run keeps this test's warehouse and store apart from rows left by
        // other tests or by earlier runs.
        String code = "W" + unique();
        long wh = ownedWarehouse(code), store = mainStore(wh, code);
        refresh();
        // The cost-adjust bill's owner company has to be the warehouse's belonging company, so it
        // is read from the warehouse row instead of being fixed in the test.
        long owner = jdbc.queryForObject("select mdm_belong_company_id from sg_warehouse where id=?", Long.class, wh);
        // stock with its cost footprint, from an audited phy-adjust bill
        JSONObject stock = post("/api/sg/phy_adjust/v1/saveAdjust", Map.of("billDate", "2026-12-17", "billType", 4,
                "cpCPhyWarehouseId", wh, "cpCPhyWarehouseEname", "仓" + code, "cpCStoreId", store, "cpCStoreEname", "店" + store,
                "itemSaveDTOList", List.of(Map.of("psCSkuId", 1002, "psCSkuEcode", "SKU002", "qty", 5))));
        // Auditing the phy-adjust bill books 5 units of SKU002 into the store, which gives the
        // cost-adjust bill stock whose cost it can change; the bill id is the save response's
        // content.
        post("/api/sg/phy_adjust/v1/auditPhyAdjust", List.of(stock.getLongValue("content")));
        // The bill raises SKU002's cost from 0 to 70, and its beginTime is the value the final
        // assertion compares the marked period against.
        JSONObject saved = post("/api/sg/phy_cost_adjust/v1/saveCostAdjust", Map.of("main", Map.of("adjustReason", 1, "adjustType", 1,
                "billDate", "2026-12-17", "billSource", 1, "billStatus", 0, "beginTime", "2020-05-01", "endTime", "2099-12-31", "ownerCompanyId", owner),
                "itemList", List.of(Map.of("psCSpec1Ecode", "SKU002", "oldCost", 0, "newCost", 70))));
        long id = saved.getJSONObject("content").getLongValue("id");
        // "000" is the screen's success code; the audit itself finishes later, which is why the
        // loop below waits.
        assertEquals("000", post("/api/sg/phy_cost_adjust/v1/aduitCostAdjust", Map.of("ids", List.of(id))).getString("code"));
        String status = "select bill_status from sg_b_phy_cost_adjust where id=?";
        // Polls up to 60 times at 500 ms, about 30 seconds, until bill_status becomes 3; if it
        // never does, the loop ends quietly and the assertions that follow fail.
        for (int i = 0; i < 60 && jdbc.queryForObject(status, Integer.class, id) != 3; i++) {
            Thread.sleep(500);
        }

        // runTask gives back code 200 when the job reports success.
        assertEquals(200, runTask("sgPhyCostAdjustSyncTask", null).code());
        assertEquals("1", jdbc.queryForObject("select cost_is_sync from sg_b_phy_cost_adjust where id=?", String.class, id));
        // Takes the last period in the list because earlier tests may have marked periods too;
        // after() being false means the period starts at or before the bill's beginTime.
        assertFalse(rc.getMarkedPeriods().get(rc.getMarkedPeriods().size() - 1).getStartTime().after(Timestamp.valueOf("2020-05-01 00:00:00")));
    }

    @Test
    void sendsTheCostsOfAnAuditedSaleReturnToFc() throws Exception {
        String code = "W" + unique();
        // n gives the return a unique source bill id and a unique TH bill no, and the notice is
        // looked up by that bill no.
        long wh = ownedWarehouse(code), store = mainStore(wh, code), n = unique();
        refresh();
        // a sale return coming in, booked through the in-result screen
        assertEquals("000", post("/api/sg/itface/in/v1/save", Map.of("isCreateNotice", true,
                "main", Map.of("serviceNode", 1, "sourceBillId", n, "sourceBillNo", "TH" + n, "sourceBillType", 4, "inType", 2,
                        "paymentCurrencyId", 2, "paymentCurrencyCode", "USD", "paymentCurrencyName", "美元"),
                "itemList", List.of(Map.of("psCSkuEcode", "SKU001", "cpCStoreId", store, "qty", 2, "sourceBillItemId", 1)))).getString("code"));
        // Saving with isCreateNotice true creates the in-notice, which is found by its source bill
        // no.
        long noticeId = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, "TH" + n);
        // The in-result is built from the notice; its id is needed for the confirm and audit
        // calls.
        long inResult = post("/api/sg/in_result/v1/saveInResultByNotice", Map.of("noticeId", noticeId)).getJSONObject("content").getLongValue("id");
        // queryForObject expects exactly one item row, which the single-line return gives.
        long item = jdbc.queryForObject("select id from sg_b_phy_in_result_item where sg_b_phy_in_result_id=?", Long.class, inResult);
        // The result is confirmed before it is audited, matching the order of the screen calls.
        post("/api/sg/in_result/v1/confrimInResult", Map.of("id", inResult));
        // The audit line gives the actual cost 20 for 2 units at exchange rate 1; because source
        // bill type 4 is sent to FC, the audit also creates the cost sync task looked up below.
        JSONObject audited = post("/api/sg/in_result/v1/aduitOrSaveSgResultBill", Map.of("id", inResult,
                "itemList", List.of(Map.of("id", item, "psCSkuEcode", "SKU001", "settlementPrice", 0, "qtyIn", 2, "amtPriceCostActual", 20, "exchangeRate", 1, "currency", "人民币"))));
        // If the audit fails, the failure message shows the whole response.
        assertEquals("000", audited.getString("code"), audited.toJSONString());
        // sg_phy_in_result_ids holds the ids as text, so the in-result id is compared as a string.
        long task = jdbc.queryForObject("select id from sg_b_phy_cost_adjust_sync_task where sg_phy_in_result_ids=?", Long.class, String.valueOf(inResult));

        assertEquals(200, runTask("sgPhyCostAdjustSyncToFcTask", null).code());
        Map<String, Object> row = jdbc.queryForMap("select status, msg_id from sg_b_phy_cost_adjust_sync_task where id=?", task);
        assertEquals("FINISHED", row.get("status"));
        // orElseThrow fails the test when the broker holds no message whose id matches the task's
        // msg_id.
        InProcessMqBroker.SentMessage sent = broker.getSentMessages().stream().filter(m -> m.getMessageId().equals(row.get("msg_id"))).findFirst().orElseThrow();
        assertEquals("sg_to_fc_cost_dev", sent.getTag());
        // The body's param field is JSON carried as text, so it is parsed a second time before the
        // first cost line is taken.
        JSONObject line = JSON.parseObject(JSON.parseObject(sent.getBody()).getString("param")).getJSONArray("sgBPhyResultItemCostPriceVoList").getJSONObject(0);
        // Comparing two maps checks all three fields at once; exchange rate 1 comes back as text
        // with eight decimals, "1.00000000".
        assertEquals(Map.of("resultId", inResult, "psSkuCode", "SKU001", "exchangeRate", "1.00000000"),
                Map.of("resultId", line.getLongValue("resultId"), "psSkuCode", line.getString("psSkuCode"), "exchangeRate", line.getString("exchangeRate")));
    }
}
