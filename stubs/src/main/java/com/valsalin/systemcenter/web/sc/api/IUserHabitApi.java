/*
 * Stand-in for the system center service (systemcenter) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;

import java.util.List;

public interface IUserHabitApi {

    /** A user's column settings of a table grid (the table's default settings when the user has none). */
    ApiResponse<List<SysTableConfigDto>> selectHabitConfig(String tableName, Long userId, String habitType, String habitCode);
}
