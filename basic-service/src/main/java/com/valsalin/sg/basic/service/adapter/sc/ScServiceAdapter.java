/*
 * Wraps the system-center habit and task APIs, turning each ApiResponse into a plain result for
 * callers. Failures are handled in two styles: the habit lookup and the task update throw through
 * Hutool's Assert, while the task lookup and both save methods return null. Task operations log
 * their input and the raw response as JSON at debug level. Both API fields are set by the Lombok
 * all-args constructor.
 */
package com.valsalin.sg.basic.service.adapter.sc;

import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.ITaskApi;
import com.valsalin.systemcenter.web.sc.api.IUserHabitApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskSaveDto;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;
import com.valsalin.systemcenter.web.sc.model.dto.task.TaskVO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
public class ScServiceAdapter {

    @Autowired
    IUserHabitApi userHabitApi;
    @Autowired
    ITaskApi taskApi;

    public List<SysTableConfigDto> selectHabitConfig(String tableName, Long userId) {
        // Only the table name and user id are supplied; the remote call's other two parameters are
        // left null.
        ApiResponse<List<SysTableConfigDto>> listApiResponse=userHabitApi.selectHabitConfig(tableName,userId,null,null);
        // A failed response throws IllegalArgumentException carrying the service's description, so
        // a failure never reaches the caller as a return value.
        Assert.isTrue(listApiResponse.isSuccess(),listApiResponse.getDesc());
        return listApiResponse.getContent();
    }

    public TaskVO selectTaskById(Long taskId) {
        // The isDebugEnabled guard stops JSON.toJSONString from serialising payloads when debug
        // logging is off; every task method repeats this pattern.
        if (log.isDebugEnabled()) {
            log.debug("ScServiceAdapter.selectTaskById 入参taskId{}", taskId);
        }
        ApiResponse<TaskVO> response =taskApi.getById(taskId);
        if (log.isDebugEnabled()) {
            log.debug("ScServiceAdapter.selectTaskById 出参{}", JSON.toJSONString(response));
        }

        // Unlike updateTask, a failed lookup returns null rather than throwing, so callers must
        // null-check the result.
        if (!response.isSuccess()){
            return null;
        }
        return response.getContent();
    }
    /**
     * The response is logged, and a failed update throws IllegalArgumentException carrying the
     * service's description.
     */
    public void updateTask(TaskSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("ScServiceAdapter.updateTask 入参{}", JSON.toJSONString(dto));
        }
        ApiResponse<SaveDynamicFormDataResponse> response =taskApi.updateTask(dto);
        if (log.isDebugEnabled()) {
            log.debug("ScServiceAdapter.updateTask 出参{}", JSON.toJSONString(response));
        }
        Assert.isTrue(response.isSuccess(),response.getDesc());
    }
    public Long saveTask(TaskSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("ScServiceAdapter.saveTask 入参{}", JSON.toJSONString(dto));
        }
        ApiResponse<SaveDynamicFormDataResponse> response =taskApi.saveTask(dto);
        if (log.isDebugEnabled()) {
            log.debug("ScServiceAdapter.saveTask 出参{}", JSON.toJSONString(response));
        }

        // Yields the dataId of the saved record on success; a null response or a failure gives
        // null, which hides why the save failed.
        return response!=null && response.isSuccess() ? response.getContent().getDataId() : null;
    }

    public Long saveTaskDetail(TaskDetailDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("ScServiceAdapter.saveTaskDetail 入参{}", JSON.toJSONString(dto));
        }
        ApiResponse<SaveDynamicFormDataResponse> response =taskApi.saveTaskDetail(dto);
        if (log.isDebugEnabled()) {
            log.debug("ScServiceAdapter.saveTaskDetail 出参{}", JSON.toJSONString(response));
        }

        // Follows the same result rule as saveTask, applied to saving a task detail.
        return response!=null && response.isSuccess() ? response.getContent().getDataId() : null;
    }

}
