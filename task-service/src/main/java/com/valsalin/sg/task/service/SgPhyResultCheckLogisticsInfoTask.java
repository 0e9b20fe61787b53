/*
 * Scheduled job that runs the logistics-info check in SgPhyResultCheckLogisticsInfoBiz and reports
 * its outcome to XXL-Job.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgPhyResultCheckLogisticsInfoBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class SgPhyResultCheckLogisticsInfoTask {

    @Autowired
    SgPhyResultCheckLogisticsInfoBiz sgPhyResultCheckLogisticsInfoBiz;

    @XxlJob(value = "sgPhyResultCheckLogisticsInfoTask")
    public void sgPhyResultCheckLogisticsInfoTaskJobHandler(String jobParams) {
        try {
            // A non-blank method argument wins; otherwise the parameter configured on the job is
            // used.
            jobParams = StringUtils.isNotBlank(jobParams) ? jobParams : XxlJobHelper.getJobParam();
            ApiResponse<String> result = sgPhyResultCheckLogisticsInfoBiz.checkLogisticsInfoTask(jobParams);
            // The result JSON is recorded first; when the result is not successful, the handleFail
            // call below overrides it and the run shows as failed. Exceptions are logged and also
            // reported as fail.
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            if (!result.isSuccess()) {
                XxlJobHelper.handleFail("fail");
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgPhyResultCheckLogisticsInfoTask】执行出错...", e);
            }
            XxlJobHelper.handleFail("fail");
        }
    }
}
