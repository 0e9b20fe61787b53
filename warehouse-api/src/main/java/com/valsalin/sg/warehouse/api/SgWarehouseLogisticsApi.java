package com.valsalin.sg.warehouse.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.model.dto.logistics.WarehouseLogisticsDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * @Description: 物流信息
 */

@FeignClient(name= "valsalin-sg", contextId = "sgWarehouseLogisticsApi", path = "api/sg/warehouse/logistics" )
public interface SgWarehouseLogisticsApi {

    /**
     * 查询物流单信息
     */
    @PostMapping("/v1/query_code")
    ApiResponse<String> warehouseLogisticsQuery(WarehouseLogisticsDto logisticsDto);

}
