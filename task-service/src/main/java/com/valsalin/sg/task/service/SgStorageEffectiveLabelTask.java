/*
 * Runs as an XXL-JOB handler that invokes the effective-label business task once, logs its
 * response, and maps the outcome to the job result. An unsuccessful response or any exception is
 * reported through handleFail and returns FAIL; otherwise handleSuccess is called and SUCCESS
 * returned. The param argument is not read.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.service.SgStorageEffectiveBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 定时触发 sgStorageEffectiveLabelTask
 */
@Component
public class SgStorageEffectiveLabelTask {

    private static final Logger log = LoggerFactory.getLogger(SgStorageEffectiveLabelTask.class);

    @Autowired
    SgStorageEffectiveBiz sgStorageEffectiveBiz;

    /**
     * 执行标签任务，失败时返回 FAIL
     */
    @XxlJob("sgStorageEffectiveLabelTask")
    public ReturnT<String> sgStorageEffectiveLabelTaskJobHandler(String param) {
        try {
            // A null response would fail on the log or success check below; the resulting
            // NullPointerException is caught and reported as FAIL.
            ApiResponse<String> result = sgStorageEffectiveBiz.sgStorageEffectiveLabelTask();
            if (log.isInfoEnabled()) {
                log.info("【sgStorageEffectiveLabelTask】执行结果: {}", result.toJsonObject());
            }
            if (!result.isSuccess()) {
                // The failure is recorded through handleFail with the JSON of ReturnT.FAIL as
                // its message, while the method also returns FAIL.
                XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
                return ReturnT.FAIL;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgStorageEffectiveLabelTask】执行出错...", e);
            }
            // An exception is recorded the same way as an unsuccessful response, so the scheduler
            // sees FAIL without the exception text; the stack trace goes only to the error log.
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        // Reached only when the call returned a successful response; the success message is the
        // JSON of ReturnT.SUCCESS.
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
        return ReturnT.SUCCESS;
    }
}
