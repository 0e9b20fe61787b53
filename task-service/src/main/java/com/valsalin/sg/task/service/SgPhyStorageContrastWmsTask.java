/*
 * Runs the stock contrast job through SgPhyStorageContrastWmsBiz and reports the outcome to
 * XXL-JOB in two ways: the returned ReturnT and the XxlJobHelper handle calls. One exception is
 * treated as success: the one whose message contains the text checked in the catch.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.out.SgPhyStorageContrastWmsBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Calls contrastWmsTask with no input; the params argument is not read.
 */
@Slf4j
@Component
public class SgPhyStorageContrastWmsTask {

    @Autowired
    private SgPhyStorageContrastWmsBiz sgPhyStorageContrastWmsBiz;

    @XxlJob(value = "sgPhyStorageContrastWmsTask")
    public ReturnT<String> sgPhyStorageContrastWmsTaskJobHandler(String params) {
        try {
            ApiResponse<Void> result = sgPhyStorageContrastWmsBiz.contrastWmsTask();

            // The response JSON is recorded first. On an unsuccessful response, handleFail below
            // overrides it and FAIL is returned.
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            if (!result.isSuccess()) {
                XxlJobHelper.handleFail("fail");
                return ReturnT.FAIL;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgPhyStorageContrastWmsTask】执行出错...", e);
            }
            // 异常特殊处理。如果是单据正在被操作的异常，视作正常返回
            if (StringUtils.isNotEmpty(e.getMessage()) && e.getMessage().contains("单据正在被操作")) {
                // If contrastWmsTask itself threw, no handle message has been set yet, so this
                // path returns SUCCESS without recording one. The isNotEmpty check keeps a null
                // message from reaching contains.
                return ReturnT.SUCCESS;
            }
            XxlJobHelper.handleFail("fail");
            return ReturnT.FAIL;
        }
        // On this path the recorded handle message is the response JSON set before the check.
        return ReturnT.SUCCESS;
    }

}
