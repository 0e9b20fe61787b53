/*
 * Wraps the system center user API: each response is logged as JSON at debug level, and the
 * sensitive field check is reduced to a plain boolean.
 */
package com.valsalin.sg.basic.common;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.IUserApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 系统中心（用户、敏感字段权限）适配
 */
@Component
public class ScAdapter {

    private static final Logger log = LoggerFactory.getLogger(ScAdapter.class);

    @Autowired
    private IUserApi userApi;

    /**
     * 按用户id查询用户信息
     */
    public ApiResponse<UserVO> selectUserById(Long userId) {
        // Returns the API response unchanged, so callers must check success and content
        // themselves.
        ApiResponse<UserVO> response = userApi.selectUserById(userId);
        // The guard avoids serializing the response to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("ScAdapter.selectUserById userId:{} 出参:{}", userId, JSON.toJSONString(response));
        }
        return response;
    }

    /**
     * 用户能否查看表的敏感字段；调用失败按不能查看处理
     */
    public boolean checkSensitive(long userId, String tableName, String columnName) {
        ApiResponse<Boolean> response = userApi.checkSensitive(userId, tableName, columnName);
        if (log.isDebugEnabled()) {
            log.debug("ScAdapter.checkSensitive userId:{} table:{} column:{} 出参:{}", userId, tableName, columnName, JSON.toJSONString(response));
        }
        // Access is granted only when the response exists, reports success and carries TRUE; a
        // null response, a failure, or null or false content all give false.
        return response != null && response.isSuccess() && Boolean.TRUE.equals(response.getContent());
    }
}
