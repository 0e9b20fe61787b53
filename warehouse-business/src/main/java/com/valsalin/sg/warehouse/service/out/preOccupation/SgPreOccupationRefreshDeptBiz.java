/*
 * Refreshes the business division of one pre-occupation order for the batch framework by
 * delegating to SgPreOccupationOrderBiz.refreshDept. The batch DTO is not used. The redis key
 * comes from the same SgRedisKey builder as the other pre-occupation tasks.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 预占单刷新事业部
 */
@Service
public class SgPreOccupationRefreshDeptBiz extends AbstractBatchHandleProcessor<SgPreOccupationOrder, SgPreOccupationOrderService, SgBasicBatchDto> {

    private static final Logger log = LoggerFactory.getLogger(SgPreOccupationRefreshDeptBiz.class);

    @Resource
    SgPreOccupationOrderBiz sgPreOccupationOrderBiz;

    @Override
    public ApiResponse<Void> handle(SgPreOccupationOrder preOccupationOrder, SgBasicBatchDto dto, LoginUserInfo loginUserInfo) {
        return sgPreOccupationOrderBiz.refreshDept(preOccupationOrder, loginUserInfo);
    }

    @Override
    public String getRedisKey(SgPreOccupationOrder sgPreOccupationOrder) {
        return SgRedisKey.getPreOccupationOrderRedisKey(sgPreOccupationOrder);
    }

    public String getTaskName() {
        return "预占单刷新事业部";
    }
}
