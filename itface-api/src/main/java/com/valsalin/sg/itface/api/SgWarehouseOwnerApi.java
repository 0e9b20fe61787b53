package com.valsalin.sg.itface.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgWarehouseOwnerDTO;
import com.valsalin.sg.basic.model.dto.SgWarehouseOwnerQueryDTO;

import jakarta.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 物流商仓库绑定关系 服务类
 * </p>
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgWarehouseOwnerApi", path = "api/sg/warehouse_owner")
public interface SgWarehouseOwnerApi {

    /**
     * 保存物流公司与发货仓库的匹配关系
     * @param warehouseOwnerDtoApiRequest 传入参数DTO
     * @return ApiResponse
     */
    @PostMapping("/v1/save")
    ApiResponse<Long> save(@Valid @RequestBody ApiRequest<SgWarehouseOwnerDTO> warehouseOwnerDtoApiRequest);

    /**
     * 物流商仓库绑定关系列表
     * @param warehouseOwnerQueryDtoApiRequest warehouseOwnerQueryDtoApiRequest
     * @return
     */
    @PostMapping("/v1/query")
    ApiResponse<Object> list(@Valid @RequestBody ApiRequest<SgWarehouseOwnerQueryDTO> warehouseOwnerQueryDtoApiRequest);
}
