/*
 * Holds the result of a batch operation on bills: overall, success and failure counts, the ids
 * that failed and one message entry per bill.
 */
package com.valsalin.sg.basic.service.batch.processor;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 批量处理结果：总数、成功数、失败数，失败单据ID及每条单据的处理信息
 */
@Data
public class SgBasicBatchVo implements Serializable {

    /**
     * Plain int counters start at 0, and nothing here keeps total equal to successTotal plus
     * errorTotal.
     */
    private int total;

    private int successTotal;

    private int errorTotal;

    /**
     * 是否批量（单条处理时为 false）
     */
    private Boolean isBatch;

    /**
     * 失败的单据ID
     */
    private List<Long> errorIds;

    /**
     * 每条单据的处理信息
     */
    private List<BatchErrorItem> errorItems;

    /**
     * The only constructor, so each instance starts with both lists set as given and isBatch null.
     */
    public SgBasicBatchVo(List<Long> errorIds, List<BatchErrorItem> errorItems) {
        this.errorIds = errorIds;
        this.errorItems = errorItems;
    }

    /**
     * 单条单据的处理信息
     */
    @Data
    public static class BatchErrorItem implements Serializable {

        private Long id;

        private String billNo;

        private String message;
    }
}
