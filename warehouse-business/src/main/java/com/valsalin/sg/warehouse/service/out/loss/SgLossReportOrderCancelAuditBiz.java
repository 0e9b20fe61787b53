/*
 * Batch processor for cancelling the audit of loss report orders. For each order, it hands the
 * work to the loss report order biz's cancelAudit method and supplies a Redis key built from that
 * order, which the batch base class asks for.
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

/**
 * @desc: 报损单取消审核
 **/
@Service
public class SgLossReportOrderCancelAuditBiz extends AbstractBatchHandleProcessor<SgLossReportOrder, SgLossReportOrderService, SgBasicBatchDto> {

    @Resource
    SgLossReprotOrderBiz sgLossReprotOrderBiz;

    @Override
    public ApiResponse<Void> handle(SgLossReportOrder sgLossReportOrder, SgBasicBatchDto dto, LoginUserInfo userInfo) {
        return sgLossReprotOrderBiz.cancelAudit(sgLossReportOrder, dto, userInfo);
    }

    @Override
    public String getRedisKey(SgLossReportOrder sgLossReportOrder) {
        return SgRedisKey.getLossReportOrderRedisKey(sgLossReportOrder);
    }

    /**
     * Returns the fixed label shown for this batch task.
     */
    public String getTaskName() {
        return "报损单取消审核";
    }
}
