/*
 * Plugs transfer-bill completion into the shared batch processing base class. handle copies the
 * logged-in user's fields into a business operator object and completes one transfer entity.
 * getRedisKey keys each entity by its bill number.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.service.SgBTransferService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 调拨单完结[应用批量能力]
 *
 */
@Service
public class SgTransferBatchCompleteBiz extends AbstractBatchHandleProcessor<SgBTransfer, SgBTransferService, SgBasicBatchDto> {

    private static final Logger log = LoggerFactory.getLogger(SgTransferBatchCompleteBiz.class);

    @Resource
    private SgTransferCompleteBiz sgTransferCompleteBiz;

    @Override
    public ApiResponse<Void> handle(SgBTransfer entity, SgBasicBatchDto dto, LoginUserInfo userInfo) {

        BizOperatorInfo bizOperatorInfo = new BizOperatorInfo();
        // Only properties whose names match between the login info and the operator info are
        // copied. Fields the operator object has that the login info lacks stay unset.
        BeanConvertUtil.copyProperties(userInfo, bizOperatorInfo);

        // The complete service's response is returned unchanged as this entity's batch result.
        return sgTransferCompleteBiz.completeTransfer(bizOperatorInfo, entity);
    }

    @Override
    public String getRedisKey(SgBTransfer entity) {
        // This key uses the bill number with the "sg_b_transfer:" prefix, unlike the audit batch,
        // which keys on id and type.
        return "sg_b_transfer:" + entity.getBillNo();
    }

    public String getTaskName() {
        return "完结调拨单";
    }
}
