/*
 * Stand-in for the system center service (systemcenter) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

public interface IUserApi {

    /** A user by id (no content when the user is unknown). */
    ApiResponse<UserVO> selectUserById(Long userId);

    /** Whether the user may see a sensitive column of a table. */
    ApiResponse<Boolean> checkSensitive(Long userId, String tableName, String columnName);
}
