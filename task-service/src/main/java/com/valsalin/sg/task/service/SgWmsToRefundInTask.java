/*
 * Scheduled job that triggers the refund-in processing and reports its outcome both through
 * XxlJobHelper and through the returned ReturnT constant.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgWmsToRefundInBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgWmsToRefundInTask {

    private static final Logger log = LoggerFactory.getLogger(SgWmsToRefundInTask.class);

    @Autowired
    SgWmsToRefundInBiz sgWmsToRefundInBiz;

    @XxlJob("sgWmsToRefundInTask")
    public ReturnT<String> sgWmsToRefundInTaskJobHandler(String param) {
        try {
            // The call takes no arguments. A null response would throw on isSuccess, and the catch
            // would fail the run.
            ApiResponse<String> result = sgWmsToRefundInBiz.wmsToRefundIn();
            // A failed result goes through handleFail with FAIL as the message, and FAIL is
            // also returned.
            if(!result.isSuccess()){
                XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
                return ReturnT.FAIL;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgWmsToRefundInTask】执行出错...", e);
            }
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        // Success is reported only when the response was successful and nothing threw.
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
        return ReturnT.SUCCESS;
    }

}
