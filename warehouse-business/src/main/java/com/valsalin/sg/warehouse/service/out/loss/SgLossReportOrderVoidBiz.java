/*
 * Cancels a loss report order as one batch task. handle goes through the injected proxy of this
 * bean into voidSgLossReportOrder, which runs in a transaction that rolls back on any exception.
 * An order awaiting submission is moved straight to cancelled. An order awaiting audit is first
 * withdrawn through SgLossReportOrderWithdrawalBiz and then cancelled. Any other status, a failed
 * withdrawal, or a status update that returns false gives a failed response; success writes an
 * operation log entry.
 */
package com.valsalin.sg.warehouse.service.out.loss;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.service.SgLossReportOrderItemService;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderBillStatusEnum;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgLossReportOrderVoidBiz extends AbstractBatchHandleProcessor<SgLossReportOrder, SgLossReportOrderService, SgBasicBatchDto> {
    @Autowired
    SgLossReportOrderService sgLossReportOrderService;
    @Autowired
    SgLossReportOrderItemService sgLossReportOrderItemService;
    @Autowired
    SgStoreService sgStoreService;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    @Autowired
    SgSendOccupyBiz sgSendOccupyBiz;
    @Autowired
    SgLossReportOrderWithdrawalBiz sgLossReportOrderWithdrawalBiz;
    /**
     * Spring resolves this self-reference to this bean's proxy, and handle calls into that proxy.
     */
    @Autowired
    SgLossReportOrderVoidBiz sgLossReportOrderVoidBiz;
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * 作废，经由注入的自身代理调用，使事务注解生效
     */
    @Override
    public ApiResponse handle(SgLossReportOrder sgLossReportOrder, SgBasicBatchDto dto, LoginUserInfo userInfo) {
        return sgLossReportOrderVoidBiz.voidSgLossReportOrder(sgLossReportOrder, dto, userInfo);
    }

    /**
     * 作废
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse voidSgLossReportOrder(SgLossReportOrder sgLossReportOrder, SgBasicBatchDto dto, LoginUserInfo userInfo) {
        // Only the two statuses added below may be voided, and the set is rebuilt on every call.
        Set<String> canVoidBillStatus =new HashSet<>(2);
        canVoidBillStatus.add(SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
        canVoidBillStatus.add(SgLossReportOrderBillStatusEnum.TO_BE_AUDIT.getCode());
        // 判断状态,不能作废则返回错误信息
        if (!canVoidBillStatus.contains(sgLossReportOrder.getBillStatus())) {
            return ApiResponse.failed("待提交和待审核状态才可以作废");
        }
        // An order awaiting submission needs no withdrawal and is cancelled with one status
        // update; a false result gets the same failure message as a wrong status.
        if (StringUtils.equals(SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode(), sgLossReportOrder.getBillStatus())) {
            boolean isUpdate = sgLossReportOrderService.upadteBillStatus(sgLossReportOrder.getId(), SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode(), SgLossReportOrderBillStatusEnum.CANCELLED.getCode(), userInfo);
            if (!isUpdate) {
                return ApiResponse.failed("待提交和待审核状态才可以作废");
            }
        }
        if (StringUtils.equals(SgLossReportOrderBillStatusEnum.TO_BE_AUDIT.getCode(), sgLossReportOrder.getBillStatus())){
            // The withdrawal runs first and joins this transaction, because its handle uses
            // default propagation; if it fails, its description is passed back unchanged.
            ApiResponse<Void> cancelAuditResponse=sgLossReportOrderWithdrawalBiz.handle(sgLossReportOrder, dto, userInfo);
            if (!cancelAuditResponse.isSuccess()) {
                return ApiResponse.failed(cancelAuditResponse.getDesc());
            }
            // This passes the to-be-submitted code as the prior status, the same as the first
            // branch, and runs only after the withdrawal above has succeeded.
            boolean isUpdate = sgLossReportOrderService.upadteBillStatus(sgLossReportOrder.getId(),  SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode(), SgLossReportOrderBillStatusEnum.CANCELLED.getCode(), userInfo);
            if (!isUpdate) {
                return ApiResponse.failed("待提交和待审核状态才可以作废");
            }
        }
        // Reached only after one of the two branches succeeds, because any other status has
        // already returned; the entry is logged against the order id with the user's full name.
        InnerLog.addLogWithUserName(sgLossReportOrder.getId(), "作废报损单", "sg_loss_report_order", null, "作废", userInfo.getFullName());
        return ApiResponse.success();
    }



    /**
     * Uses the same key as the withdrawal task, so voiding and withdrawing one order share one
     * key.
     */
    @Override
    public String getRedisKey(SgLossReportOrder sgLossReportOrder) {
        return SgRedisKey.getLossReportOrderRedisKey(sgLossReportOrder);
    }

    /**
     * Display name of this batch task.
     */
    public String getTaskName() {
        return "报损单作废";
    }
}
