package com.valsalin.sg.basic.model.dto;

import java.util.List;

import lombok.Data;

/**
 * 校验operation流程状态任务 Dto
 */
@Data
public class CheckPostCostTaskJobDto {

    /**
     * operation流程状态集合
     */
    private List<Integer> processStatusList;

    /**
     * 每个分片执行数据库操作条数
     */
    private Integer batchSize;

    /**
     * 审核开始时间
     */
    private String auditStartTime;

    /**
     * 审核结束时间
     */
    private String auditEndTime;

    /**
     * 允许的误差天数
     */
    private Integer allowDay;
}
