/*
 * Runs the XXL-Job handler "sgPhyInConfirmAutoConfirmTask". It fetches unconfirmed inbound
 * confirmation bills through SgPhyInConfirmBiz, passing the argument 100, and sends all their ids
 * to sureInConfirm in one call.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirm;
import com.valsalin.sg.warehouse.service.in.SgPhyInConfirmBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * The biz dependency arrives through the constructor that Lombok generates for the final field.
 */
@Component
@RequiredArgsConstructor
public class SgPhyInConfirmAutoConfirmTask {
    private static final Logger log = LoggerFactory.getLogger(SgPhyInConfirmAutoConfirmTask.class);

    private final SgPhyInConfirmBiz sgPhyInConfirmBiz;

    @XxlJob(value = "sgPhyInConfirmAutoConfirmTask")
    public ReturnT<String> sgPhyInConfirmAutoConfirmTaskHandler(String param) {
        try {
            // 查询没有确认的入库确认单
            List<SgPhyInConfirm> unConfirmedList = sgPhyInConfirmBiz.selectUnConfirmedBill(100);
            // 将查询到的单据id 调用确认操作
            List<Long> confirmBillIdList = unConfirmedList.stream().map(SgPhyInConfirm::getId).collect(Collectors.toList());
            // With no unconfirmed bills the confirm call is skipped, and the run still reports
            // success.
            if (CollectionUtils.isNotEmpty(confirmBillIdList)) {
                sgPhyInConfirmBiz.sureInConfirm(confirmBillIdList);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgPhyInConfirmAutoConfirmTaskHandler】执行出错...", e);
            }
            // On error, the handle result is set through handleFail with the serialized FAIL
            // object as its message, and FAIL is returned.
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        // Success is recorded with the serialized SUCCESS object as its message.
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
        return ReturnT.SUCCESS;
    }
}
