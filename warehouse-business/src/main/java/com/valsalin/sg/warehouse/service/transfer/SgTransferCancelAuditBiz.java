/*
 * Reverts transfer bills from audited-but-not-shipped back to unaudited. Both public entry points
 * validate the request with checkParams and build an SgTransferRel for each bill. They then call
 * cancelAuditSingleTransfer through the Spring bean, so its transaction and log annotations take
 * effect for each bill. That method checks the status, sets the bill to unaudited, voids the out
 * notices raised from it and clears the link to them. Any exception is turned into a failed
 * response after the transaction is marked rollback-only.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.store.service.business.receive.SgReceiveVoidBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillVoidVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferAuditDto;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferAuditVo;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesVoidBiz;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * @Description 调拨单取消 【已审核未出库 -> 未审核】
 */
@Service
public class SgTransferCancelAuditBiz {

    private static final Logger log = LoggerFactory.getLogger(SgTransferCancelAuditBiz.class);

    @Resource
    private SgTransferCommonBiz transferCommonBiz;

    @Resource
    private SgPhyOutNoticesVoidBiz outNoticesVoidBiz;

    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;

    @Resource
    private SgReceiveVoidBiz sgReceiveVoidBiz;

    public ApiResponse<SgTransferAuditVo> batchCancelAuditTransfer(SgTransferAuditDto sgTransferAuditDto) {
        // Element 0 of a fresh exception's stack trace is the running method, so the prefix reads
        // as the class name plus ".batchCancelAuditTransfer".
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params:{}", logPrefix, JSON.toJSONString(sgTransferAuditDto));
        }
        // 0. 参数校验
        ApiResponse<List<SgBTransfer>> checkResult = transferCommonBiz.checkParams(sgTransferAuditDto);
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }
        // 0. 遍历反审核
        SgTransferCancelAuditBiz bean = ApplicationContextHelper.getBean(SgTransferCancelAuditBiz.class);
        List<SgBTransfer> transferList = checkResult.getContent();
        // Bills are processed in order and the loop stops at the first failure. With no outer
        // transaction active, bills handled before the failing one keep their change, because each
        // call has its own transaction.
        for (SgBTransfer transfer : transferList) {
            SgTransferRel sgTransferRel = transferCommonBiz.buildSgTransferRel(sgTransferAuditDto, transfer);
            ApiResponse<Void> cancelAuditSingleApiRes = bean.cancelAuditSingleTransfer(sgTransferRel);
            if (!cancelAuditSingleApiRes.isSuccess()) {
                // The bill number is put in front of the inner message so the caller can tell
                // which bill in the batch stopped the loop.
                return ApiResponse.failed("调拨单编号:" + transfer.getBillNo() + " " + cancelAuditSingleApiRes.getDesc());
            }
        }

        return ApiResponse.success();
    }

    /**
     * 单个反审核
     *
     * @param sgTransferAuditDto
     * @return
     */
    public ApiResponse<Void> singleCancelAuditTransfer(SgTransferAuditDto sgTransferAuditDto) {
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params:{}", logPrefix, JSON.toJSONString(sgTransferAuditDto));
        }
        // 0. 参数校验
        ApiResponse<List<SgBTransfer>> checkResult = transferCommonBiz.checkParams(sgTransferAuditDto);
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }
        // 0. 统计用户信息
        SgBTransfer transfer = checkResult.getContent().get(0);
        SgTransferRel transferRel = transferCommonBiz.buildSgTransferRel(sgTransferAuditDto, transfer);
        // 1. 单据反审核
        SgTransferCancelAuditBiz transferCancelAuditBiz = ApplicationContextHelper.getBean(SgTransferCancelAuditBiz.class);
        return transferCancelAuditBiz.cancelAuditSingleTransfer(transferRel);
    }

    /**
     * 取消调拨单
     *
     * @param transferRel
     * @return
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> cancelAuditSingleTransfer(SgTransferRel transferRel) {
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params transferRel:{}", logPrefix, JSON.toJSONString(transferRel));
        }
        SgBTransfer transfer = transferRel.getTransfer();
        // 调拨单状态为已审核未出库才能反审核
        if (!TransferBillStatusEnum.AUDITED_NOT_OUT.getCode().equals(transfer.getBillStatus())) {
            return ApiResponse.failed("当前单据状态异常，不允许反审核！");
        }
        List<String> redisBillFtpKeyList = new ArrayList<>();
        // The bill status is changed first and the out notices are voided after it. If voiding
        // fails, the thrown BusinessException lands in the catch below, and the rollback-only mark
        // undoes the status change.
        try {
            // 更新调拨单单据状态
            transferCommonBiz.updateTransferForBillStatus(transfer.getId(), TransferBillStatusEnum.UN_AUDITED.getCode(), "cancel_audit", transferRel.getUserInfo());

            SgPhyOutNoticesBillVoidDto outNoticesBillVoidDto = new SgPhyOutNoticesBillVoidDto();
            outNoticesBillVoidDto.setSourceBillId(transfer.getId());
            outNoticesBillVoidDto.setSourceBillNo(transfer.getBillNo());
            outNoticesBillVoidDto.setSourceBillType(SourceBillTypeEnum.TRANSFER.getCode());
            outNoticesBillVoidDto.setServiceNode(transferRel.getServiceNode());
            outNoticesBillVoidDto.setIsVoidSend(true);
            // The notices to void are found by this transfer as source bill (id, number and
            // TRANSFER type), together with the service node carried by the rel.
            ApiResponse<SgPhyOutNoticesBillVoidVo> voidOutNoticesApiResp = outNoticesVoidBiz.voidOutNotices(outNoticesBillVoidDto);
            if (!voidOutNoticesApiResp.isSuccess()) {
                // The failure is written to the bill's business log before throwing, so the reason
                // given by the void service is recorded against the transfer.
                InnerLog.addLog(transfer.getId(), "调拨单-反审核失败：" + voidOutNoticesApiResp.getDesc(), "sg_b_transfer", null,"反审核");
                throw new BusinessException(voidOutNoticesApiResp.getDesc());
            }
            if (log.isDebugEnabled()) {
                log.debug("{} 作废逻辑发货单，出库通知单，撤销WMS 成功", logPrefix);
            }

            // The out-notice link is cleared only after the void call has succeeded.
            transferCommonBiz.clearOutNotices(transfer.getId());
            InnerLog.addLog(transfer.getId(), "调拨单-反审核成功", "sg_b_transfer", null,"反审核");

            if (log.isDebugEnabled()) {
                log.debug("{} 作废逻辑收货单成功", logPrefix);
            }
        } catch (Exception e) {
            log.debug("{} 取消调拨单异常:", logPrefix, e);
            // Because the exception is caught rather than rethrown, Spring would otherwise commit.
            // Setting rollback-only is what discards the writes made in the try block, and the
            // caller still gets a failed response carrying the exception message.
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            // 将事务设置为回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed("调拨单反审核失败：" + e.getMessage());
        }
        return ApiResponse.success();
    }

}
