/*
 * Cancels one logical send bill in a transaction. It first voids the send bill and collects the
 * Redis key lists it returns. Then it voids the matching outbound notice, if one exists. On
 * success it returns those key lists. On any failure it hands the keys gathered so far to the
 * storage rollback service, marks the transaction rollback-only and returns a failed response
 * instead of throwing.
 */
package com.valsalin.sg.itface.service.business;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.itface.api.model.vo.SgSendCancelVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.model.dto.send.SgSendCancelDto;
import com.valsalin.sg.store.service.business.send.SgSendVoidBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillVoidVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesVoidBiz;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 取消逻辑发货单
 */
@Slf4j
@Service
public class SgSendCancelBiz {

    @Resource
    private SgSendVoidBiz sgSendVoidBiz;
    @Resource
    private SgPhyOutNoticesVoidBiz sgPhyOutNoticesVoidBiz;
    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;
    @Resource
    private SgStorageEffectiveConfig sgStorageEffectiveConfig;

    /**
     * 取消发货单
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendCancelVo> cancelSend(SgSendCancelDto sendCancelDto) {
        if (log.isDebugEnabled()) {
            log.debug("SgSendCancelBiz.cancelSend params:{}", JSON.toJSONString(sendCancelDto));
        }
        // A missing config flag counts as false, so the later unboxing in the && test cannot
        // throw.
        Boolean isOpenEffective = (sgStorageEffectiveConfig.isOpenEffective == null ? false : sgStorageEffectiveConfig.isOpenEffective);
        List<String> redisBillFtpKeyList = new ArrayList<>();
        List<String> redisBillFtpKeyListByBatchCode = new ArrayList<>();
        try {
            //作废逻辑发货单
            SgSendBillVoidDto sendBillVoidDto = new SgSendBillVoidDto();
            // Properties are copied by matching names from the cancel DTO, so the void request
            // carries the same source bill fields.
            BeanUtils.copyProperties(sendCancelDto, sendBillVoidDto);
            ApiResponse<SgSendBillVoidVo> sendVoidRes = sgSendVoidBiz.voidSend(sendBillVoidDto);

            if (log.isDebugEnabled()) {
                log.debug("SgSendCancelBiz.cancelSend 调用作废逻辑发货单返回值:{}", JSON.toJSONString(sendVoidRes));
            }
            if (!sendVoidRes.isSuccess()) {
                // The send-void error code is kept, so a caller can tell a NOT_FOUND result from
                // other failures.
                throw new BusinessException(sendVoidRes.getDesc(), sendVoidRes.getCode());
            }
            if (CollUtil.isNotEmpty(sendVoidRes.getContent().getRedisBillFtpKeyList())) {
                redisBillFtpKeyList.addAll(sendVoidRes.getContent().getRedisBillFtpKeyList());
            }
            // Batch-code keys are collected only while the effective-storage flag is on; otherwise
            // that list stays empty.
            if(isOpenEffective && CollUtil.isNotEmpty(sendVoidRes.getContent().getRedisBillFtpKeyListByBatchCode())){
                redisBillFtpKeyListByBatchCode.addAll(sendVoidRes.getContent().getRedisBillFtpKeyListByBatchCode());
            }

            //作废出库通知单
            SgPhyOutNotices outNotices = sgPhyOutNoticesService.getOutNotices(sendCancelDto.getSourceBillId(),
                    sendCancelDto.getSourceBillNo(), sendCancelDto.getSourceBillType());
            // Having no outbound notice for the source bill is not an error; only the send bill is
            // voided then.
            if (outNotices != null) {
                SgPhyOutNoticesBillVoidDto outNoticesBillVoidDto = new SgPhyOutNoticesBillVoidDto();
                BeanUtils.copyProperties(sendCancelDto, outNoticesBillVoidDto);
                ApiResponse<SgPhyOutNoticesBillVoidVo> outNoticesVoidRes = sgPhyOutNoticesVoidBiz.voidOutNotices(outNoticesBillVoidDto);
                if (log.isDebugEnabled()) {
                    log.debug("SgSendCancelBiz.cancelSend 调用作废出库通知单返回值:{}", JSON.toJSONString(outNoticesVoidRes));
                }
                if (!outNoticesVoidRes.isSuccess()) {
                    throw new BusinessException(outNoticesVoidRes.getDesc());
                }
            }
            // On success both lists are non-null, though either may be empty.
            SgSendCancelVo sendCancelVo = new SgSendCancelVo();
            sendCancelVo.setRedisBillFtpKeyList(redisBillFtpKeyList);
            sendCancelVo.setRedisBillFtpKeyListByBatchCode(redisBillFtpKeyListByBatchCode);
            return ApiResponse.success(sendCancelVo);
        } catch (BusinessException e) {
            log.error("SgSendCancelBiz.cancelSend 作废逻辑发货单异常：", e);
            // If voidSend itself fails, both lists are still empty. If the outbound notice void
            // fails, the keys from the earlier send void are rolled back.
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
            // The exception is swallowed here, so without rollback-only the transactional proxy
            // would commit the send void even though the cancel failed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(null, e.getErrorCode(), "取消逻辑发货单失败：" + e.getMessage());
        } catch (Exception e) {
            log.error("SgSendCancelBiz.cancelSend 作废逻辑发货单异常：", e);
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // Unlike the BusinessException branch, this failure carries no specific error code.
            return ApiResponse.failed("取消逻辑发货单失败：" + e.getMessage());
        }
    }

}
