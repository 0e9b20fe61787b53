/*
 * Implements the WMS gateway API, and each endpoint returns the ApiResponse of a single
 * SgWmsService call unchanged. Every method calls the service method of the same name, except the
 * green-channel cancel, which reuses orderCancel. No request is checked or transformed here, so
 * validation, WMS selection and error messages all come from the service.
 */
package com.valsalin.sg.wms.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.in.SgWmsApi;
import com.valsalin.sg.wms.model.dto.SgDeliveryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgEntryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgErpSkuGetDto;
import com.valsalin.sg.wms.model.dto.SgInventoryQueryDto;
import com.valsalin.sg.wms.model.dto.SgLogisticQueryDto;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.model.dto.SgReturnOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgSingleItemSynchronizeDto;
import com.valsalin.sg.wms.model.dto.SgStockOutCreateDto;
import com.valsalin.sg.wms.model.dto.SgStockOutQueryDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.SgGlobalFulfillmentOrderNotifyDto;
import com.valsalin.sg.wms.service.business.SgWmsService;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * WMS 网关 API 服务端：每个接口交给 SgWmsService 的同名方法，由其按 wmsCode 选择对应 WMS 的实现
 */
@RestController
@RequestMapping("api/sg/wms")
public class SgWmsApiImpl implements SgWmsApi {

    /**
     * This single service is the only dependency, and every endpoint calls it.
     */
    @Resource
    private SgWmsService sgWmsService;

    /**
     * The request object goes through untouched, and the service's String result is passed back
     * inside its own ApiResponse.
     */
    @Override
    public ApiResponse<String> deliveryOrderCreate(SgDeliveryOrderCreateDto request) {
        return sgWmsService.deliveryOrderCreate(request);
    }

    @Override
    public ApiResponse<String> stockOutCreate(SgStockOutCreateDto request) {
        return sgWmsService.stockOutCreate(request);
    }

    @Override
    public ApiResponse<String> entryOrderCreate(SgEntryOrderCreateDto request) {
        return sgWmsService.entryOrderCreate(request);
    }

    @Override
    public ApiResponse<String> returnOrderCreate(SgReturnOrderCreateDto request) {
        return sgWmsService.returnOrderCreate(request);
    }

    @Override
    public ApiResponse<Object> singleItemSynchronize(SgSingleItemSynchronizeDto request) {
        return sgWmsService.singleItemSynchronize(request);
    }

    @Override
    public ApiResponse<String> inventoryQuery(@RequestBody SgInventoryQueryDto request) {
        return sgWmsService.inventoryQuery(request);
    }

    @Override
    public ApiResponse<String> orderCancel(@RequestBody SgOrderCancelDto request) {
        return sgWmsService.orderCancel(request);
    }

    @Override
    public ApiResponse<String> stockoutQuery(@RequestBody SgStockOutQueryDto request) {
        return sgWmsService.stockoutQuery(request);
    }

    /**
     * This takes the same SgEntryOrderCreateDto as entryOrderCreate, but it is routed to a
     * separate service method.
     */
    @Override
    public ApiResponse<String> globalPlaningOrderNotify(SgEntryOrderCreateDto request) {
        return sgWmsService.globalPlaningOrderNotify(request);
    }

    /**
     * 绿通入库单取消：SgWmsService.orderCancel 对 wmsCode 3 的非零售单据取 WMS_GLOBAL_PLANING_ORDER_CANCEL3
     */
    @Override
    public ApiResponse<String> wmsGlobalPlaningOrderCancel(SgOrderCancelDto request) {
        // The service does not know which endpoint was called, so the request fields alone decide
        // which cancel is sent.
        return sgWmsService.orderCancel(request);
    }

    /**
     * This endpoint is the only one here that takes the Cainiao notify model, and that model goes
     * to the service as is.
     */
    @Override
    public ApiResponse<String> globalFulfillmentOrderNotify(SgGlobalFulfillmentOrderNotifyDto request) {
        return sgWmsService.globalFulfillmentOrderNotify(request);
    }

    /**
     * The logistics query DTO is forwarded with no defaults added.
     */
    @Override
    public ApiResponse<String> logisticsDetailQuery(SgLogisticQueryDto request) {
        return sgWmsService.logisticsDetailQuery(request);
    }

    /**
     * The ERP SKU query DTO is forwarded unchanged, and the answer is the service's String result.
     */
    @Override
    public ApiResponse<String> wmsSingleItemQuery(SgErpSkuGetDto request) {
        return sgWmsService.wmsSingleItemQuery(request);
    }
}
