/*
 * Lombok data holder for a batch request that carries target ids, a log message, task id and name
 * and the logged-in user, and fills the TaskAware methods by hand.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.TaskAware;
import lombok.Data;

import java.util.List;

@Data
public class SgBasicBatchDto implements TaskAware {

    private List<Long> ids;

    // 用来记录日志的消息，格式为：待处理的编码列表，空或null 没有；
    private String logMessage;

    private Long scTaskId;

    private String scTaskName;
    private LoginUserInfo userInfo;


    @Override
    public Long getTaskTotalCount() {
        // Always returns null instead of a count such as ids.size().
        return null;
    }

    @Override
    public void setTaskId(Long taskId) {
        // Writes scTaskId, so a task id set through TaskAware is read back by the Lombok getter
        // getScTaskId.
        this.scTaskId = taskId;
    }

    @Override
    public String getTaskName() {
        return this.scTaskName;
    }
}
