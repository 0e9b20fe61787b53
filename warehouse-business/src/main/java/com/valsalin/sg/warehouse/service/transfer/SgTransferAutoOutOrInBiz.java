/*
 * Runs the automatic outbound or inbound flow for a transfer bill in three steps each: create a
 * result bill, auto-confirm it, then audit it, all delegated to the transfer out and in services.
 * Each public method runs in one transaction that rolls back on any exception. A failure in the
 * first step returns a failed response without throwing. A failure in the confirm or audit step
 * throws a BusinessException, so the bill created earlier in the same call is rolled back.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillAuditVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillSaveVo;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 调拨单自动出入库
 * </p>
 *
 */
@Service
public class SgTransferAutoOutOrInBiz {

    private static final Logger log = LoggerFactory.getLogger(SgTransferAutoOutOrInBiz.class);

    @Resource
    private SgTransferOutBiz transferOutBiz;

    @Resource
    private SgTransferInBiz transferInBiz;

    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<List<String>> autoOut(SgTransferRel transferRel) {

        // 调拨单单据编号
        String transferBillNo = transferRel.getTransfer().getBillNo();

        // Stack trace element 0 is the current method, so the prefix reads like
        // "...SgTransferAutoOutOrInBiz.autoOut" without hard-coding the method name.
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        // The guard skips serializing the whole transferRel to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("{} params transferRel:{}", logPrefix, JSON.toJSONString(transferRel));
        }

        // 1.【创建出库结果单】
        List<String> redisBillFtpKeyList = new ArrayList<>();
        ApiResponse<SgPhyOutResultBillSaveVo> outResultApiRes = transferOutBiz.createOutResult(transferRel);
        // A creation failure is returned as a failed response, not thrown, so the caller sees the
        // description and this call throws nothing.
        if (!outResultApiRes.isSuccess()) {
            return ApiResponse.failed(outResultApiRes.getDesc());
        }
        // The new out-result id is the only link between the create step and the confirm and audit
        // steps below.
        Long outResultId = outResultApiRes.getContent().getId();
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单单据编号:{} 自动出库 创建出库结果单完成", logPrefix, transferBillNo);
        }

        // 2.【自动确认出库结果单】
        ApiResponse<Void> confirmOutResultApiRes = transferOutBiz.autoConfirmOutResult(outResultId);
        // Throwing here, rather than returning, triggers the rollbackFor rule and undoes the
        // out-result bill created in step 1.
        if (!confirmOutResultApiRes.isSuccess()) {
            throw new BusinessException(confirmOutResultApiRes.getDesc());
        }
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单单据编号:{} 自动出库 自动确认结果单完成", logPrefix, transferBillNo);
        }

        // 3.【审核出库结果单】调拨单审核出库结果单
        ApiResponse<List<SgPhyOutResultBillAuditVo>> outResultAuditApiRes = transferOutBiz.auditOutResult(transferRel, outResultId);
        if (!outResultAuditApiRes.isSuccess()) {
            throw new BusinessException(outResultAuditApiRes.getDesc());
        }
        // Only the first audit result's Redis keys are collected, so the audit response must hold
        // at least one entry.
        redisBillFtpKeyList.addAll(outResultAuditApiRes.getContent().get(0).getRedisBillFtpKeyList());
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单单据编号:{} 自动出库 自动审核结果单完成", logPrefix, transferBillNo);
        }

        // The collected keys come back to the caller in the success response.
        return ApiResponse.success(redisBillFtpKeyList);
    }

    /**
     * The caller supplies the out result and its items, and both pass unchanged into the inbound
     * result bill creation.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> autoIn(SgTransferRel transferRel, SgPhyOutResult outResult, List<SgPhyOutResultItem> outResultItemList) {

        // 调拨单单据编号
        String transferBillNo = transferRel.getTransfer().getBillNo();

        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params transferRel:{}", logPrefix, JSON.toJSONString(transferRel));
        }
        // 1.【创建入库结果单】
        ApiResponse<SgBStoInResultBillSaveVo> inResultApiRes = transferInBiz.createInResult(transferRel, outResult, outResultItemList);
        // As in autoOut, only a creation failure returns without throwing.
        if (!inResultApiRes.isSuccess()) {
            return ApiResponse.failed(inResultApiRes.getDesc());
        }
        Long inResultId = inResultApiRes.getContent().getId();
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单单据编号:{} 自动入库 创建入库结果单完成", logPrefix, transferBillNo);
        }

        // 2.【自动确认入库结果单】
        ApiResponse<Void> confirmOutResultApiRes = transferInBiz.autoConfirmInResult(inResultId);
        if (!confirmOutResultApiRes.isSuccess()) {
            // Throwing rolls back the inbound result bill created in step 1.
            throw new BusinessException(confirmOutResultApiRes.getDesc());
        }
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单单据编号:{} 自动入库 自动确认结果单完成", logPrefix, transferBillNo);
        }

        // 3.【审核入库结果单】调拨单审核入库结果单
        ApiResponse<Void> inResultAuditApiRes = transferInBiz.auditInResult(transferRel, inResultId);
        if (!inResultAuditApiRes.isSuccess()) {
            // An audit failure also rolls back the confirm step's work done in this transaction.
            throw new BusinessException(inResultAuditApiRes.getDesc());
        }
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单单据编号:{} 自动入库 自动审核结果单完成", logPrefix, transferBillNo);
        }

        return ApiResponse.success();
    }
}
