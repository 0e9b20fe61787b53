/*
 * Batch step that resends the message for one outbound result bill through the audit service's
 * resend call. It uses the bill id and the batch request's user.
 */
package com.valsalin.sg.warehouse.service.out.result;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 回传出库结果单
 */
@Service
public class SgPhyOutResultBatchReturnBiz extends AbstractBatchHandleProcessor<SgPhyOutResult, SgPhyOutResultService, SgPhyOutResultBillAuditDto> {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultBatchReturnBiz.class);

    @Resource
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;

    @Override
    public ApiResponse<Void> handle(SgPhyOutResult sgPhyOutResult, SgPhyOutResultBillAuditDto dto, LoginUserInfo userInfo) {
        // The resend returns String content. Only the code and description are kept, to fit the
        // Void result the batch step returns.
        ApiResponse<String> response = sgPhyOutResultAuditBiz.resendMq(sgPhyOutResult.getId(), dto.getUserInfo());
        return new ApiResponse<>(response.getCode(), response.getDesc());
    }

    @Override
    public String getRedisKey(SgPhyOutResult sgPhyOutResult) {
        // The key comes from the source bill number and type, the same form the other outbound
        // result batch steps use.
        return "sg_batch:" + SgRedisKey.getOutResultRedisKey(sgPhyOutResult.getSourceBillNo(), sgPhyOutResult.getSourceBillType());
    }

    public String getTaskName() {
        return "出库结果单回传";
    }
}
