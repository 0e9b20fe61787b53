/*
 * Scheduled logistics-cost job. It parses the job parameter into a CheckPostCostTaskJobDto, may
 * skip the run late in the month, then runs checkPostCostTask and reports the result to XXL-Job.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.CheckPostCostTaskJobDto;
import com.valsalin.sg.warehouse.service.in.SgPhyResultCheckLogisticsInfoBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Calendar;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** 物流费计算 */
@Component
@Slf4j
public class SgPhyResultCheckPostCostTask {

    @Autowired
    SgPhyResultCheckLogisticsInfoBiz sgPhyResultCheckLogisticsInfoBiz;

    @XxlJob(value = "sgPhyResultCheckPostCostTask")
    public void sgPhyResultCheckPostCostTaskJobHandler(String jobParams) {
        try {
            // A non-blank argument wins; otherwise the parameter configured on the job is used.
            jobParams = StringUtils.isNotBlank(jobParams) ? jobParams : XxlJobHelper.getJobParam();

            CheckPostCostTaskJobDto dto = sgPhyResultCheckLogisticsInfoBiz.checkPostCostTaskParam(jobParams);

            // allowDay caps the day of month on which the job may run, read in the server's
            // default time zone; null means no cap. Example: with allowDay 10 it runs on the 10th,
            // but on the 11th it returns early, reporting success with a message and never calling
            // checkPostCostTask.
            Integer allowDay = dto.getAllowDay();
            if (allowDay!= null) {
                // 从日历中获取 “日”
                Calendar calendar = Calendar.getInstance();
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                if (dayOfMonth > allowDay) {
                    XxlJobHelper.handleSuccess(String.format("不执行，当前日期为：%s号，已超过设定的允许最大日期：%s号", dayOfMonth, allowDay));
                    return;
                }
            }

            ApiResponse<String> result = sgPhyResultCheckLogisticsInfoBiz.checkPostCostTask(dto);
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            // A failed result overrides the success message just recorded.
            if (!result.isSuccess()) {
                XxlJobHelper.handleFail("fail");
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("sgPhyResultCheckPostCostTask执行出错...", e);
            }
            XxlJobHelper.handleFail("fail");
        }
    }
}
