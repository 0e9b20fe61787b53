package com.valsalin.sg.mq;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;
import com.valsalin.oa.stub.WorkFlowApiStub;
import com.valsalin.sg.SgTestBase;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.xxl.job.core.context.XxlJobContext;
import com.xxl.job.core.executor.XxlJobExecutor;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 56: the OA approval result message moves a loss-report / pre-occupation bill on, and the task
 * updateLossReportAuditCode then writes the OA approval number onto the bill.
 */
class SgOaApprovalMqTest extends SgTestBase {

    @Autowired
    MqProducerHelper mqProducerHelper;
    @Autowired
    SgResultMqConfig config;
    @Autowired
    WorkFlowApiStub oa;

    /** A flow started as the bill's audit starts it, then approved in the OA by the approver; its id goes on the bill. */
    private String approvedFlow(String template, String approver) {
        FormComponentParams params = new FormComponentParams();
        params.setTemplateCode(template);
        String oaId = oa.createOaProcessConfig(new ApiRequest<>(params)).getContent();
        oa.addOperateRecord(oaId, approver, "同意", "");
        return oaId;
    }

    /** The message the OA sends when a flow ends, then the task run as the executor runs it. */
    private void oaResultThenAuditCodeTask(String tag, String oaId) throws Exception {
        JSONObject body = new JSONObject(Map.of("processInstanceId", oaId, "result", "agree", "status", "COMPLETED", "nonce", oaId));
        mqProducerHelper.sendMessage(body, config.getSgCommonTopic(), tag, oaId);
        XxlJobContext.setXxlJobContext(new XxlJobContext(1L, null, null, 0, 1));
        try {
            XxlJobExecutor.loadJobHandler("updateLossReportAuditCode").execute();
        } finally {
            XxlJobContext.setXxlJobContext(null);
        }
    }

    @Test
    void approvedLossReportGetsOutNoticeAndApprovalNumber() throws Exception {
        long u = unique();
        MqFixture f = new MqFixture(jdbc, u);
        String billNo = "LR" + u;
        String oaId = approvedFlow("SG_LOSS_REPORT_TEMPLATE", "审批人甲");
        jdbc.update("insert into sg_loss_report_order (id, is_delete, bill_no, bill_date, bill_status, audit_status, oa_id, cp_c_phy_warehouse_id,"
                + " cp_c_phy_warehouse_ecode, cp_c_phy_warehouse_ename, send_name, send_mobile, cp_c_region_province_ename, cp_c_region_city_ename,"
                + " cp_c_region_area_ename, tot_loss_qty) values (?, 0, ?, now(), 'TO_BE_AUDIT', 'AUDIT_ING', ?, ?, ?, ?, '张三', '13800000000', '浙江省', '杭州市', '西湖区', 2)",
                u, billNo, oaId, f.warehouseId, f.code, "仓" + f.code);
        jdbc.update("insert into sg_loss_report_order_item (id, is_delete, sg_loss_report_order_id, cp_c_store_id, ps_c_sku_id, ps_c_sku_ecode, ps_c_brand_id, loss_qty)"
                + " values (?, 0, ?, ?, 1001, 'SKU001', 301, 2)", u + 2, u, f.storeId);
        f.send(jdbc, u + 3, billNo, SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode(), u, 2);

        oaResultThenAuditCodeTask(config.getLoosPortOrderAdjustTag(), oaId);

        Map<String, Object> order = jdbc.queryForMap("select * from sg_loss_report_order where id = ?", u);
        assertEquals("TO_BE_DELIVERY", order.get("bill_status"));
        assertEquals("APPROVED", order.get("audit_status"));
        assertEquals("审批人甲", order.get("audit_user_name"));
        assertEquals("SP-" + oaId, order.get("audit_code"));
        assertEquals(billNo, jdbc.queryForObject("select source_bill_no from sg_phy_out_notices where id = ? and tot_qty = 2", String.class, order.get("sg_phy_out_notices_id")));
    }

    @Test
    void approvedPreOccupationIsAuditedWithApprovalNumber() throws Exception {
        long u = unique();
        String oaId = approvedFlow("SG_PRE_OCCUPATION_ORDER_TEMPLATE", "审批人乙");
        jdbc.update("insert into sg_pre_occupation_order (id, is_delete, bill_no, bill_date, bill_status, audit_status, oa_id) values (?, 0, ?, now(), 'TO_BE_AUDIT', 'AUDIT_ING', ?)",
                u, "PO" + u, oaId);

        oaResultThenAuditCodeTask(config.getPreOccupationOrderAdjustTag(), oaId);

        Map<String, Object> order = jdbc.queryForMap("select * from sg_pre_occupation_order where id = ?", u);
        assertEquals("AUDITED", order.get("bill_status"));
        assertEquals("APPROVED", order.get("audit_status"));
        assertEquals("审批人乙", order.get("audit_user_name"));
        assertEquals("SP-" + oaId, order.get("audit_code"));
    }
}
