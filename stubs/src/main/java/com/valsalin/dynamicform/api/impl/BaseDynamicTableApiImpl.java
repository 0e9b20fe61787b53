/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.api.impl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;

import org.springframework.stereotype.Component;

/** Grid queries of this service's own tables. */
@Component
public class BaseDynamicTableApiImpl {

    private final DynamicTableOperator dynamicTableOperator;

    public BaseDynamicTableApiImpl(DynamicTableOperator dynamicTableOperator) {
        this.dynamicTableOperator = dynamicTableOperator;
    }

    public ApiResponse<PageResponse<JSONObject>> queryGridDynamicFormData(QueryDynamicFormDataRequest request) {
        return ApiResponse.success(dynamicTableOperator.queryGrid(request.getTableName(), request.getJsonData()));
    }
}
