/*
 * Plugs transfer-bill auditing into the shared batch processing base class. For each transfer
 * entity, handle builds a transfer relation from the batch dto and the entity, then delegates to
 * the single-bill audit. getRedisKey gives a per-bill key built from the bill id and the transfer
 * source-bill type.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.service.SgBTransferService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 调拨单审核[应用批量能力]
 *
 */
@Service
public class SgTransferBatchAuditBiz extends AbstractBatchHandleProcessor<SgBTransfer, SgBTransferService, SgTransferAuditDto> {

    private static final Logger log = LoggerFactory.getLogger(SgTransferBatchAuditBiz.class);

    @Resource
    private SgTransferAuditBiz sgTransferAuditBiz;

    @Resource
    private SgTransferCommonBiz transferCommonBiz;

    @Override
    public ApiResponse<Void> handle(SgBTransfer sgBTransfer, SgTransferAuditDto dto, LoginUserInfo userInfo) {
        // The dto and entity are combined into one relation object first, because the single audit
        // works only on that relation.
        return sgTransferAuditBiz.auditSingleTransfer(transferCommonBiz.buildSgTransferRel(dto, sgBTransfer));
    }

    @Override
    public String getRedisKey(SgBTransfer sgBTransfer) {
        // The key is built from the entity id, not the bill number, plus the transfer type code,
        // with a "sg_batch:" prefix.
        return "sg_batch:" + SgRedisKey.getTransferRedisKey(sgBTransfer.getId(), SourceBillTypeEnum.TRANSFER.getCode());
    }

    public String getTaskName() {
        return "调拨单审核";
    }
}
