/*
 * Parameters for a batch task: a rerun name, an MQ on/off flag, included and excluded hash values
 * over source keys, a page size, an error count and status filters.
 */
package com.valsalin.sg.warehouse.model.dto;

import java.util.List;
import lombok.Data;

/**
 * limit defaults to 200 rows per query unless it is set.
 */
@Data
public class TaskParamsDto {

    /**
     * 兼容任务重跑标识
     */
    private String threadReName;

    /**
     * 是否开启mq
     */
    private Integer isOpenMq;

    /**
     * 按来源主键进行hash
     */
    private List<Integer> modNumList;
    /**
     * 排除的来源主键hash值
     */
    private List<Integer> excludeModNumList;

    /**
     * 每次查询条数
     */
    private Integer limit = 200;

    /**
     * 错误次数
     */
    private Integer errorCount;

    /**
     * statusList and excludeStatusList have no default, so each stays null until set.
     */
    private List<String> statusList;

    /**
     * 排除
     */
    private List<String> excludeStatusList;

}
