/*
 * Admin-page REST controller under api/sg/department_storage_warning/v1 for division stock
 * warnings: paged query, threshold saving, log query and item query. Each POST handler passes its
 * body to SgDepartmentStorageWarningBiz. The query handlers wrap the result in
 * ApiResponse.success, while saveThreshold returns the business layer's own response.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningVO;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryDto;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryLogDto;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningSaveDto;
import com.valsalin.sg.basic.service.business.SgDepartmentStorageWarningBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 事业部库存预警 后台页面
 */
@RestController
@RequestMapping("api/sg/department_storage_warning/v1")
public class SgDepartmentStorageWarningCtrl {

    @Resource
    private SgDepartmentStorageWarningBiz sgDepartmentStorageWarningBiz;

    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody ApiRequest<SgDepartmentStorageWarningQueryDto> request) {
        // The whole ApiRequest envelope is passed on, not just its payload.
        return ApiResponse.success(sgDepartmentStorageWarningBiz.queryPage(request));
    }

    @PostMapping("saveThreshold")
    public ApiResponse<?> saveThreshold(@RequestBody List<SgDepartmentStorageWarningSaveDto> dtoList) {
        // saveThreshold builds its own ApiResponse, so its status is decided by the business layer
        // rather than forced to success here.
        return sgDepartmentStorageWarningBiz.saveThreshold(dtoList);
    }

    @PostMapping("queryLog")
    public ApiResponse<?> queryLog(@RequestBody SgDepartmentStorageWarningQueryLogDto dto) {
        // Whatever queryLog returns becomes the data of a success response.
        return ApiResponse.success(sgDepartmentStorageWarningBiz.queryLog(dto));
    }

    @PostMapping("queryItem")
    public ApiResponse<?> queryItem(@RequestBody List<SgDepartmentStorageWarningVO> list) {
        // The body is a JSON array of warning VOs that serves as the query input.
        return ApiResponse.success(sgDepartmentStorageWarningBiz.queryItem(list));
    }
}
