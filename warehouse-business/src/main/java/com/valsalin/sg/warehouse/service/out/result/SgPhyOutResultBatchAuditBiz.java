/*
 * Batch step that audits outbound result bills one at a time through the single-bill audit
 * service. For each bill the base processor hands in, handle builds a fresh audit request. That
 * request carries only the bill id, the user from the batch request and the submit service node.
 * getRedisKey gives one key per source bill.
 */
package com.valsalin.sg.warehouse.service.out.result;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillAuditVo;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 审核出库结果单
 */
@Service
public class SgPhyOutResultBatchAuditBiz extends AbstractBatchHandleProcessor<SgPhyOutResult, SgPhyOutResultService, SgPhyOutResultBillAuditDto> {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultBatchAuditBiz.class);

    @Resource
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;

    @Override
    public ApiResponse<Void> handle(SgPhyOutResult sgPhyOutResult, SgPhyOutResultBillAuditDto dto, LoginUserInfo userInfo) {
        SgPhyOutResultBillAuditDto param = new SgPhyOutResultBillAuditDto();
        param.setId(sgPhyOutResult.getId());
        // The user comes from the batch request, not from the userInfo argument.
        param.setUserInfo(dto.getUserInfo());
        param.setServiceNode(ServiceNodeEnum.OUT_RESULT_SUBMIT.getCode());

        ApiResponse<List<SgPhyOutResultBillAuditVo>> response = sgPhyOutResultAuditBiz.auditOutResult(param);
        return new ApiResponse<>(response.getCode(), response.getDesc());
    }

    @Override
    public String getRedisKey(SgPhyOutResult sgPhyOutResult) {
        // The key is built from the source bill number and type, so result bills that share a
        // source bill also share one key.
        return "sg_batch:" + SgRedisKey.getOutResultRedisKey(sgPhyOutResult.getSourceBillNo(), sgPhyOutResult.getSourceBillType());
    }

    public String getTaskName() {
        return "出库结果单审核";
    }
}
