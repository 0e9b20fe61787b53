/*
 * Answers outbound storage queries grouped by channel or by department under api/sg/storage. Both
 * methods take the DTO out of the ApiRequest envelope, call the matching method on the one shared
 * query bean, and wrap the returned list in a success response.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.SgStorageOutChannelQueryVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgStorageOutDepartmentQueryVO;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOutQueryDto;
import com.valsalin.sg.basic.service.business.SgStorageOutQueryBiz;
import com.valsalin.sg.itface.api.storage.SgStorageOutQueryApi;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 渠道/部门出库库存查询 API 服务端
 */
@RestController
@RequestMapping("api/sg/storage")
public class SgStorageOutQueryApiImpl implements SgStorageOutQueryApi {

    @Resource
    private SgStorageOutQueryBiz sgStorageOutQueryBiz;

    @Override
    public ApiResponse<List<SgStorageOutChannelQueryVO>> queryStorageOutByChannel(ApiRequest<SgStorageOutQueryDto> form) {
        // The result is always reported as success once the bean returns; no status is checked
        // here, so a failure can reach the caller only as an exception from the bean.
        return ApiResponse.success(sgStorageOutQueryBiz.queryStorageOutByChannel(form.getJsonData()));
    }

    @Override
    public ApiResponse<List<SgStorageOutDepartmentQueryVO>> queryStorageOutByDepartment(ApiRequest<SgStorageOutQueryDto> form) {
        // Uses the same unwrap, query and wrap steps as the channel query, but returns department
        // result rows.
        return ApiResponse.success(sgStorageOutQueryBiz.queryStorageOutByDepartment(form.getJsonData()));
    }
}
