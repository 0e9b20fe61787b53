/*
 * Batch processor that cancels the audit of transfer bills one at a time by building a
 * cancel-audit request per bill for the transfer cancel-audit service.
 */
package com.valsalin.sg.warehouse.service.batch.transfer;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.service.SgBTransferService;
import com.valsalin.sg.warehouse.service.transfer.SgTransferCancelAuditBiz;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description: 批量调拨单取消审核业务
 */
@Service
public class SgBTransferCancelAuditBatchBiz extends AbstractBatchHandleProcessor<SgBTransfer, SgBTransferService, SgTransferAuditDto> {

    private static final Logger log = LoggerFactory.getLogger(SgBTransferCancelAuditBatchBiz.class);

    @Resource
    private SgTransferCancelAuditBiz transferCancelAuditBiz;

    @Override
    public ApiResponse<Void> handle(SgBTransfer sgBTransfer, SgTransferAuditDto dto, LoginUserInfo userInfo) {
        // The incoming dto is not used; a fresh request carries the user, a fixed service node and
        // the bill id.
        SgTransferAuditDto sgTransferAuditDto = new SgTransferAuditDto();
        sgTransferAuditDto.setUserInfo(userInfo);
        sgTransferAuditDto.setServiceNode(ServiceNodeEnum.TRANSFER_OUT_CANCEL_SUBMIT.getCode());
        sgTransferAuditDto.setId(sgBTransfer.getId());
        transferCancelAuditBiz.batchCancelAuditTransfer(sgTransferAuditDto);
        // Success is returned whenever batchCancelAuditTransfer comes back without throwing;
        // nothing it reports is checked here.
        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(SgBTransfer sgBTransfer) {
        // The transfer void batch processor builds the same key, e.g. sg_batch:sg_b_transfer:42
        // for id 42, so both tasks share one key per bill.
        return "sg_batch:sg_b_transfer:" + sgBTransfer.getId();
    }


    public String getTaskName() {
        return "调拨单取消审核";
    }
}
