/*
 * Serializable parameters for the SAP stock flow query job: an explicit start and end time window,
 * or an hour offset from now when no window is given, plus a delay for the next run.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * SAP出入库流水查询任务参数
 */
@Data
public class SapOutAndInFlowQueryTaskJobDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 开始时间 yyyy-MM-dd HH:mm:ss
     */
    private String startTime;

    /**
     * 结束时间 yyyy-MM-dd HH:mm:ss
     */
    private String endTime;

    /**
     * 未给时间段时，相对当前时间的偏移小时数
     */
    private Integer hour;

    /**
     * 下次执行的延迟
     */
    private Integer nextTimeDelay;
}
