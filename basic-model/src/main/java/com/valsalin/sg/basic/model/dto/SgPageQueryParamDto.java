/*
 * Holds the filters for a paged query, grouped by scope (common, main table, child table, plus
 * business-style conditions such as like), a prebuilt limit clause and sort settings; Lombok @Data
 * generates the accessors.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.framework.model.search.SearchCondition;
import lombok.Data;

import java.util.List;

/**
 * 分页查询参数对象
 *
 */
@Data
public class SgPageQueryParamDto {

    /**
     * 公共筛选条件
     */
    List<SearchCondition> commonSearchCds;

    /**
     * 主表筛选条件
     */
    List<SearchCondition> orderSearchCds;

    /**
     * 子表筛选条件
     */
    List<SearchCondition> itemSearchCds;

    /**
     * 子表筛选业务查询条件（比如like）
     */
    List<SearchCondition> itemOfMultiSearchCds;

    /**
     * 主表筛选业务查询条件
     */
    List<SearchCondition> orderOfMultiSearchCds;

    /**
     * 拼接的limit语句
     */
    String limitSql;

    /**
     * 排序
     */
    Boolean isOrderByDesc;

    /**
     * Name of the column to sort by; isOrderByDesc chooses the direction.
     */
    String orderByColumnName;

}
