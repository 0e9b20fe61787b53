/*
 * Runs the audit compensation work as an XXL-Job handler and maps its ApiResponse onto the
 * scheduler's result. The handler takes the explicit argument, or the configured job parameter
 * when that argument is blank, and passes it to SgCompensateTaskAuditBiz.auditCompensateTask. An
 * unsuccessful response and any exception both report FAIL, and everything else reports SUCCESS.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgCompensateTaskAuditBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgAuditCompensateTask {

    private static final Logger log = LoggerFactory.getLogger(SgAuditCompensateTask.class);


    @Autowired
    SgCompensateTaskAuditBiz sgCompensateTaskAuditBiz;

    @XxlJob("sgAuditCompensateTask")
    public ReturnT<String> sgAuditCompensateTaskJobHandler(String param) {
        try {
            // A blank argument falls back to the job parameter set in the scheduler, which may
            // itself be blank.
            param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();
            ApiResponse<String> result = sgCompensateTaskAuditBiz.auditCompensateTask(param);
            if (!result.isSuccess()) {
                // The failure message is the JSON form of ReturnT.FAIL, not the description
                // carried by the response.
                XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
                return ReturnT.FAIL;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgAuditCompensateTask】执行出错...", e);
            }
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
        return ReturnT.SUCCESS;
    }
}
