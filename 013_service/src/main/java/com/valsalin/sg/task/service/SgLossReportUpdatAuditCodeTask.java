package com.valsalin.sg.task.service;

import com.valsalin.sg.warehouse.service.out.loss.SgLossReprotOrderBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationOrderBiz;
import com.xxl.job.core.biz.model.ReturnT;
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
        // Both updates share one try block, so if the loss-report update throws, the
        // pre-occupation update is skipped for this run.
        try {
            sgLossReprotOrderBiz.updateAuditCode();
            sgPreOccupationOrderBiz.updateAuditCode();
        } catch (Exception exception) {
            if (log.isErrorEnabled()) {
                log.error("【SgLossReportUpdatAuditCodeTask】执行出错...", exception);
            }
        }
        // Always SUCCESS, even after an exception, which is only logged.
        return ReturnT.SUCCESS;
    }
}
