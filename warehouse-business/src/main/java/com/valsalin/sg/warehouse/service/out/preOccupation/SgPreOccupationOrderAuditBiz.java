/*
 * Plugs pre-occupation order audit submission into the batch processing base class: each order is
 * passed to SgPreOccupationOrderBiz.audit with the login user, and its response is returned. A
 * Redis key is also supplied for each order, along with a fixed task name.
 */
package com.valsalin.sg.warehouse.service.out.preOccupation;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgPreOccupationOrderAuditBiz extends AbstractBatchHandleProcessor<SgPreOccupationOrder, SgPreOccupationOrderService, SgBasicBatchDto> {
    @Autowired
    SgPreOccupationOrderBiz sgPreOccupationOrderBiz;

    @Override
    public ApiResponse<Void> handle(SgPreOccupationOrder sgPreOccupationOrder, SgBasicBatchDto dto, LoginUserInfo userInfo) {
        // The batch DTO is ignored; only the order and the login user reach the audit.
        return sgPreOccupationOrderBiz.audit(sgPreOccupationOrder, userInfo);
    }

    @Override
    public String getRedisKey(SgPreOccupationOrder sgPreOccupationOrder) {
        // The key is derived from the order entity itself, not from an id plus a bill type as in
        // the item-delete path.
        return SgRedisKey.getPreOccupationOrderRedisKey(sgPreOccupationOrder);
    }

    public String getTaskName() {
        return "预占单提交审核";
    }
}
