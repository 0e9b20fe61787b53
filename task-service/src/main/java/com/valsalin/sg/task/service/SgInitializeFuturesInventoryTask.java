/*
 * Starts the futures inventory initialisation in SgInitializeFuturesInventoryBiz from an XXL-Job
 * handler. It uses the explicit argument, or the configured job parameter when that argument is
 * blank. The handler returns nothing and reports through XxlJobHelper: the serialized response
 * goes to handleSuccess, then handleFail is called with "fail" if the response is unsuccessful or
 * an exception was thrown.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgInitializeFuturesInventoryBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgInitializeFuturesInventoryTask {
    private static final Logger log = LoggerFactory.getLogger(SgInitializeFuturesInventoryTask.class);

    @Autowired
    SgInitializeFuturesInventoryBiz sgInitializeFuturesInventoryBiz;

    @XxlJob("sgInitializeFuturesInventoryTask")
    public void sgInitializeFuturesInventoryTaskJobHandler(String param) {
        try {
            param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();
            ApiResponse<String> result = sgInitializeFuturesInventoryBiz.sgInitializeFuturesInventory(param);
            // The success message is set before the flag is checked, so the serialized response is
            // passed even for a failed run.
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            if (!result.isSuccess()) {
                XxlJobHelper.handleFail("fail");
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("sgInitializeFuturesInventoryTask执行出错...", e);
            }
            XxlJobHelper.handleFail("fail");
        }
    }
}
