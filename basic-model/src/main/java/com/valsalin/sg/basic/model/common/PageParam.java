/*
 * Serializable paging request; a new instance with nothing set asks for page 1 with 10 rows,
 * because the fields start with those defaults.
 */
package com.valsalin.sg.basic.model.common;

import java.io.Serializable;

import lombok.Data;

/**
 * 分页参数，pageNum 从 1 开始
 */
@Data
public class PageParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 页码
     */
    private int pageNum = 1;

    /**
     * 每页条数
     */
    private int pageSize = 10;
}
