/*
 * Runs the effective-stock backup in SgBPhyStorageEffectiveBackUpBiz as the XXL-Job handler named
 * sgBPhyStorageEffectiveSnapshotTask. It passes the explicit argument, or the configured job
 * parameter when that argument is blank. The handler returns nothing, so the outcome reaches the
 * scheduler only through XxlJobHelper calls.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.service.business.SgBPhyStorageEffectiveBackUpBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgBPhyStorageEffectiveBackUpTask {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyStorageEffectiveBackUpTask.class);

    @Autowired
    SgBPhyStorageEffectiveBackUpBiz sgBPhyStorageEffectiveBackUpBiz;

    @XxlJob("sgBPhyStorageEffectiveSnapshotTask")
    public void sgBPhyStorageEffectiveBackUpTaskJobHandler(String param) {
        try {
            param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();
            ApiResponse<String> result = sgBPhyStorageEffectiveBackUpBiz.sgBPhyStorageEffectiveBackUp(param);
            // The serialized response goes to handleSuccess first, and an unsuccessful response
            // then also triggers handleFail with the fixed text "fail".
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            if (!result.isSuccess()) {
                XxlJobHelper.handleFail("fail");
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgBPhyStorageEffectiveBackUpTaskJobHandler】执行出错...", e);
            }
            // Exceptions are reported only as "fail"; their details appear in the log above.
            XxlJobHelper.handleFail("fail");
        }
    }
}
