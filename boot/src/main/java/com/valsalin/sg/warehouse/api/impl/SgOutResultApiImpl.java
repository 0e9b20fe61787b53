/*
 * Exposes the outbound result query over HTTP. The id from the request's jsonData goes to
 * SgPhyOutResultQueryBiz, and that service's ApiResponse is returned as is, so the service decides
 * success, failure and the detail payload.
 */
package com.valsalin.sg.warehouse.api.impl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.warehouse.api.SgOutResultApi;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillDetailVo;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultQueryBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 出库结果单 API 服务端
 */
@RestController
@RequestMapping("api/sg/warehouse/out/result")
public class SgOutResultApiImpl implements SgOutResultApi {

    @Resource
    private SgPhyOutResultQueryBiz sgPhyOutResultQueryBiz;

    /**
     * 按 jsonData.id 查询实物出库单
     */
    @Override
    public ApiResponse<SgPhyOutResultBillDetailVo> query(ApiRequest<SgBasicQueryDto> request) {
        // jsonData must be non-null, or getId throws a NullPointerException before the service is
        // reached.
        return sgPhyOutResultQueryBiz.query(request.getJsonData().getId());
    }
}
