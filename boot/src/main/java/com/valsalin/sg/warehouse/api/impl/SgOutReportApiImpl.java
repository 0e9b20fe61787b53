/*
 * Serves physical storage and outbound result reports. Four reports go to the storage sum bean and
 * the item cost price query goes to the outbound result query bean. Every method unwraps the
 * ApiRequest payload and returns the bean's ApiResponse unchanged, so filtering and aggregation
 * happen in the beans.
 */
package com.valsalin.sg.warehouse.api.impl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.report.SgBPhyOutResultDeptSumReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyOutResultDeptSumReportVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageReportVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageSumReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageSumReportVo;
import com.valsalin.sg.basic.model.dto.report.SgResultItemCostPriceQueryDto;
import com.valsalin.sg.warehouse.api.SgOutReportApi;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultQueryBiz;
import com.valsalin.sg.warehouse.service.report.SgPhyStorageSumBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实物库存报表 API 服务端
 */
@RestController
@RequestMapping("api/sg/warehouse/out/report")
public class SgOutReportApiImpl implements SgOutReportApi {

    /**
     * Serves four of the five endpoints, including the department outbound result summary.
     */
    @Resource
    private SgPhyStorageSumBiz sgPhyStorageSumBiz;
    /**
     * Used only for the item cost price query.
     */
    @Resource
    private SgPhyOutResultQueryBiz sgPhyOutResultQueryBiz;

    @Override
    public ApiResponse<List<SgBPhyStorageReportVo>> queryBPhyStorageReport(ApiRequest<SgBPhyStorageReportDto> request) {
        // The detail report returns one VO per row produced by the sum bean.
        return sgPhyStorageSumBiz.queryBPhyStorageReport(request.getJsonData());
    }

    @Override
    public ApiResponse<List<SgBPhyStorageSumReportVo>> queryBPhyStorageSumReport(ApiRequest<SgBPhyStorageSumReportDto> request) {
        // The sum report has its own DTO and VO types but uses the same bean as the detail report.
        return sgPhyStorageSumBiz.queryBPhyStorageSumReport(request.getJsonData());
    }

    @Override
    public ApiResponse<List<SgBPhyOutResultDeptSumReportVo>> queryBPhyOutResultDeptSumReport(ApiRequest<SgBPhyOutResultDeptSumReportDto> request) {
        // This outbound result summary goes to the storage sum bean, not to the outbound result
        // query bean.
        return sgPhyStorageSumBiz.queryBPhyOutResultDeptSumReport(request.getJsonData());
    }

    @Override
    public ApiResponse<List<SgBPhyStorageReportVo>> queryPhyStorageByType(ApiRequest<SgBPhyStorageSumReportDto> request) {
        // Takes the sum report DTO but returns the detail report VO, so it shares its input with
        // the sum report and its output with the detail report.
        return sgPhyStorageSumBiz.queryPhyStorageByType(request.getJsonData());
    }

    @Override
    public ApiResponse<List<SgBPhyResultItemCostPriceVo>> queryBPhyOutResultItemCostPrice(ApiRequest<List<SgResultItemCostPriceQueryDto>> request) {
        // The payload is a list of query DTOs passed in one call, so a single request can ask for
        // cost prices of several items.
        return sgPhyOutResultQueryBiz.queryBPhyOutResultItemCostPrice(request.getJsonData());
    }
}
