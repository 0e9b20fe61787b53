/*
 * Stand-in for the system center service (systemcenter) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskSaveDto;
import com.valsalin.systemcenter.web.sc.model.dto.task.TaskVO;

public interface ITaskApi {

    ApiResponse<TaskVO> getById(Long id);

    ApiResponse<SaveDynamicFormDataResponse> saveTask(TaskSaveDto dto);

    ApiResponse<SaveDynamicFormDataResponse> updateTask(TaskSaveDto dto);

    ApiResponse<SaveDynamicFormDataResponse> saveTaskDetail(TaskDetailDTO dto);
}
