/*
 * Handles inbound notices: lookup by source bill, a WMS info query, and completing notices. The
 * two queries forward to the query bean. Completion chains both beans: the complete bean runs
 * first, and only if it succeeds and the request names a single id is the query bean asked for the
 * detail that becomes the response content.
 */
package com.valsalin.sg.warehouse.api.impl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import com.valsalin.sg.warehouse.api.SgInNoticeApi;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgInBillByWmsInfoVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesQueryDto;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesCompleteBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesQueryBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 入库通知单 API 服务端
 */
@RestController
@RequestMapping("api/sg/warehouse/in/notice")
public class SgInNoticeApiImpl implements SgInNoticeApi {

    @Resource
    private SgBPhyInNoticesQueryBiz sgBPhyInNoticesQueryBiz;
    @Resource
    private SgBPhyInNoticesCompleteBiz sgBPhyInNoticesCompleteBiz;

    @Override
    public ApiResponse<List<SgBStoInNoticesDetailVo>> queryInNoticeBySourceBill(ApiRequest<SgStoreBillBaseDto> request) {
        // The source-bill DTO is unwrapped from the ApiRequest envelope, and the query bean's
        // response is returned as is.
        return sgBPhyInNoticesQueryBiz.queryInNoticeBySourceBill(request.getJsonData());
    }

    @Override
    public ApiResponse<List<SgInBillByWmsInfoVo>> queryInToWmsInfo(SgBPhyInNoticesQueryDto getWmsNoticeDto) {
        return sgBPhyInNoticesQueryBiz.queryInToWmsInfo(getWmsNoticeDto);
    }

    /**
     * 完成入库通知单；完成结果不带内容，成功且按单个id完成时返回该通知单的详情
     */
    @Override
    public ApiResponse<SgBStoInNoticesBillDetailVo> completeInNotices(ApiRequest<SgBasicDeleteDto> request) {
        // The same DTO drives both the completion and the later id check.
        SgBasicDeleteDto dto = request.getJsonData();
        ApiResponse<?> result = sgBPhyInNoticesCompleteBiz.completeInNotices(dto);
        // On failure only the description is kept; the complete bean's content is dropped and no
        // detail is queried.
        if (!result.isSuccess()) {
            return ApiResponse.failed(result.getDesc());
        }
        // Without an id, a successful completion returns an empty success with no detail.
        if (dto.getId() == null) {
            return ApiResponse.success();
        }
        // Builds a fresh request with an empty query DTO as payload; the notice to load is carried
        // in dataId, not in the payload.
        ApiRequest<SgBasicQueryDto> queryRequest = new ApiRequest<>(new SgBasicQueryDto());
        queryRequest.setDataId(dto.getId());
        // The query bean's response becomes this method's response, so a failed detail lookup
        // reports failure even though completion has already happened.
        return sgBPhyInNoticesQueryBiz.query(queryRequest);
    }
}
