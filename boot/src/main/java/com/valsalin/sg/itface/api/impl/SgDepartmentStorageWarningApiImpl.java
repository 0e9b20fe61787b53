/*
 * Serves the department stock-warning API. Its single operation, a page count for a warning query,
 * returns SgDepartmentStorageWarningBiz's ApiResponse unchanged.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryDto;
import com.valsalin.sg.basic.service.business.SgDepartmentStorageWarningBiz;
import com.valsalin.sg.itface.api.storage.SgDepartmentStorageWarningApi;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 部门货品预警 API 服务端
 */
@RestController
@RequestMapping("api/sg/department_storage/warning")
public class SgDepartmentStorageWarningApiImpl implements SgDepartmentStorageWarningApi {

    @Resource
    private SgDepartmentStorageWarningBiz sgDepartmentStorageWarningBiz;

    /**
     * The method declares no mapping of its own; any route it has is inherited from
     * SgDepartmentStorageWarningApi, under this class's base path.
     */
    @Override
    public ApiResponse<Integer> queryPageCount(SgDepartmentStorageWarningQueryDto queryDto) {
        return sgDepartmentStorageWarningBiz.queryPageCount(queryDto);
    }
}
