/*
 * Scheduled job that runs two audit-code updates in turn, first on loss reports and then on
 * pre-occupation orders, and reports one combined result to the scheduler. A local failed flag
 * gathers errors from both steps, and the param argument is not read.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReprotOrderBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationOrderBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SgLossReportUpdatAuditCodeTask {


    private static final Logger log = LoggerFactory.getLogger(SgLossReportUpdatAuditCodeTask.class);

    @Resource
    SgLossReprotOrderBiz sgLossReprotOrderBiz;

    @Resource
    SgPreOccupationOrderBiz sgPreOccupationOrderBiz;

    @XxlJob("updateLossReportAuditCode")
    public ReturnT<String> updateLossReportAuditCode(String param) {
        // Each update has its own try block, so if the loss-report update throws, the
        // pre-occupation update still runs for this run.
        boolean failed = false;
        try {
            sgLossReprotOrderBiz.updateAuditCode();
        } catch (Exception exception) {
            // Set outside the log-level check, so a failure counts even when error logging is off.
            failed = true;
            if (log.isErrorEnabled()) {
                log.error("【SgLossReportUpdatAuditCodeTask】执行出错...", exception);
            }
        }
        try {
            sgPreOccupationOrderBiz.updateAuditCode();
        } catch (Exception exception) {
            failed = true;
            if (log.isErrorEnabled()) {
                log.error("【SgLossReportUpdatAuditCodeTask】执行出错...", exception);
            }
        }
        // FAIL if either update threw an exception, which is also logged.
        if (failed) {
            // The scheduler gets the JSON form of FAIL, not the exception text, which goes only to
            // the log.
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        // The success path returns SUCCESS without calling handleSuccess.
        return ReturnT.SUCCESS;
    }
}
