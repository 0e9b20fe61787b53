/*
 * Builds the outbound documents for a transfer bill: it saves a logical send bill, creates an
 * out-notice bill, writes the out-notice back to the transfer record, pre-occupies logical stock,
 * and records that occupancy on the send bill. All steps run inside one try block. Any failure is
 * caught and turned into a failed response, not an exception. Before returning, the catch block
 * reverses the Redis stock changes recorded so far and marks the Spring transaction rollback-only,
 * so the database writes are undone too.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.store.service.business.send.restructure.SgSendCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgStoreOccupyBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.service.SgBTransferService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 调拨单生成实体单据 逻辑出库单、出库通知单
 * </p>
 *
 */
@Service
public class SgTransferBillAssemblyBiz {

    private static final Logger log = LoggerFactory.getLogger(SgTransferBillAssemblyBiz.class);

    @Resource
    private SgTransferCommonBiz transferCommonBiz;

    @Resource
    private SgTransferOutBiz transferOutBiz;

    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;

    @Resource
    private SgStoreOccupyBiz storeOccupyBiz;

    @Resource
    private SgSendCommonBiz sendCommonBiz;

    @Resource
    private SgBTransferService transferService;




    /**
     * isAutoOut is only passed through to out-notice creation.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<List<String>> createSendOutNotice(SgTransferRel transferRel, boolean isAutoOut) {

        // 调拨单单据编号
        String transferBillNo = transferRel.getTransfer().getBillNo();

        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params transferRel:{} ", logPrefix, JSON.toJSONString(transferRel));
        }

        // The list is declared outside the try so the catch block can hand the keys gathered so
        // far to the Redis rollback. Before the stock update succeeds it is still empty.
        List<String> redisBillFtpKeyList = new ArrayList<>();

        try {
            // 2.【保存发货】
            ApiResponse<SgSendCommonBiz.SendSaveVO> sendApiRes = transferCommonBiz.saveSend(transferRel);
            // BusinessExceptions thrown in this try are caught below, not propagated to the
            // caller.
            if (!sendApiRes.isSuccess()) {
                throw new BusinessException(sendApiRes.getDesc());
            }
            SgSendCommonBiz.SendSaveVO sendSaveVO = sendApiRes.getContent();
            if (log.isDebugEnabled()) {
                log.debug("{} 调拨单单据编号:{} 创建逻辑发货单完成", logPrefix, transferBillNo);
            }

            // 3.【创建出库通知单】
            ApiResponse<SgPhyOutNoticesBillSaveVo> outNoticesApiRes = transferOutBiz.createOutNotices(transferRel, isAutoOut);
            // The out-notice must exist before the transfer record is updated from its response on
            // the next step.
            if (!outNoticesApiRes.isSuccess()) {
                throw new BusinessException(outNoticesApiRes.getDesc());

            }
            if (log.isDebugEnabled()) {
                log.debug("{} 调拨单单据编号:{} 创建出库通知单完成", logPrefix, transferBillNo);
            }

            // 直接更新sg_b_transfer
            transferCommonBiz.updateTransferOutNotices(transferRel, outNoticesApiRes);

            // 6.【更新逻辑库存】只处理预占 参数：sendEntity:
            SgSendCommonBiz.StoragePreOutEntity storagePreOutEntity = new SgSendCommonBiz.StoragePreOutEntity();
            // Both the new and the original send entity from saveSend feed the stock
            // pre-occupation request.
            storagePreOutEntity.setNewSendEntity(sendSaveVO.getNewSendEntity());
            storagePreOutEntity.setOrigSendEntity(sendSaveVO.getOrigSendEntity());

            // This call changes stock, and its Redis keys are what the catch block rolls back.
            ApiResponse<SgStorageBatchUpdateVo> updateStoragePreOutRes = storeOccupyBiz.updateStoragePreOut(storagePreOutEntity);
            if (log.isDebugEnabled()) {
                log.debug("{} 调拨单单据编号:{} 更新逻辑库存返回值 {}", logPrefix, transferBillNo, JSON.toJSONString(updateStoragePreOutRes));
            }

            // The response is logged before this check, so a failed stock update also appears in
            // the debug log.
            if (!updateStoragePreOutRes.isSuccess()) {
                throw new BusinessException(updateStoragePreOutRes.getDesc());
            }
            // Keys are added only after a successful stock update. For example, if the out-notice
            // step fails, the rollback receives an empty list.
            redisBillFtpKeyList.addAll(updateStoragePreOutRes.getContent().getRedisBillFtpKeyList());

            // 7.【更新逻辑发货单=更新逻辑占用】
            sendCommonBiz.updateSendPreOut(sendSaveVO.getNewSendEntity().getSend().getId(), SgBizEnum.SendItemOccupyType.ALL, updateStoragePreOutRes.getContent());
            // The success response carries the Redis keys to the caller.
            return ApiResponse.success(redisBillFtpKeyList);
        } catch (Exception e) {
            // The error is logged at debug level only.
            log.debug("{} 创建逻辑发货单、出库通知单失败:", logPrefix, e);
            // 回滚Redis库存
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            // 回滚MYSQL库存
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // The failed response appends the caught exception's message to a fixed prefix.
            return ApiResponse.failed("创建逻辑发货单、出库通知单失败：" + e.getMessage());
        }

    }
}
