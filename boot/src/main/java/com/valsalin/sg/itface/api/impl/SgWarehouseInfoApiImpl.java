/*
 * Provides warehouse information endpoints that translate between this interface module's DTO and
 * VO types and the basic module's types. The single query copies the incoming DTO into the basic
 * query DTO, asks the warehouse bean, then copies the result into SgWarehouseVo. The list queries
 * convert each element the same way. All three wrap the result in a success response.
 */
package com.valsalin.sg.itface.api.impl;

import cn.hutool.core.bean.BeanUtil;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.model.dto.SgWarehouseQueryDto;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.itface.api.SgWarehouseInfoApi;
import com.valsalin.sg.itface.api.model.vo.SgWarehouseVo;
import com.valsalin.sg.itface.model.dto.SgWarehouseQueryDTO;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 仓库信息 API 服务端
 */
@RestController
@RequestMapping("api/sg/warehouse_info")
public class SgWarehouseInfoApiImpl implements SgWarehouseInfoApi {

    @Resource
    private SgWarehouseBiz sgWarehouseBiz;

    @Override
    public ApiResponse<SgWarehouseVo> queryInfo(SgWarehouseQueryDTO queryDto) {
        // Hutool copyProperties matches properties by name, so a field renamed on only one of the
        // two DTO classes stops being passed to the bean.
        SgWarehouseQueryDto dto = BeanUtil.copyProperties(queryDto, SgWarehouseQueryDto.class);
        // The bean result is copied into the interface VO by property name, and properties with no
        // same-named counterpart are not carried over.
        return ApiResponse.success(BeanUtil.copyProperties(sgWarehouseBiz.getSgWarehouseInfo(dto), SgWarehouseVo.class));
    }

    @Override
    public ApiResponse<List<SgWarehouseVo>> batchQueryById(SgWarehouseQueryDTO queryDto) {
        // Only the ids list is read from the DTO, and each returned warehouse is converted to
        // SgWarehouseVo element by element.
        return ApiResponse.success(BeanConvertUtil.convertList(sgWarehouseBiz.batchQueryWarehouse(queryDto.getIds()), SgWarehouseVo.class));
    }

    @Override
    public ApiResponse<List<SgWarehouseVo>> selectAll() {
        // Takes no input, converts the full warehouse list and wraps it in a success response.
        return ApiResponse.success(BeanConvertUtil.convertList(sgWarehouseBiz.selectAll(), SgWarehouseVo.class));
    }
}
