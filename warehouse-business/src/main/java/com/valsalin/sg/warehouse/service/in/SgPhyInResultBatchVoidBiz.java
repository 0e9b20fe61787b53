/*
 * Batch processor that voids inbound result bills one at a time through
 * AbstractBatchHandleProcessor. For each bill, handle copies that bill's id and the batch
 * request's user info into a new request. It passes the request to the single-bill void service
 * and returns that service's response as the result for the bill.
 */
package com.valsalin.sg.warehouse.service.in;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 入库结果单批处理-作废
 */
@Service
public class SgPhyInResultBatchVoidBiz extends AbstractBatchHandleProcessor<SgBPhyInResult, SgBPhyInResultService, SgBasicDeleteDto> {
    private static final Logger log = LoggerFactory.getLogger(SgPhyInResultBatchVoidBiz.class);
    @Resource
    private SgPhyInResultVoidBiz sgPhyInResultVoidBiz;


    @Override
    public ApiResponse<Void> handle(SgBPhyInResult sgBPhyInResult, SgBasicDeleteDto sgBasicDeleteDto, LoginUserInfo loginUserInfo) {
        // Uses a fresh request with a single id so the void service acts only on the current bill.
        // The user info is taken from the batch dto, and the loginUserInfo parameter goes unused.
        SgBasicDeleteDto param = new SgBasicDeleteDto();
        param.setId(sgBPhyInResult.getId());
        param.setUserInfo(sgBasicDeleteDto.getUserInfo());
        return sgPhyInResultVoidBiz.voidInResult(param);
    }

    @Override
    public String getRedisKey(SgBPhyInResult sgBPhyInResult) {
        // Produces the same "sg_batch:"-prefixed key as the confirm processor for a given bill, so
        // confirm and void batches on one bill use the same Redis key.
        return "sg_batch:" + SgRedisKey.getInResultRedisKey(sgBPhyInResult);
    }

    public String getTaskName() {
        return "入库结果单作废";
    }
}
