/*
 * Runs one scheduled job that hands a parameter to SgPhyOutResultQueryWmsBiz and reports the
 * outcome to XXL-JOB. The method returns nothing, so the scheduler learns the result only through
 * handleSuccess or handleFail. Each path calls exactly one of them before the method exits.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultQueryWmsBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @desc: 定时任务 - 查询出库单结果过程数据
 */
@Component
@Slf4j
public class SgPhyOutResultQueryWmsProcessTask {

    @Autowired
    SgPhyOutResultQueryWmsBiz sgPhyOutResultQueryWmsBiz;

    /**
     * A blank argument falls back to the job parameter set on the scheduler, and that value is
     * passed through to the biz call unchanged.
     */
    @XxlJob(value = "sgPhyOutResultQueryWmsProcessTask")
    public void sgPhyOutResultQueryWmsProcessTaskJobHandler(String param) {
        try {
            param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();
            ApiResponse<String> result = sgPhyOutResultQueryWmsBiz.sgPhyOutResultQueryWmsTask(param);
            if (!result.isSuccess()) {
                // The recorded message is the JSON of ReturnT.FAIL, not the biz response, so the
                // response's own error detail is not kept here.
                XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
                return;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgPhyOutResultQueryWmsProcessTask】执行出错...", e);
            }
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return;
        }
        // Reached only when the call neither threw nor returned an unsuccessful response. A null
        // response throws at isSuccess and ends in the catch instead.
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
    }
}
