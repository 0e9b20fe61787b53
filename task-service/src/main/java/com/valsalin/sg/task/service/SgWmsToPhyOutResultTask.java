/*
 * Scheduled job that runs the physical out-result processing for the electricity out type. The
 * method returns nothing, so the scheduler learns the outcome only through handleSuccess or
 * handleFail.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.common.enums.SgWmsEnum;
import com.valsalin.sg.warehouse.service.out.SgWmsToPhyOutResultBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgWmsToPhyOutResultTask {

    private static final Logger log = LoggerFactory.getLogger(SgWmsToPhyOutResultTask.class);

    @Autowired
    SgWmsToPhyOutResultBiz sgWmsToPhyOutResultBiz;

    @XxlJob("sgWmsToPhyOutResultTask")
    public void sgWmsToPhyOutResultTaskJobHandler() {
        try {
            String param = XxlJobHelper.getJobParam();
            // The raw job parameter is handed on unchanged together with the electricity out-type
            // value. A null response would throw on isSuccess and end in the catch below.
            ApiResponse<String> result = sgWmsToPhyOutResultBiz.wmsToPhyOutResultNew(param, SgWmsEnum.OutTypeEnum.OUT_TYPE_ELECTRICITY.getValue());
            // A failed result goes through handleFail, so the scheduler records the run
            // as failed.
            if(!result.isSuccess()){
                XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
                return;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgWmsToPhyOutResultTask】执行出错...", e);
            }
            // Exceptions are logged and the run ends with an error status.
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return;
        }
        // Reached only when the call returned a successful response without throwing.
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
    }

}
