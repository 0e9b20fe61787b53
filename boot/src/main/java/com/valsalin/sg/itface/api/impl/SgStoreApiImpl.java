/*
 * Looks up logical stores by store ids, by warehouse ids, by name, or lists them all. The id and
 * list queries read one field, call the store bean and wrap its list in a success response. The
 * name query returns the bean's own ApiResponse.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.basic.model.dto.SgStoreNameQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreQueryDto;
import com.valsalin.sg.basic.service.business.SgStoreBiz;
import com.valsalin.sg.itface.api.SgStoreApi;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 逻辑仓 API 服务端
 */
@RestController
@RequestMapping("api/sg/store")
public class SgStoreApiImpl implements SgStoreApi {

    @Resource
    private SgStoreBiz sgStoreBiz;

    @Override
    public ApiResponse<List<SgStoreVO>> queryStoreByIds(SgStoreQueryDto queryDto) {
        // Only the ids field of the DTO is read, so any other fields set on it have no effect on
        // this route.
        return ApiResponse.success(sgStoreBiz.queryStoreByIds(queryDto.getIds()));
    }

    @Override
    public ApiResponse<List<SgStoreVO>> queryStoreByWarehouseIds(SgStoreQueryDto queryDto) {
        // Only sgWarehouseIds is read from the same DTO type that the id query uses.
        return ApiResponse.success(sgStoreBiz.queryStoreByWarehouseIds(queryDto.getSgWarehouseIds()));
    }

    @Override
    public ApiResponse<List<SgStoreVO>> queryStoreAll() {
        // Takes no input and wraps the whole list in a success response.
        return ApiResponse.success(sgStoreBiz.queryStoreAll());
    }

    @Override
    public ApiResponse<List<SgStoreVO>> queryStoreByName(@RequestBody SgStoreNameQueryDto nameQueryDto) {
        // The bean builds the full ApiResponse here, so unlike the other three methods this one
        // can report failure without throwing.
        return sgStoreBiz.queryStoreByName(nameQueryDto);
    }
}
