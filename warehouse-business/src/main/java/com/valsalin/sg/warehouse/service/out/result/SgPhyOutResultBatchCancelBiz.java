/*
 * Batch step that cancels the confirmation of one outbound result bill per call. It passes the
 * bill id and the batch request's user to the single-bill cancel-confirm service. Its response is
 * returned unchanged.
 */
package com.valsalin.sg.warehouse.service.out.result;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 取消确认出库结果单
 */
@Service
public class SgPhyOutResultBatchCancelBiz extends AbstractBatchHandleProcessor<SgPhyOutResult, SgPhyOutResultService, SgBasicDeleteDto> {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultBatchCancelBiz.class);

    @Resource
    private SgPhyOutResultCancelConfirmBiz sgPhyOutResultCancelConfirmBiz;

    @Override
    public ApiResponse<Void> handle(SgPhyOutResult sgPhyOutResult, SgBasicDeleteDto dto, LoginUserInfo userInfo) {
        // A new request is built, so only the id and the user reach the cancel-confirm service,
        // not anything else the batch request carries.
        SgBasicDeleteDto param = new SgBasicDeleteDto();
        param.setId(sgPhyOutResult.getId());
        param.setUserInfo(dto.getUserInfo());
        return sgPhyOutResultCancelConfirmBiz.cancelConfirmOutResult(param);
    }

    @Override
    public String getRedisKey(SgPhyOutResult sgPhyOutResult) {
        // Same key form as the other outbound result batch steps: the prefix plus the source bill
        // number and type.
        return "sg_batch:" + SgRedisKey.getOutResultRedisKey(sgPhyOutResult.getSourceBillNo(), sgPhyOutResult.getSourceBillType());
    }

    public String getTaskName() {
        return "出库结果单取消确认";
    }
}
