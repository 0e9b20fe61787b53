/*
 * Withdraws the submission of one pre-occupation order for the batch framework by delegating to
 * SgPreOccupationOrderBiz.withdrawal. The batch DTO is not passed on. The void processor also
 * calls handle directly before cancelling a to-be-audit order.
 */
package com.valsalin.sg.warehouse.service.out.preOccupation;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预占单取消提交
 */
@Service
public class SgPreOccupationOrderWithdrawalBiz extends AbstractBatchHandleProcessor<SgPreOccupationOrder, SgPreOccupationOrderService, SgBasicBatchDto> {

    @Resource
    SgPreOccupationOrderBiz sgPreOccupationOrderBiz;

    /**
     * Runs in a transaction. When the void processor calls it, it joins that caller's transaction
     * under Spring's default propagation, so a later exception there rolls back the withdrawal
     * too.
     */
    @Transactional
    @Override
    public ApiResponse<Void> handle(SgPreOccupationOrder sgPreOccupationOrder, SgBasicBatchDto dto, LoginUserInfo loginUserInfo) {
        return sgPreOccupationOrderBiz.withdrawal(sgPreOccupationOrder, loginUserInfo);
    }

    @Override
    public String getRedisKey(SgPreOccupationOrder preOccupationOrder) {
        return SgRedisKey.getPreOccupationOrderRedisKey(preOccupationOrder);
    }

    public String getTaskName() {
        return "预占单取消提交";
    }

}
