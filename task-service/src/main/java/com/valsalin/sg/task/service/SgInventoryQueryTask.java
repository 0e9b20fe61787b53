/*
 * Runs SgInventoryQueryFromThirdBiz.inventoryQueryTask with the job parameter and returns the
 * outcome to XXL-Job as a ReturnT. Exceptions are turned into a failed ApiResponse, so success and
 * failure are both handled in one place after the call.
 */
package com.valsalin.sg.task.service;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.wms.SgInventoryQueryFromThirdBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SgInventoryQueryTask {

    private static final Logger log = LoggerFactory.getLogger(SgInventoryQueryTask.class);

    @Resource
    SgInventoryQueryFromThirdBiz sgInventoryQueryFromThirdBiz;

    @XxlJob("inventoryQueryTask")
    public ReturnT<String> inventoryQueryTask(String param) {

        // This sits outside the try, so the fallback to the configured job parameter happens
        // before any error handling.
        param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();
        ApiResponse apiResponse = null;
        try {
            apiResponse = sgInventoryQueryFromThirdBiz.inventoryQueryTask(param);
        } catch (Exception exception) {
            if (log.isErrorEnabled()) {
                log.error("【inventoryQueryTask】执行出错...", exception);
            }
            // The failed response carries the exception message, so that description reaches both
            // handleFail and the returned ReturnT.
            apiResponse = ApiResponse.failed("【inventoryQueryTask】执行出错..." + exception.getMessage());
        }

        if (apiResponse.isSuccess()) {
            // On success the response content is cast to String and becomes the ReturnT message,
            // and no handleSuccess call is made on this path.
            return new ReturnT<String>(ReturnT.SUCCESS_CODE, (String) apiResponse.getContent());
        } else {
            XxlJobHelper.handleFail(apiResponse.getDesc());
            return new ReturnT<String>(ReturnT.FAIL_CODE, apiResponse.getDesc());
        }
    }

}
