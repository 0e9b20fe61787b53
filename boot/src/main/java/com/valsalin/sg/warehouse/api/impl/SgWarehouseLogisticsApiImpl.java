/*
 * Resolves a physical warehouse's logistics company code in two lookups. The warehouse code first
 * finds the warehouse record. That record's id plus the external logistics name then finds the
 * linked logistics entry, and that entry's code becomes the success payload. If either lookup
 * returns null, the chain stops with a failed response.
 */
package com.valsalin.sg.warehouse.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.model.entity.SgWarehouseLogistics;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.business.SgWarehouseLogisticsBiz;
import com.valsalin.sg.warehouse.api.SgWarehouseLogisticsApi;
import com.valsalin.sg.warehouse.model.dto.logistics.WarehouseLogisticsDto;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实体仓物流 API 服务端
 */
@RestController
@RequestMapping("api/sg/warehouse/logistics")
public class SgWarehouseLogisticsApiImpl implements SgWarehouseLogisticsApi {

    @Resource
    private SgWarehouseService sgWarehouseService;
    @Resource
    private SgWarehouseLogisticsBiz sgWarehouseLogisticsBiz;

    /**
     * 按实体仓编码和外部物流公司名称查询实体仓档案物流，返回其物流公司编码
     */
    @Override
    public ApiResponse<String> warehouseLogisticsQuery(@RequestBody WarehouseLogisticsDto logisticsDto) {
        SgWarehouse warehouse = sgWarehouseService.getByWarehouseCode(logisticsDto.getWarehouseCode());
        // Stopping here means the second lookup never runs without a warehouse id; for example, an
        // unknown warehouse code yields this failure message and no logistics query at all.
        if (warehouse == null) {
            return ApiResponse.failed("实体仓档案不存在！");
        }
        SgWarehouseLogistics logistics = sgWarehouseLogisticsBiz.queryByWarehouseAndName(warehouse.getId(), logisticsDto.getLogisticsName());
        if (logistics == null) {
            return ApiResponse.failed("实体仓档案物流不存在！");
        }
        // The payload is only the logistics entry's code string, not the entity itself.
        return ApiResponse.success(logistics.getCode());
    }
}
