package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.service.business.SgStorageChangeToEcpBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 仓库主动回写台账
 */
@Slf4j
@Component
public class SgStorageChangeToEcpTask {

    @Autowired
    SgStorageChangeToEcpBiz sgStorageChangeToEcpBiz;

    @XxlJob("SgStorageChangeToEcpTask")
    public void sgCostChangeToEcpTaskJobHandler() {
        try {
            XxlJobHelper.getJobParam();
            ApiResponse<Void> result = sgStorageChangeToEcpBiz.changeToEcp();
            if (!result.isSuccess()) {
                // A failed result is reported through handleFail, with the serialized
                // FAIL as the message.
                XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
                return;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【SgStorageChangeToEcpTask】执行出错...", e);
            }
            // Exceptions are logged and reported the same way, as a handleFail carrying the
            // serialized FAIL, and are not rethrown.
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return;
        }
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
    }
}
