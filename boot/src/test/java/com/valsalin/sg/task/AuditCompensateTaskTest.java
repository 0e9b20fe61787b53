/*
 * Builds one in-result that is confirmed but not audited and one already audited, then gives each
 * a compensate-audit task row. It runs sgAuditCompensateTask once and checks both rows. The first
 * bill goes through the real in save with a notice, save-by-notice and confirm over HTTP, then
 * gets its cost by direct update; the second is a bare header row.
 */
package com.valsalin.sg.task;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 39, sgAuditCompensateTask: result bills whose automatic audit failed are audited again; the task ends
 * SUCCESS when the audit goes through, FAIL with the reason and one more error otherwise.
 */
class AuditCompensateTaskTest extends TaskTestBase {

    @Autowired
    StringRedisTemplate redis;

    @Test
    void auditsPendingResultBillsAgain() throws Exception {
        String code = "A" + unique(), po = "PO" + code;
        long warehouseId = ownedWarehouse(code), storeId = mainStore(warehouseId, code);
        refresh();
        // a purchase in-result confirmed from its notice, with its cost, left unaudited
        assertEquals(true, post("/api/sg/itface/in/v1/save", Map.of("isCreateNotice", true,
                "main", Map.of("serviceNode", 1, "sourceBillId", 1, "sourceBillNo", po, "sourceBillType", 5, "inType", 1),
                "itemList", List.of(Map.of("psCSkuEcode", "SKU001", "cpCStoreId", storeId, "qty", 5, "sourceBillItemId", 1)))).getBoolean("success"));
        // The in save with isCreateNotice writes a notice, found here by source bill number, from
        // which the in-result is built and confirmed.
        long noticeId = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, po);
        JSONObject saved = post("/api/sg/in_result/v1/saveInResultByNotice", Map.of("noticeId", noticeId));
        long resultId = saved.getJSONObject("content").getLongValue("id");
        assertEquals(true, post("/api/sg/in_result/v1/confrimInResult", Map.of("id", resultId)).getBoolean("success"));
        // Cost 60 a unit gives 300 for the 5 units.
        jdbc.update("update sg_b_phy_in_result_item set price_cost_actual=60, amt_price_cost_actual=300 where sg_b_phy_in_result_id=?", resultId);
        long audited = unique();
        // Status 2 is the status the pending bill is expected to reach after the task.
        jdbc.update("insert into sg_b_phy_in_result(id,is_delete,bill_no,bill_status) values(?,0,?,2)", audited, "IR" + audited);
        // pending starts as INIT with 0 errors, and refused starts as FAIL with 1 error.
        long pending = task(resultId, 0), refused = task(audited, 1);

        assertEquals(200, runTask("sgAuditCompensateTask", null).code());

        // The pending row ends SUCCESS with 0 errors, its bill reaches status 2, and Redis storage
        // for sku 1001 in the store reads the 5 units saved.
        assertEquals(Map.of("status", "SUCCESS", "error_count", 0), row(pending));
        assertEquals(2, jdbc.queryForObject("select bill_status from sg_b_phy_in_result where id=?", Integer.class, resultId));
        assertEquals("5", redis.opsForHash().get("sg:storage:" + storeId + ":1001", "storage"));
        // The refused row's error_count goes from 1 to 2, and its cause is the audit's
        // already-audited message.
        assertEquals(Map.of("status", "FAIL", "error_count", 2), row(refused));
        assertEquals("当前单据状态为已审核不允许审核!", jdbc.queryForObject("select error_cause from sg_compensate_task_audit where id=?", String.class, refused));
    }

    /**
     * errorCount 0 gives an INIT row and anything else a FAIL row; both use result_type 1 and
     * point bill_id at the in-result.
     */
    private long task(long inResultId, int errorCount) {
        long id = unique();
        jdbc.update("insert into sg_compensate_task_audit(id,is_delete,create_time,bill_id,result_type,status,error_count) values(?,0,now(),?,1,?,?)",
                id, inResultId, errorCount == 0 ? "INIT" : "FAIL", errorCount);
        return id;
    }

    /**
     * Returns status and error_count as a map keyed by column name, for comparison with the
     * expected Map.of.
     */
    private Map<String, Object> row(long id) {
        return jdbc.queryForMap("select status, error_count from sg_compensate_task_audit where id=?", id);
    }
}
