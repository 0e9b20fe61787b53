package com.valsalin.sg.warehouse.bill;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.oa.stub.WorkFlowApiStub;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 56: a loss-report / pre-occupation bill made and submitted through its screen starts an OA flow; the approver
 * agrees in the OA, whose approval result message (posted as the OA sends it, to the MQ stand-in's /stub/mq) moves the
 * bill on, and the task updateLossReportAuditCode then writes the OA approval number onto the bill.
 */
class OaApprovalBillTest extends BillTestBase {

    @Autowired
    SgResultMqConfig config;
    @Autowired
    WorkFlowApiStub oa;

    /** The approver agrees in the OA, the OA sends its result message, then the task runs as the executor runs it. */
    private void approvedInOaThenAuditCodeTask(String tag, String oaId, String approver) throws Exception {
        oa.addOperateRecord(oaId, approver, "同意", "");
        JSONObject body = new JSONObject(Map.of("processInstanceId", oaId, "result", "agree", "status", "COMPLETED", "nonce", oaId));
        JSONObject sent = post("/stub/mq?topic=" + config.getSgCommonTopic() + "&tag=" + tag + "&key=" + oaId, body);
        assertEquals(List.of("DELIVERED", true), List.of(sent.getString("status"), sent.getBoolean("consumed")), sent.toJSONString());
        runTask("updateLossReportAuditCode", null);
    }

    @Test
    void approvedLossReportGetsOutNoticeAndApprovalNumber() throws Exception {
        givenWarehouse();
        givenStock(store, 1002, "SKU002", 10);
        long id = post("/api/sg/loss_report/v1/saveLossReport", Map.of("billDate", "2026-12-17", "cpCPhyWarehouseId", wh, "cpCStoreId", store,
                "lossRemark", "破损", "itemSaveDTOList", List.of(Map.of("psCSkuEcode", "SKU002", "lossQty", 2)))).getLongValue("content");
        assertEquals(1, post("/api/sg/loss_report/v1/batchAudit", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        Map<String, Object> submitted = jdbc.queryForMap("select bill_no, oa_id from sg_loss_report_order where id = ?", id);

        approvedInOaThenAuditCodeTask(config.getLoosPortOrderAdjustTag(), (String) submitted.get("oa_id"), "审批人甲");

        Map<String, Object> order = jdbc.queryForMap("select * from sg_loss_report_order where id = ?", id);
        assertEquals("TO_BE_DELIVERY", order.get("bill_status"));
        assertEquals("APPROVED", order.get("audit_status"));
        assertEquals("审批人甲", order.get("audit_user_name"));
        assertEquals("SP-" + submitted.get("oa_id"), order.get("audit_code"));
        assertEquals(submitted.get("bill_no"), jdbc.queryForObject("select source_bill_no from sg_phy_out_notices where id = ? and tot_qty = 2",
                String.class, order.get("sg_phy_out_notices_id")));
    }

    @Test
    void approvedPreOccupationIsAuditedWithApprovalNumber() throws Exception {
        givenWarehouse();
        givenStock(store, 1002, "SKU002", 10);
        long id = savedPreOccupation();
        assertEquals(1, post("/api/sg/pre_occupation/v1/batchAudit", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        String oaId = jdbc.queryForObject("select oa_id from sg_pre_occupation_order where id = ?", String.class, id);

        approvedInOaThenAuditCodeTask(config.getPreOccupationOrderAdjustTag(), oaId, "审批人乙");

        Map<String, Object> order = jdbc.queryForMap("select * from sg_pre_occupation_order where id = ?", id);
        assertEquals("AUDITED", order.get("bill_status"));
        assertEquals("APPROVED", order.get("audit_status"));
        assertEquals("审批人乙", order.get("audit_user_name"));
        assertEquals("SP-" + oaId, order.get("audit_code"));
    }
}
