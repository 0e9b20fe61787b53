/*
 * Admin-page REST controller under api/sg/storage_query/v1 for stock queries and statistics. The
 * first six endpoints take an ApiRequest envelope of SgStorageQueryStatisticsDto and go to
 * SgStorageQueryStatisticsBiz for paged lists, page sums, tree views and full SKU lists. The last
 * two take plain DTOs and go to SgStorageQueryBiz. Every handler returns the business layer's
 * ApiResponse unchanged, so status and error handling are decided there.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgElcStorageQueryDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOcQueryDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryStatisticsDto;
import com.valsalin.sg.basic.service.business.SgStorageQueryBiz;
import com.valsalin.sg.basic.service.business.SgStorageQueryStatisticsBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 库存查询/统计 后台页面
 */
@RestController
@RequestMapping("api/sg/storage_query/v1")
public class SgStorageQueryCtrl {

    @Resource
    private SgStorageQueryStatisticsBiz sgStorageQueryStatisticsBiz;
    @Resource
    private SgStorageQueryBiz sgStorageQueryBiz;

    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody ApiRequest<SgStorageQueryStatisticsDto> request) {
        // All six statistics endpoints accept the same request type, so one body built by the page
        // can be sent to any of them.
        return sgStorageQueryStatisticsBiz.queryPage(request);
    }

    @PostMapping("queryPageSum")
    public ApiResponse<?> queryPageSum(@RequestBody ApiRequest<SgStorageQueryStatisticsDto> request) {
        return sgStorageQueryStatisticsBiz.queryPageSum(request);
    }

    @PostMapping("queryTree")
    public ApiResponse<?> queryTree(@RequestBody ApiRequest<SgStorageQueryStatisticsDto> request) {
        // queryTree, queryTreePage and queryTreeAll differ only in which business method handles
        // the request; the controller does no paging of its own.
        return sgStorageQueryStatisticsBiz.queryTree(request);
    }

    @PostMapping("queryTreePage")
    public ApiResponse<?> queryTreePage(@RequestBody ApiRequest<SgStorageQueryStatisticsDto> request) {
        return sgStorageQueryStatisticsBiz.queryTreePage(request);
    }

    @PostMapping("queryTreeAll")
    public ApiResponse<?> queryTreeAll(@RequestBody ApiRequest<SgStorageQueryStatisticsDto> request) {
        return sgStorageQueryStatisticsBiz.queryTreeAll(request);
    }

    @PostMapping("querySkuAll")
    public ApiResponse<?> querySkuAll(@RequestBody ApiRequest<SgStorageQueryStatisticsDto> request) {
        return sgStorageQueryStatisticsBiz.querySkuAll(request);
    }

    @PostMapping("queryByOc")
    public ApiResponse<?> queryByOc(@RequestBody SgStorageOcQueryDto dto) {
        // These two endpoints take a bare DTO rather than an ApiRequest envelope, so clients send
        // the fields at the top level of the body.
        return sgStorageQueryBiz.queryByOc(dto);
    }

    @PostMapping("queryQtyByWarehouse")
    public ApiResponse<?> queryQtyByWarehouse(@RequestBody SgElcStorageQueryDto dto) {
        return sgStorageQueryBiz.queryQtyByWarehouse(dto);
    }
}
