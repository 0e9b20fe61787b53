/*
 * Stand-in for the system center service (systemcenter) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemcenter.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.IUserHabitApi;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Answers table habits from stub-data/systemcenter.json ("tableHabits": per table, the default
 * columns and per-user columns keyed by user id).
 */
@Component
public class IUserHabitApiStub implements IUserHabitApi {

    @Override
    public ApiResponse<List<SysTableConfigDto>> selectHabitConfig(String tableName, Long userId, String habitType, String habitCode) {
        JSONObject table = tableName == null ? null : ScStubData.DATA.getJSONObject("tableHabits").getJSONObject(tableName);
        if (table == null) {
            return ApiResponse.success(new ArrayList<>());
        }
        JSONObject users = table.getJSONObject("users");
        JSONArray columns = users != null && userId != null && users.containsKey(String.valueOf(userId))
                ? users.getJSONArray(String.valueOf(userId)) : table.getJSONArray("columns");
        return ApiResponse.success(columns == null ? new ArrayList<>() : columns.toJavaList(SysTableConfigDto.class));
    }
}
