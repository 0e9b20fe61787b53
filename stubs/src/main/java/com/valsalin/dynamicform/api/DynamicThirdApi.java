/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/** Relation (view) data another service serves under its own path, e.g. the product service's /api/ps/relation. */
public interface DynamicThirdApi {

    @PostMapping("/selectRelationData")
    ApiResponse<PageResponse<JSONObject>> selectRelationData(@RequestBody QueryDynamicFormDataRequest request);
}
