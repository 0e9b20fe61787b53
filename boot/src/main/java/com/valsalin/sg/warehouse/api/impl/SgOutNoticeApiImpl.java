/*
 * Handles outbound notices: create, batch create, void, OMS void, query and salesman update. Each
 * operation has its own business bean. Every method hands its DTO straight to that bean and
 * returns the bean's ApiResponse unchanged, so validation, status and messages are produced there.
 * The two void paths share DTO and result types but call different beans, so choosing an endpoint
 * chooses the void logic.
 */
package com.valsalin.sg.warehouse.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.api.SgOutNoticeApi;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillBatchSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillVoidVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillBatchSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillQueryDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillUpdateDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillVoidDto;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesBatchSaveBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesQueryBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesSaveBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesUpdateBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesVoidBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesVoidOmsBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 出库通知单 API 服务端
 */
@RestController
@RequestMapping("api/sg/warehouse/out/notice")
public class SgOutNoticeApiImpl implements SgOutNoticeApi {

    @Resource
    private SgPhyOutNoticesSaveBiz sgPhyOutNoticesSaveBiz;
    /**
     * Handles the standard void path; OMS voids go to sgPhyOutNoticesVoidOmsBiz instead.
     */
    @Resource
    private SgPhyOutNoticesVoidBiz sgPhyOutNoticesVoidBiz;
    @Resource
    private SgPhyOutNoticesQueryBiz sgPhyOutNoticesQueryBiz;
    /**
     * Batch creation has its own bean rather than repeating the single save.
     */
    @Resource
    private SgPhyOutNoticesBatchSaveBiz sgPhyOutNoticesBatchSaveBiz;
    @Resource
    private SgPhyOutNoticesVoidOmsBiz sgPhyOutNoticesVoidOmsBiz;
    @Resource
    private SgPhyOutNoticesUpdateBiz sgPhyOutNoticesUpdateBiz;

    @Override
    public ApiResponse<SgPhyOutNoticesBillSaveVo> createOutNotice(SgPhyOutNoticesBillSaveDto createNoticesBillDto) {
        // The API method is createOutNotice, while the bean method is saveOutNotices.
        return sgPhyOutNoticesSaveBiz.saveOutNotices(createNoticesBillDto);
    }

    @Override
    public ApiResponse<SgPhyOutNoticesBillVoidVo> voidOutNotice(SgPhyOutNoticesBillVoidDto getNotice) {
        // Standard void, delegated one-to-one with the bean's response returned unchanged.
        return sgPhyOutNoticesVoidBiz.voidOutNotices(getNotice);
    }

    @Override
    public ApiResponse<SgPhyOutNoticesBillDetailVo> queryOutNotice(SgPhyOutNoticesBillQueryDto getNoticeDto) {
        // Detail query for a notice; the DTO is passed through unchanged.
        return sgPhyOutNoticesQueryBiz.queryOutNotices(getNoticeDto);
    }

    @Override
    public ApiResponse<SgPhyOutNoticesBillBatchSaveVo> batchCreateOutNotice(SgPhyOutNoticesBillBatchSaveDto createNoticesBillDto) {
        // Uses a separate batch DTO and result VO, handled in one bean call rather than a loop
        // over createOutNotice.
        return sgPhyOutNoticesBatchSaveBiz.batchSaveOutNotices(createNoticesBillDto);
    }

    @Override
    public ApiResponse<SgPhyOutNoticesBillVoidVo> voidOmsOutNotice(SgPhyOutNoticesBillVoidDto getNotice) {
        // Takes the same DTO and VO as voidOutNotice but goes to the OMS void bean, so the two
        // endpoints are not interchangeable.
        return sgPhyOutNoticesVoidOmsBiz.voidOutNotices(getNotice);
    }

    @Override
    public ApiResponse<Void> updateSalesman(List<SgPhyOutNoticesBillUpdateDto> updateDtoList) {
        // The whole list is passed in one call; the endpoint is named for the salesman, while the
        // bean method is a general updateOutNotices.
        return sgPhyOutNoticesUpdateBiz.updateOutNotices(updateDtoList);
    }
}
