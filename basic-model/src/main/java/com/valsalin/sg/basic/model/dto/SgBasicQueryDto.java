/*
 * Holds lookup keys and sort options for a query; Lombok's @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

@Data
public class SgBasicQueryDto {
    private Long id;
    private Long dataId;
    private String billNo;
    private String sourceBillNo;
    private Long itemId;

    //排序字段名
    private String orderByColumnName;
    //是否为降序
    private Boolean isOrderByDesc;
    //是否已经添加过
    private Boolean isAdd;
}
