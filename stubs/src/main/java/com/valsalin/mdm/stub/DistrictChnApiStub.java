/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.stub;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.DistrictChnApi;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/** Answers the district tables from stub-data/mdm.json ("districts": id, name, level, parentId). */
@Component
public class DistrictChnApiStub implements DistrictChnApi {

    @Override
    public ApiResponse<Map<String, Map<Long, String>>> selectDistrictNameByGrade() {
        Map<String, Map<Long, String>> result = new HashMap<>();
        for (Object o : MdmStubData.DATA.getJSONArray("districts")) {
            JSONObject d = (JSONObject) o;
            result.computeIfAbsent(d.getString("level"), k -> new HashMap<>()).put(d.getLong("id"), d.getString("name"));
        }
        return ApiResponse.success(result);
    }

    @Override
    public ApiResponse<Map<String, Map<Long, Long>>> selectDistrictIdByLevel() {
        Map<String, Map<Long, Long>> result = new HashMap<>();
        for (Object o : MdmStubData.DATA.getJSONArray("districts")) {
            JSONObject d = (JSONObject) o;
            result.computeIfAbsent(d.getString("level"), k -> new HashMap<>()).put(d.getLong("id"), d.getLong("parentId"));
        }
        return ApiResponse.success(result);
    }
}
