/*
 * Stand-in for the system center service (systemcenter) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemcenter.stub;

import com.alibaba.fastjson.JSON;
import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.ITaskApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskSaveDto;
import com.valsalin.systemcenter.web.sc.model.dto.task.TaskVO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.stereotype.Component;

/**
 * The task center is outside this program: this stand-in keeps saved tasks and task details in
 * memory (readable through {@link #getTasks()} / {@link #getTaskDetails()}), giving each new one
 * the next id.
 */
@Component
public class ITaskApiStub implements ITaskApi {

    private final AtomicLong sequence = new AtomicLong();

    private final Map<Long, TaskSaveDto> tasks = new ConcurrentHashMap<>();

    private final Map<Long, TaskDetailDTO> taskDetails = new ConcurrentHashMap<>();

    @Override
    public ApiResponse<TaskVO> getById(Long id) {
        TaskSaveDto task = id == null ? null : tasks.get(id);
        return ApiResponse.success(task == null ? null : JSON.parseObject(JSON.toJSONString(task), TaskVO.class));
    }

    @Override
    public ApiResponse<SaveDynamicFormDataResponse> saveTask(TaskSaveDto dto) {
        if (dto.getId() == null) {
            dto.setId(sequence.incrementAndGet());
        }
        tasks.put(dto.getId(), dto);
        return saved(dto.getId());
    }

    @Override
    public ApiResponse<SaveDynamicFormDataResponse> updateTask(TaskSaveDto dto) {
        if (dto.getId() == null || !tasks.containsKey(dto.getId())) {
            return ApiResponse.failed("任务不存在");
        }
        tasks.put(dto.getId(), dto);
        return saved(dto.getId());
    }

    @Override
    public ApiResponse<SaveDynamicFormDataResponse> saveTaskDetail(TaskDetailDTO dto) {
        if (dto.getId() == null) {
            dto.setId(sequence.incrementAndGet());
        }
        taskDetails.put(dto.getId(), dto);
        return saved(dto.getId());
    }

    private static ApiResponse<SaveDynamicFormDataResponse> saved(Long id) {
        SaveDynamicFormDataResponse response = new SaveDynamicFormDataResponse();
        response.setDataId(id);
        return ApiResponse.success(response);
    }

    public Map<Long, TaskSaveDto> getTasks() {
        return tasks;
    }

    public Map<Long, TaskDetailDTO> getTaskDetails() {
        return taskDetails;
    }
}
