/*
 * Voids one pre-occupation order as a single item of a batch run. The batch processor calls
 * handle, which goes through this bean's own Spring proxy into voidSgPreOccupationOrder, so that
 * method's transaction and log annotation take effect. Only to-be-submitted and to-be-audit orders
 * pass the status check. A to-be-audit order is first withdrawn through
 * SgPreOccupationOrderWithdrawalBiz. Both paths then move the status to cancel and write an
 * operation log.
 */
package com.valsalin.sg.warehouse.service.out.preOccupation;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBillStatusEnum;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预占单作废
 */
@Service
public class SgPreOccupationOrderVoidBiz extends AbstractBatchHandleProcessor<SgPreOccupationOrder, SgPreOccupationOrderService, SgBasicBatchDto> {

    @Autowired
    SgPreOccupationOrderService sgPreOccupationOrderService;
    @Autowired
    SgPreOccupationOrderItemService sgPreOccupationOrderItemService;
    @Autowired
    SgStoreService sgStoreService;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    @Autowired
    SgSendOccupyBiz sgSendOccupyBiz;
    @Autowired
    SgPreOccupationOrderWithdrawalBiz sgPreOccupationOrderWithdrawalBiz;
    @Autowired
    SgPreOccupationOrderVoidBiz sgPreOccupationOrderVoidBiz;

    @Override
    public ApiResponse handle(SgPreOccupationOrder sgPreOccupationOrder, SgBasicBatchDto dto, LoginUserInfo loginUserInfo) {
        return sgPreOccupationOrderVoidBiz.voidSgPreOccupationOrder(sgPreOccupationOrder, dto, loginUserInfo);
    }

    /**
     * Rejections are returned as failed responses, not thrown, so rollbackFor only acts on
     * exceptions raised by the called services.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse voidSgPreOccupationOrder(SgPreOccupationOrder sgPreOccupationOrder, SgBasicBatchDto dto, LoginUserInfo loginUserInfo) {
        // 待提交,待审核状态才可以作废
        Set<String> canVoidBillStatus = new HashSet<>(2);
        // Any other status, including null, fails here before anything is written; a cancelled
        // order, for example, gets this same message.
        canVoidBillStatus.add(SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
        canVoidBillStatus.add(SgPreOccupationOrderBillStatusEnum.TO_BE_AUDIT.getCode());
        if (!canVoidBillStatus.contains(sgPreOccupationOrder.getBillStatus())) {
            return ApiResponse.failed("待提交和待审核状态才可以作废");
        }
        // 待提交状态直接作废
        if (StringUtils.equals(SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode(), sgPreOccupationOrder.getBillStatus())) {
            // Status update whose arguments are the to-be-submitted code and the cancel code. A
            // false result is reported with the same not-voidable message as the status check.
            boolean isUpdate = sgPreOccupationOrderService.upadteBillStatus(sgPreOccupationOrder.getId(), SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode(),
                    SgPreOccupationOrderBillStatusEnum.CANCEL.getCode(), loginUserInfo);
            if (!isUpdate) {
                return ApiResponse.failed("待提交和待审核状态才可以作废");
            }
        }
        // 待审核状态先取消提交，再作废
        if (StringUtils.equals(SgPreOccupationOrderBillStatusEnum.TO_BE_AUDIT.getCode(), sgPreOccupationOrder.getBillStatus())) {
            // Withdraws the submission first. If it fails, its description is passed back and the
            // void stops before any status update.
            ApiResponse<Void> cancelAuditResponse = sgPreOccupationOrderWithdrawalBiz.handle(sgPreOccupationOrder, dto, loginUserInfo);
            if (!cancelAuditResponse.isSuccess()) {
                return ApiResponse.failed(cancelAuditResponse.getDesc());
            }
            // Passes the same to-be-submitted and cancel pair as the direct branch, so it runs
            // only after the withdrawal above has succeeded.
            boolean isUpdate = sgPreOccupationOrderService.upadteBillStatus(sgPreOccupationOrder.getId(), SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode(),
                    SgPreOccupationOrderBillStatusEnum.CANCEL.getCode(), loginUserInfo);
            if (!isUpdate) {
                return ApiResponse.failed("待提交和待审核状态才可以作废");
            }
        }
        // Reached only after one of the two branches succeeded. Records the void against
        // sg_pre_occupation_order under the user's full name.
        InnerLog.addLogWithUserName(sgPreOccupationOrder.getId(), "作废预占单", "sg_pre_occupation_order",null, "作废",loginUserInfo.getFullName());
        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(SgPreOccupationOrder preOccupationOrder) {
        // Uses the same key builder as the withdrawal and refresh-division processors, so all
        // three batch tasks derive their key from the order in the same way.
        return SgRedisKey.getPreOccupationOrderRedisKey(preOccupationOrder);
    }

    public String getTaskName() {
        return "预占单作废";
    }

}
