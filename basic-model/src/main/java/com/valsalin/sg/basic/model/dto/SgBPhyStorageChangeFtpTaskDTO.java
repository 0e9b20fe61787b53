/*
 * Serializable parameters for the physical warehouse flow daily or monthly job: a time window plus
 * an isAll flag and an openDd flag, where 1 means yes for both.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 实体仓库存流水日/月结任务参数
 */
@Data
public class SgBPhyStorageChangeFtpTaskDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 是否全量 1是
     */
    private Integer isAll;

    /**
     * 是否按日 1是
     */
    private Integer openDd;
}
