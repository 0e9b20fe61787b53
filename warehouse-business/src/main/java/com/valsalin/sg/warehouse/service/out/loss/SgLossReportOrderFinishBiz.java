/*
 * Plugs loss report completion into the generic batch handler: each order is finished by
 * delegating to the shared loss report logic. The Redis key comes from that same order, and a
 * fixed task name labels the job.
 */
package com.valsalin.sg.warehouse.service.out.loss;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgLossFinishBatchDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @description: 报损单个完成
 */
@Service
public class SgLossReportOrderFinishBiz extends AbstractBatchHandleProcessor<SgLossReportOrder, SgLossReportOrderService, SgLossFinishBatchDto>  {

    @Resource
    SgLossReprotOrderBiz sgLossReprotOrderBiz;

    @Override
    public ApiResponse handle(SgLossReportOrder sgLossReportOrder, SgLossFinishBatchDto dto, LoginUserInfo loginUserInfo) {
        // Returns the finish result unchanged, so any success or failure response from the shared
        // logic reaches the caller as is.
        return sgLossReprotOrderBiz.finish(sgLossReportOrder, dto, loginUserInfo);
    }

    @Override
    public String getRedisKey(SgLossReportOrder sgLossReportOrder) {
        // The key depends only on the order passed in, not on the batch dto or the user.
        return SgRedisKey.getLossReportOrderRedisKey(sgLossReportOrder);
    }

    public String getTaskName() {
        return "报损单报损完成";
    }
}
