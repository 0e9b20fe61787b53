/*
 * Cancels confirmation for one SgPhyInConfirm per call inside the AbstractBatchHandleProcessor
 * framework: handle wraps the record id in a one-element list for
 * SgPhyInConfirmBiz.cancelInConfirm, while getRedisKey and getTaskName give the record key and
 * label.
 */
package com.valsalin.sg.warehouse.service.in;

import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInConfirmSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirm;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmService;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class SgPhyInConfirmBatchCancelBiz extends AbstractBatchHandleProcessor<SgPhyInConfirm, SgPhyInConfirmService, SgPhyInConfirmSaveDto> {

    @Resource
    private SgPhyInConfirmBiz sgPhyInConfirmBiz;

    @Override
    public ApiResponse<Void> handle(SgPhyInConfirm inConfirm, SgPhyInConfirmSaveDto param, LoginUserInfo loginUserInfo) {
        // Returns the delegate's ApiResponse unchanged, so a failure result reaches the caller
        // rather than being replaced by success.
        return sgPhyInConfirmBiz.cancelInConfirm(Lists.newArrayList(inConfirm.getId()));
    }

    @Override
    public String getRedisKey(SgPhyInConfirm sgPhyInConfirm) {
        // Id 42 gives sg_batch:sg_phy_in_confirm:42, the same key the settle, sure and void
        // processors build for that record.
        return "sg_batch:sg_phy_in_confirm:" + sgPhyInConfirm.getId();
    }

    public String getTaskName() {
        return "预入库单取消确认";
    }
}
