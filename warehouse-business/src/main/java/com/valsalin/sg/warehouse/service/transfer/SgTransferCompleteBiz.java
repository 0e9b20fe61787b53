/*
 * Completes transfer bills, forcing their out and in notices to finish and marking the transfer
 * fully out and fully in. The outer method validates the request, then handles each bill under a
 * Redis lock keyed by bill number and calls the per-bill method. The per-bill method checks the
 * status and completes the linked out notice, reading a failure count from the result. It
 * completes the in notice unless it is already fully received, then updates the bill status. The
 * first failing bill ends the loop; a failed response returned without throwing does not mark the
 * transaction for rollback by itself.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgBasicMultipleOperationsDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBTransferService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesCompleteBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesCompleteBiz;

import jakarta.annotation.Resource;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgTransferCompleteBiz {

    private static final Logger log = LoggerFactory.getLogger(SgTransferCompleteBiz.class);

    @Resource
    private SgTransferCommonBiz transferCommonBiz;
    @Resource
    private SgBTransferService transferService;

    @Autowired
    BaseDaoInitialService initialService;

    @Autowired
    private SgPhyOutNoticesCompleteBiz sgPhyOutNoticesCompleteBiz;

    @Autowired
    private SgBPhyInNoticesCompleteBiz sgBPhyInNoticesCompleteBiz;

    @Autowired
    private SgBPhyInNoticesService sgBPhyInNoticesService;


    @Transactional(rollbackFor = Exception.class)
    public ApiResponse completeTransfer(SgTransferAuditDto sgTransferAuditDto, BizOperatorInfo bizOperatorInfo) {
        ApiResponse<List<SgBTransfer>> checkResult = transferCommonBiz.checkCompleteParams(sgTransferAuditDto);
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }
        List<SgBTransfer> transferList = checkResult.getContent();
        for (SgBTransfer transfer : transferList) {

            // The lock is per bill number and is released after the transaction completes, even
            // when completion fails or throws.
            String lockKey = "sg_b_transfer:" + transfer.getBillNo();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                // This is a direct call on this, so it runs inside the outer method's transaction
                // rather than in one of its own.
                ApiResponse completeOutNoticeRes = this.completeTransfer(bizOperatorInfo, transfer);
                if (!completeOutNoticeRes.isSuccess()) {
                    return completeOutNoticeRes;
                }
            } catch (Exception e) {
                // An exception from one bill is logged against that bill as a completion failure,
                // and its message is returned. Later bills in the list are not attempted.
                e.printStackTrace();
                InnerLog.addLog(transfer.getId(), "调拨单-完结失败", "sg_b_transfer", null,"完结");
                return ApiResponse.failed(e.getMessage());
            } finally {
                SgRedisLockUtils.unlockAfterCompletion(Collections.singletonList(lock));
            }

        }
        return ApiResponse.success();

    }

    @Transactional(rollbackFor = Exception.class)
    public ApiResponse completeTransfer(BizOperatorInfo bizOperatorInfo, SgBTransfer transfer) {
        // The per-bill status check runs before any notice is touched, so a bill in the wrong
        // state returns its failure with no writes.
        ApiResponse checkResult = transferCommonBiz.checkStatus(transfer);
        if (!checkResult.isSuccess()) {
            return checkResult;
        }
        //出库通知单处理完结
        SgBasicMultipleOperationsDto completeOutNotices = new SgBasicMultipleOperationsDto();
        completeOutNotices.setId(transfer.getSgPhyOutNoticesId());
        // The out notice is identified only by the id stored on the transfer.
        ApiResponse completeOutNoticeRes = sgPhyOutNoticesCompleteBiz.loopCompleteOutNotices(completeOutNotices, bizOperatorInfo);
        log.info("出库通知单完成返回值:" + JSON.toJSONString(completeOutNoticeRes));
        if (!completeOutNoticeRes.isSuccess()) {
            return ApiResponse.failed(completeOutNoticeRes.getDesc());
        }
        // The result content is read by JSON path. If failNum is absent, the null cannot be
        // unboxed to int and throws, which the outer catch turns into a failed response.
        int failNum=(int) JSONPath.eval(completeOutNoticeRes.getContent(), "$.failNum");
        // Any positive count fails the whole bill. For example, one failure out of three notices
        // returns that result's failReason, and the transfer status is left unchanged.
        if(failNum>0) {
            String failReason= (String) JSONPath.eval(completeOutNoticeRes.getContent(), "$.failReason");
            return ApiResponse.failed(failReason);
        }

        SgBPhyInNotices inNotices=sgBPhyInNoticesService.getById(transfer.getSgBPhyInNoticesId());
        // An in notice already in the all-in status is left alone; any other status is completed
        // first.
        if(!inNotices.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_ALL.getCode())) {
            //入库通知单处理完结
            SgBasicDeleteDto completeInNotices = new SgBasicDeleteDto();
            completeInNotices.setId(transfer.getSgBPhyInNoticesId());
            ApiResponse completeInNoticeRes = sgBPhyInNoticesCompleteBiz.completeInNotices(completeInNotices);
            log.info("入库通知单完成返回值:" + JSON.toJSONString(completeInNoticeRes));
            if (!completeInNoticeRes.isSuccess()) {
                return ApiResponse.failed(completeInNoticeRes.getDesc());
            }
        }



        // A partial entity holding only the id and the new status is updated, after the base
        // service fills its system fields, so the other columns are not rewritten.
        SgBTransfer update = new SgBTransfer();
        update.setId(transfer.getId());
        update.setBillStatus(TransferBillStatusEnum.AUDITED_ALL_OUT_ALL_IN.getCode());
        initialService.initialUpdateBaseDaoSystemValue(update);
        transferService.updateById(update);
        InnerLog.addLog(transfer.getId(), "调拨单-完结成功", "sg_b_transfer", null,"完结");
        return ApiResponse.success();

    }


}
