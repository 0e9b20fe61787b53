/*
 * Writes a recalculated begin cost price from a stock-change message back onto the bill that
 * caused the change. consumer drops messages with a null or negative price, then routes by bill
 * type. Physical-warehouse adjust bills get their item cost updated. Loss reports update the
 * outbound result item and header costs plus the loss report's own item cost. Every other type
 * updates outbound result costs and may queue a cost sync task. Each handler holds a Redis lock
 * keyed by source bill while it writes, and all of them run inside the transaction opened by
 * consumer.
 */
package com.valsalin.sg.warehouse.service.cost.adjust;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillTypeEnum;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustSyncTask;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustItemService;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportOrderOutBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 调整成本消息消费
 */
@Service
public class SgPhyOutCostAdjustConsumerBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutCostAdjustConsumerBiz.class);

    @Autowired
    SgPhyOutResultItemService outResultItemService;

    @Autowired
    SgBPhyAdjustItemService adjustItemService;

    /**
     * Loads the adjust bill header whose source bill number and type form the lock key in
     * handlePhyAdjust.
     */
    @Autowired
    SgBPhyAdjustService adjustService;

    @Autowired
    SgPhyOutResultService outResultService;

    @Resource
    SgLossReportOrderOutBiz sgLossReportOrderOutBiz;


    @Resource
    private SgGoodsOwnerService goodsOwnerService;


    /**
     * Decides which bill types get a cost sync task, and stores that task.
     */
    @Resource
    private SgBPhyCostAdjustSyncTaskBiz sgBPhyCostAdjustSyncTaskBiz;

    /**
     * rollbackFor covers checked exceptions too, so anything escaping rolls back.
     * handleAdjustOutResult and handleLossReport catch their own exceptions and mark rollback-only
     * instead.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> consumer(SgPhyStorageItemUpdateCommonModelDto dto) {
        if (log.isInfoEnabled()) {
            log.info("Start SgPhyOutCostAdjustConsumerBiz.consumer.param={};", JSONObject.toJSONString(dto));
        }
        Integer billType = dto.getBillType();
        // 跳过空和负数调整
        if (dto.getBeginCostPrice() == null || dto.getBeginCostPrice().compareTo(BigDecimal.ZERO) < 0) {
            // Zero passes the check above, so a zero cost is written like any other price. Skipped
            // messages are still reported as consumed.
            return ApiResponse.success();
        }
        //实体仓调整 调整单
        if (SourceBillTypeEnum.ADJUST.getCode() == billType) {
            return handlePhyAdjust(dto);
        }else if(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode() == billType){
            return handleLossReport(dto);
        }
        //其他单据出库结果单
        return handleAdjustOutResult(dto);
    }

    /**
     * 单据出库结果单
     */
    private ApiResponse<Void> handleAdjustOutResult(SgPhyStorageItemUpdateCommonModelDto dto) {
        // The key depends only on source bill number and bill type, so messages for different
        // items of one bill are processed one at a time.
        String lockKsy = SgRedisKey.getOutResultCostPriceRedisKey(dto.getSourceBillNo(), dto.getBillType());
        try {
            // The lock is acquired inside the outer try, so a locking failure also ends in the
            // catch below with a failed response.
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKsy);
            try {
                // A missing outbound result is not an error: nothing is updated and success is
                // returned.
                Optional.ofNullable(outResultService.getById(dto.getBillId()))
                        .ifPresent(sgPhyOutResult -> {

                            // 根据配置选择是否需要更新
                            boolean isCalculateCostsFlag = Optional.ofNullable(goodsOwnerService.getById(sgPhyOutResult.getMdmBelongCompanyId()))
                                    .map(a -> a.getIsCalculateCosts() == 1).orElse(true);
                            // Cost is written when the owner found by mdmBelongCompanyId is
                            // missing or has isCalculateCosts equal to 1. Any other value skips
                            // the updates and the sync task.
                            if (isCalculateCostsFlag){

                                BigDecimal forexPriceCost = dto.getBeginForexCostPrice();
                                // The sign is dropped so that outbound decrements still give
                                // positive totals.
                                BigDecimal qtyChange = dto.getQtyChange().abs();
                                outResultItemService.updateAdjustItemCostOne(dto.getBeginCostPrice(), dto.getBillItemId(),forexPriceCost);
                                // The header total is unit price times quantity. For example,
                                // price 12.50 with qtyChange -4 gives 50.00, and the forex total
                                // is computed the same way. A null forex price or qtyChange throws
                                // here and lands in the outer catch.
                                outResultService.updateAdjustCostOne(dto.getBeginCostPrice().multiply(qtyChange), dto.getBillId(),forexPriceCost.multiply(qtyChange));
                                // Task creation has its own catch, so its exceptions are only
                                // logged. They do not reach the outer handler, set rollback-only
                                // or change the success result.
                                try {
                                    boolean isSupport = sgBPhyCostAdjustSyncTaskBiz.isSupportOutInResultCostToFcSourceBillType(dto.getBillType());
                                    if (isSupport) {
                                        SgBPhyCostAdjustSyncTask costAdjustSyncTask = new SgBPhyCostAdjustSyncTask();
                                        costAdjustSyncTask.setBillDate(dto.getBillDate());
                                        costAdjustSyncTask.setPsCSkuEcode(dto.getPsCSkuEcode());
                                        costAdjustSyncTask.setCostEnd(dto.getBeginCostPrice());
                                        costAdjustSyncTask.setBillType(dto.getBillType());
                                        // The id is stored as text; without a billId the task is
                                        // inserted with no outbound result id.
                                        if (dto.getBillId() != null) {
                                            costAdjustSyncTask.setSgPhyOutResultIds(dto.getBillId().toString());
                                        }
                                        sgBPhyCostAdjustSyncTaskBiz.insertTask(costAdjustSyncTask);
                                    }
                                } catch (Exception e) {
                                    log.error("Start SgPhyOutCostAdjustConsumerBiz.handleAdjustOutResult 新增出库结果单成本同步销售应收任务 error", e);
                                }
                            }
                        });
            } finally {
                SgRedisLockUtils.unlock(lock, lockKsy, log, this.getClass().getName());
            }
        } catch (Exception ex) {
            log.error("Start SgPhyOutCostAdjustConsumerBiz.consumer.error={};", Throwables.getStackTraceAsString(ex));
            // The exception is swallowed, so the transactional proxy would otherwise commit.
            // Marking rollback-only undoes the cost updates made before the failure. The check
            // avoids asking for a transaction status when none is bound.
            if (TransactionSynchronizationManager.isActualTransactionActive()) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
            return ApiResponse.failed("消费失败");
        }


        return ApiResponse.success();
    }

    /**
     * 损溢单
     */
    private ApiResponse<Void> handleLossReport(SgPhyStorageItemUpdateCommonModelDto dto) {
        // Locks with getOutResultRedisKey, not the cost-price key builder used by
        // handleAdjustOutResult.
        String lockKsy = SgRedisKey.getOutResultRedisKey(dto.getSourceBillNo(), dto.getBillType());
        try {
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKsy);
            try {
                // Unlike the generic path, there is no existence or goods-owner check. The
                // outbound result item and header are updated unconditionally, with the same
                // price-times-absolute-quantity totals.
                BigDecimal forexAmtCost = dto.getBeginForexCostPrice();
                BigDecimal qtyChange = dto.getQtyChange().abs();
                outResultItemService.updateAdjustItemCostOne(dto.getBeginCostPrice(), dto.getBillItemId(),forexAmtCost);
                outResultService.updateAdjustCostOne(dto.getBeginCostPrice().multiply(qtyChange), dto.getBillId(),forexAmtCost.multiply(qtyChange));

                // The loss report's own item cost is then updated from the same dto, still under
                // the lock and in the same transaction.
                sgLossReportOrderOutBiz.updateItemOutPriceCostOne(dto);
            } finally {
                SgRedisLockUtils.unlock(lock, lockKsy, log,this.getClass().getName());
            }
        } catch (Exception ex) {
            log.error("Start SgPhyOutCostAdjustConsumerBiz.handleLossReport.consumer.error={};", Throwables.getStackTraceAsString(ex));
            if (TransactionSynchronizationManager.isActualTransactionActive()) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
            return ApiResponse.failed("消费失败");
        }
        return ApiResponse.success();
    }

    /**
     * 实体仓调整单
     */
    private ApiResponse<Void> handlePhyAdjust(SgPhyStorageItemUpdateCommonModelDto dto) {
        // The bill is loaded before the try, so a missing bill throws here without taking the
        // lock. The exception propagates out of consumer and rolls the transaction back.
        SgBPhyAdjust adjust = adjustService.getById(dto.getBillId());
        String sourceBillNo = CharSequenceUtil.isNotBlank(adjust.getSourceBillNo()) ? adjust.getSourceBillNo() : adjust.getBillNo();
        Integer sourceBillType = adjust.getSourceBillType() == null ? adjust.getBillType() : adjust.getSourceBillType();
        // Source fields take priority over the adjust bill's own fields. For example, a blank
        // source bill number, bill number A1 and no source type with bill type 3 give
        // sg_phy_adjust:A1:3.
        String lockKey = "sg_phy_adjust:" + sourceBillNo + ":" + sourceBillType;
        try {
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                // Beginning adjust bills are recognized only after locking. The return still
                // passes through finally, so the lock is released and no cost is written.
                if (SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST.getCode().equals(adjust.getBillType())){
                    return ApiResponse.success();
                }
                BigDecimal forexPriceCost = dto.getBeginForexCostPrice();
                adjustItemService.updateAdjustItemCost(dto.getBeginCostPrice(), dto.getBillItemId(),forexPriceCost);
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, log,this.getClass().getName());
            }
        } catch (Exception ex) {
            log.error("Start SgPhyOutCostAdjustConsumerBiz.consumer.error={};", Throwables.getStackTraceAsString(ex));
            // This catch returns failure without setting rollback-only, unlike the other two
            // handlers.
            return ApiResponse.failed("消费失败");
        }
        return ApiResponse.success();
    }
}
