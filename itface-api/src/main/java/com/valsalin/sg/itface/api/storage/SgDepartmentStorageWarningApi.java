/*
 * Declares a Feign client with one POST call that sends a department storage warning query and
 * returns a count.
 */
package com.valsalin.sg.itface.api.storage;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 部门货品预警
 */
@FeignClient(name = "valsalin-sg", contextId = "sgDepartmentStorageWarningApi", path = "api/sg/department_storage/warning")
public interface SgDepartmentStorageWarningApi {

    /**
     * Although the method is named queryPageCount, the mapped path is /v1/count, and the Integer
     * result arrives inside the ApiResponse data.
     */
    @PostMapping("/v1/count")
    ApiResponse<Integer> queryPageCount(@RequestBody SgDepartmentStorageWarningQueryDto queryDto);
}
