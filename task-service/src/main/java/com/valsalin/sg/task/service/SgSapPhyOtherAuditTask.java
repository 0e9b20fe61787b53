/*
 * Runs SgSapPhyOtherAuditBiz.phyOtherAuditTask once each time the XXL-Job scheduler fires
 * sgSapPhyOtherAuditTask, and maps the outcome onto the scheduler result: a non-success response
 * or any exception gives handleFail and FAIL, otherwise handleSuccess and SUCCESS. The param
 * argument is never read.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgSapPhyOtherAuditBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 手工出库入库任务
 **/
@Slf4j
@Component
public class SgSapPhyOtherAuditTask {

    @Autowired
    SgSapPhyOtherAuditBiz sgSapPhyOtherAuditBiz;

    @XxlJob("sgSapPhyOtherAuditTask")
    public ReturnT<String> SgSapPhyOtherAuditTaskJobHandler(String param) {
        try {
            ApiResponse<String> result = sgSapPhyOtherAuditBiz.phyOtherAuditTask();
            // A null response throws NullPointerException here, which the catch below turns into
            // FAIL as well.
            if (!result.isSuccess()) {
                // The scheduler gets the JSON of the FAIL constant, not the response's own
                // message.
                XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
                return ReturnT.FAIL;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                // The exception is logged and reported as FAIL instead of propagating to the
                // scheduler.
                log.error("【SgSapPhyOtherAuditTask】执行出错...", e);
            }
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
        return ReturnT.SUCCESS;
    }
}
