package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgWmsToStockInResultBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * XXL-Job handler for stock-in result processing. The job param is ignored.
 */
@Component
public class SgWmsToStockInResultTask {

    private static final Logger log = LoggerFactory.getLogger(SgWmsToStockInResultTask.class);

    @Autowired
    SgWmsToStockInResultBiz sgWmsToStockInResultBiz;

    @XxlJob("sgWmsToStockInResultTask")
    public ReturnT<String> sgWmsToStockInResultTaskJobHandler(String param){
        try {
            ApiResponse<String> result = sgWmsToStockInResultBiz.wmsToStockInResult();
            // A failed result is reported to the scheduler via handleFail with FAIL serialized as
            // the message.
            if(!result.isSuccess()){
                XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
                return ReturnT.FAIL;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgWmsToStockInResultTask】执行出错...", e);
            }
            // Exceptions are logged and swallowed; the scheduler is told of the failure via
            // handleFail and the FAIL return.
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
        return ReturnT.SUCCESS;
    }

}
