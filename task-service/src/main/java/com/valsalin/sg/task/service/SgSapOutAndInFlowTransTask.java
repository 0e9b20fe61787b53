/*
 * Runs as the XXL-Job handler "sgSapOutAndInFlowTransTask" and calls the biz method with no
 * arguments. The JSON of its ApiResponse is recorded as the job result. An unsuccessful response
 * or any exception is reported to the scheduler as "fail".
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgSapOutAndInFlowTransBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * sap流动调拨单出入库任务
 **/
@Slf4j
@Component
public class SgSapOutAndInFlowTransTask {

    @Autowired
    SgSapOutAndInFlowTransBiz sgSapOutAndInFlowTransBiz;

    @XxlJob("sgSapOutAndInFlowTransTask")
    public void sgSapOutAndInFlowTransTaskJobHandler(String param) {
        try {
            param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();
            // The biz call takes no parameter.
            ApiResponse<String> result = sgSapOutAndInFlowTransBiz.sapOutAndInFlowTransTask();
            // The serialized response is recorded before the success check, so a failed run still
            // carries the response text.
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            if (!result.isSuccess()) {
                XxlJobHelper.handleFail("fail");
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("sgSapOutAndInFlowTransTask执行出错...", e);
            }
            XxlJobHelper.handleFail("fail");
        }
    }
}
