/*
 * Saves and lists bindings between logistics providers and warehouses. Both methods take the
 * payload out of the ApiRequest envelope, call the owner bean and wrap whatever it returns in a
 * success response, so this class reports no failure status of its own.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgWarehouseOwnerDTO;
import com.valsalin.sg.basic.model.dto.SgWarehouseOwnerQueryDTO;
import com.valsalin.sg.basic.service.business.SgWarehouseOwnerBiz;
import com.valsalin.sg.itface.api.SgWarehouseOwnerApi;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 物流商仓库绑定关系 API 服务端
 */
@RestController
@RequestMapping("api/sg/warehouse_owner")
public class SgWarehouseOwnerApiImpl implements SgWarehouseOwnerApi {

    @Resource
    private SgWarehouseOwnerBiz sgWarehouseOwnerBiz;

    @Override
    public ApiResponse<Long> save(ApiRequest<SgWarehouseOwnerDTO> warehouseOwnerDtoApiRequest) {
        // The Long returned by the bean's save becomes the response content unchanged.
        return ApiResponse.success(sgWarehouseOwnerBiz.save(warehouseOwnerDtoApiRequest.getJsonData()));
    }

    @Override
    public ApiResponse<Object> list(ApiRequest<SgWarehouseOwnerQueryDTO> warehouseOwnerQueryDtoApiRequest) {
        // The content is typed as Object, so its shape is whatever the bean's query returns.
        return ApiResponse.success(sgWarehouseOwnerBiz.query(warehouseOwnerQueryDtoApiRequest.getJsonData()));
    }
}
