/*
 * Runs as the XXL-Job handler "sgSapOutAndInFlowQueryTask" and passes a query parameter to the biz
 * method. A blank argument is replaced by the job's configured parameter. The serialized response
 * is recorded as the job result, and any failure is reported to the scheduler as "fail".
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgSapOutAndInFlowQueryBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * sap流动调拨单出库任务
 */
@Slf4j
@Component
public class SgSapOutAndInFlowQueryTask {

    @Autowired
    SgSapOutAndInFlowQueryBiz sgSapOutAndInFlowQueryBiz;

    /**
     * 查询流动调拨单出入库；参数为空时取任务配置的参数
     */
    @XxlJob("sgSapOutAndInFlowQueryTask")
    public void sgSapOutAndInFlowQueryTaskJobHandler(String param) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("Start.SapOut-FlowQuery-Task");
            }
            // Both null and whitespace-only arguments fall back to XxlJobHelper.getJobParam().
            param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();
            ApiResponse<String> result = sgSapOutAndInFlowQueryBiz.sapOutAndInFlowQueryTask(param);
            // The serialized response is recorded first, so its JSON is reported even when the
            // branch below then marks the run as failed.
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            if (!result.isSuccess()) {
                XxlJobHelper.handleFail("fail");
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("sgSapOutAndInFlowQueryTask执行出错...", e);
            }
            XxlJobHelper.handleFail("fail");
        }
    }
}
