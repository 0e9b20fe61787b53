// Stand-in for the maker's framework (no registry serves it): a request that runs as a named
// background task and is told its task id.
package com.valsalin.framework.model;

public interface TaskAware {

    String getTaskName();

    Long getTaskTotalCount();

    void setTaskId(Long taskId);
}
