/*
 * Serializable parameters for the monthly expiry stock snapshot job: a month offset relative to
 * now and the page size used when reading.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 效期库存快照任务参数
 */
@Data
public class EffectiveTaskJobDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 相对当前月份的偏移月数，例如 -1 表示上月
     */
    private Integer time;

    /**
     * 每页条数
     */
    private Integer batchSize;
}
