/*
 * Lets a batch processing framework resend out notices to the WMS. For each notice, handle asks
 * SgPhyOutNoticesToWmsBiz to resend by id. getRedisKey gives the per-notice key, built from the
 * source bill number and type.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgPhyOutNoticesBatchToWmsBiz extends AbstractBatchHandleProcessor<SgPhyOutNotices, SgPhyOutNoticesService, SgBasicDeleteDto> {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesBatchToWmsBiz.class);

    @Resource
    private SgPhyOutNoticesToWmsBiz sgPhyOutNoticesToWmsBiz;

    @Override
    public ApiResponse<Void> handle(SgPhyOutNotices sgPhyOutNotices, SgBasicDeleteDto dto, LoginUserInfo userInfo) {
        ApiResponse<Long> response = sgPhyOutNoticesToWmsBiz.againToWms(sgPhyOutNotices.getId());

        // Only the code and description are carried over; the Long content of the resend response
        // is dropped.
        return new ApiResponse(response.getCode(), response.getDesc());
    }

    @Override
    public String getRedisKey(SgPhyOutNotices sgPhyOutNotices) {
        // Notices with the same source bill number and type share one key.
        return "sg_batch:" + SgRedisKey.getOutNoticeRedisKey(sgPhyOutNotices.getSourceBillNo(), sgPhyOutNotices.getSourceBillType());
    }

    public String getTaskName() {
        return "出库通知单完结";
    }
}
