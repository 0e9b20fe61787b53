/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.api.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.api.DynamicThirdApi;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.ps.stub.PsStubData;

import cn.hutool.core.text.CharSequenceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The product service's relation views (stub-data/ps.json "relationViews": view name -> rows),
 * filtered by the search conditions (IN / NOT_IN on column names, matched to the rows' camel-case
 * keys) and paged. Served at the product service's path too, so a Feign client pointed at this
 * program reaches it.
 */
@RestController
@RequestMapping("/api/ps/relation")
public class DynamicThirdApiStub implements DynamicThirdApi {

    @Override
    public ApiResponse<PageResponse<JSONObject>> selectRelationData(QueryDynamicFormDataRequest request) {
        JSONArray view = request.getTableName() == null ? null : PsStubData.DATA.getJSONObject("relationViews").getJSONArray(request.getTableName());
        if (view == null) {
            return ApiResponse.failed("关系视图不存在: " + request.getTableName());
        }
        CommonSearchRequest search = request.getJsonData() == null ? new CommonSearchRequest() : request.getJsonData();
        List<JSONObject> rows = view.stream().map(o -> (JSONObject) o).filter(row -> matches(row, search.getSearchCondition()))
                .collect(Collectors.toList());
        long pageSize = search.getPageSize() == null || search.getPageSize() <= 0 ? 20 : search.getPageSize();
        long pageIndex = search.getPageIndex() == null || search.getPageIndex() <= 0 ? 1 : search.getPageIndex();
        int from = (int) Math.min((pageIndex - 1) * pageSize, rows.size());
        List<JSONObject> page = rows.subList(from, (int) Math.min(from + pageSize, rows.size())).stream()
                .map(JSONObject::clone).map(o -> (JSONObject) o).collect(Collectors.toList());
        return ApiResponse.success(new PageResponse<>(page, rows.size(), (int) ((rows.size() + pageSize - 1) / pageSize), pageSize, pageIndex));
    }

    private static boolean matches(JSONObject row, List<SearchCondition> conditions) {
        if (conditions == null) {
            return true;
        }
        for (SearchCondition condition : conditions) {
            Set<String> values = Arrays.stream(String.valueOf(condition.getSearchValue()).split(","))
                    .map(v -> v.trim().replaceAll("^'(.*)'$", "$1").replace("''", "'")).collect(Collectors.toSet());
            String cell = Objects.toString(row.get(CharSequenceUtil.toCamelCase(condition.getColumnName())), null);
            boolean in = cell != null && values.contains(cell);
            if (condition.getSearchType() == SearchType.NOT_IN ? in : !in) {
                return false;
            }
        }
        return true;
    }
}
