/*
 * Withdraws the approval of a loss report order as a batch task, handing the work to
 * sgLossReprotOrderBiz.withdrawal inside a transaction. The void task calls handle for orders
 * awaiting audit, so in that case the withdrawal joins the caller's transaction.
 */
package com.valsalin.sg.warehouse.service.out.loss;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgLossReportOrderWithdrawalBiz extends AbstractBatchHandleProcessor<SgLossReportOrder, SgLossReportOrderService, SgBasicBatchDto> {
    @Resource
    private SgLossReprotOrderBiz sgLossReprotOrderBiz;

    /**
     * 撤回审批
     */
    @Override
    @Transactional
    public ApiResponse<Void> handle(SgLossReportOrder sgLossReportOrder, SgBasicBatchDto dto, LoginUserInfo userInfo) {
        return sgLossReprotOrderBiz.withdrawal(sgLossReportOrder, dto, userInfo);
    }

    /**
     * Uses the same key as the void task, so both tasks on one order share one key.
     */
    @Override
    public String getRedisKey(SgLossReportOrder sgLossReportOrder) {
        return SgRedisKey.getLossReportOrderRedisKey(sgLossReportOrder);
    }

    public String getTaskName() {
        return "报损单撤回审批";
    }
}
