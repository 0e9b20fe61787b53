/*
 * Scheduled job that triggers the stock-out result processing. It reports the outcome to the
 * scheduler twice, through XxlJobHelper and through the returned ReturnT constant.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.out.SgWmsToStockOutResultBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgWmsToStockOutResultTask {

    private static final Logger log = LoggerFactory.getLogger(SgWmsToStockOutResultTask.class);


    @Autowired
    SgWmsToStockOutResultBiz wmsToStockOutResultBiz;

    @XxlJob("sgWmsToStockOutResultTask")
    public ReturnT<String> sgWmsToStockOutResultTaskJobHandler(String param) {

        try {
            // No arguments are passed. A null response would throw on isSuccess and be handled by
            // the catch as a failed run.
            ApiResponse<String> result = wmsToStockOutResultBiz.wmsToStockOutResultNew();
            // A failed result goes through handleFail with FAIL as the message text.
            if(!result.isSuccess()){
                XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
                return ReturnT.FAIL;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgWmsToStockOutResultTask】执行出错...", e);
            }
            // Exceptions are logged and reported through handleFail with FAIL as the message text.
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        // Only a successful response with no exception reaches this point, and the shared SUCCESS
        // constant serves both as the message and as the return value.
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
        return ReturnT.SUCCESS;
    }

}
