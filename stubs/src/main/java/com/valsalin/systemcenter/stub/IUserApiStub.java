/*
 * Stand-in for the system center service (systemcenter) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemcenter.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.IUserApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import org.springframework.stereotype.Component;

/**
 * Answers users from stub-data/systemcenter.json ("users": id, phone, and the "table.column" names of the
 * sensitive columns each may see).
 */
@Component
public class IUserApiStub implements IUserApi {

    @Override
    public ApiResponse<UserVO> selectUserById(Long userId) {
        JSONObject user = user(userId);
        return ApiResponse.success(user == null ? null : user.toJavaObject(UserVO.class));
    }

    @Override
    public ApiResponse<Boolean> checkSensitive(Long userId, String tableName, String columnName) {
        JSONObject user = user(userId);
        JSONArray columns = user == null ? null : user.getJSONArray("sensitiveColumns");
        return ApiResponse.success(columns != null && columns.contains(tableName + "." + columnName));
    }

    private JSONObject user(Long userId) {
        return ScStubData.select("users", u -> u.getLong("id").equals(userId), JSONObject.class).stream().findFirst().orElse(null);
    }
}
