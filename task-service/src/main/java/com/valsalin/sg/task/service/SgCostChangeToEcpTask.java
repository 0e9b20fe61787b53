/*
 * Triggers SgCostChangeToEcpBiz.costChangeToEcpTask as an XXL-Job handler, and the param argument
 * is not used. The outcome reaches the scheduler through XxlJobHelper, while the returned ReturnT
 * is SUCCESS on both paths.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.service.business.SgCostChangeToEcpBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgCostChangeToEcpTask {

    private static final Logger log = LoggerFactory.getLogger(SgCostChangeToEcpTask.class);

    @Autowired
    SgCostChangeToEcpBiz sgCostChangeToEcpBiz;

    @XxlJob("sgCostChangeToEcpTask")
    public ReturnT<String> sgCostChangeToEcpTaskJobHandler(String param) {
        try {
            ApiResponse<Void> result = sgCostChangeToEcpBiz.costChangeToEcpTask();
            // handleSuccess receives the serialized response whatever its success flag, so only an
            // exception leads to handleFail.
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgCostChangeToEcpTask】执行出错...", e);
            }
            XxlJobHelper.handleFail("fail");
        }
        return ReturnT.SUCCESS;
    }
}
