/*
 * Extends the MyBatis-Plus Page with a map of totals, so one object returns both the page records
 * and the field sums in the same Map<String, BigDecimal> shape that PageSumService.getSum
 * produces.
 */
package com.valsalin.sg.basic.common;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 分页结果，额外携带汇总数据（字段名 -> 合计值）
 *
 * @param <T> 记录类型
 */
public class SgPage<T> extends Page<T> {

    private static final long serialVersionUID = 1L;

    /**
     * 汇总字段合计
     */
    private Map<String, BigDecimal> map;

    public SgPage() {
        super();
    }

    /**
     * current is the 1-based page number and size is the number of rows per page, as in Page.
     */
    public SgPage(long current, long size) {
        super(current, size);
    }

    public Map<String, BigDecimal> getMap() {
        return map;
    }

    public void setMap(Map<String, BigDecimal> map) {
        this.map = map;
    }
}
