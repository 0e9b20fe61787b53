/*
 * Settles one SgPhyInConfirm per call for the AbstractBatchHandleProcessor framework: handle
 * passes the record id, wrapped in a one-element list, to SgPhyInConfirmBiz.batchSettleConfirm,
 * and getRedisKey and getTaskName supply the per-record key and label.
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
public class SgPhyInConfirmBatchSettleBiz extends AbstractBatchHandleProcessor<SgPhyInConfirm, SgPhyInConfirmService, SgPhyInConfirmSaveDto> {

    @Resource
    private SgPhyInConfirmBiz sgPhyInConfirmBiz;

    @Override
    public ApiResponse<Void> handle(SgPhyInConfirm inConfirm, SgPhyInConfirmSaveDto param, LoginUserInfo loginUserInfo) {
        // Any return value of the batch call is discarded, and success is reported once it
        // returns, so only a thrown exception signals failure.
        sgPhyInConfirmBiz.batchSettleConfirm(Lists.newArrayList(inConfirm.getId()));
        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(SgPhyInConfirm sgPhyInConfirm) {
        // Same prefix as the cancel, sure and void processors, so one record's key is identical
        // across all four.
        return "sg_batch:sg_phy_in_confirm:" + sgPhyInConfirm.getId();
    }

    public String getTaskName() {
        return "预入库单结案";
    }
}
