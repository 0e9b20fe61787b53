/*
 * Batch processor that voids transfer bills one at a time by handing each bill's id to the
 * transfer void service, which takes a list of ids.
 */
package com.valsalin.sg.warehouse.service.batch.transfer;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferParamDTO;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.service.SgBTransferService;
import com.valsalin.sg.warehouse.service.transfer.SgTransferVoidBiz;

import jakarta.annotation.Resource;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description: 批量调拨单取消业务
 */
@Service
public class SgBTransferCancelBatchBiz extends AbstractBatchHandleProcessor<SgBTransfer, SgBTransferService, SgTransferParamDTO> {

    private static final Logger log = LoggerFactory.getLogger(SgBTransferCancelBatchBiz.class);

    @Resource
    private SgTransferVoidBiz transferVoidBiz;

    @Override
    public ApiResponse<Void> handle(SgBTransfer sgBTransfer, SgTransferParamDTO dto, LoginUserInfo userInfo) {
        // The single id is wrapped in a one-element list; dto and userInfo are not passed on.
        transferVoidBiz.voidTransfer(Arrays.asList(sgBTransfer.getId()));
        // Returns success whenever voidTransfer does not throw.
        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(SgBTransfer sgBTransfer) {
        // Same key format as the cancel-audit batch processor, so a transfer id maps to one key
        // for both tasks.
        return "sg_batch:sg_b_transfer:" + sgBTransfer.getId();
    }


    public String getTaskName() {
        return "调拨单取消";
    }
}
