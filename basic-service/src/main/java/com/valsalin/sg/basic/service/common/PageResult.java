/*
 * Carries one page of a query result: page number and size, total row count, the rows and a map of
 * summary values.
 */
package com.valsalin.sg.basic.service.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import lombok.Data;

/**
 * 分页结果：当前页数据、总数及汇总值
 */
@Data
public class PageResult implements Serializable {

    private int pageNum;

    private int pageSize;

    private long totalCount;

    private List<?> data;

    /**
     * 汇总值
     */
    private HashMap<String, Object> map;

    /**
     * Only page number and size are set here; total count stays 0, while data and the summary map
     * stay null until set.
     */
    public PageResult(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
