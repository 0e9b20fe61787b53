package com.valsalin.sg.wms.model.dto;

/**
 * 单品库存查询
 *
 */
public class SgSingleItemQueryDto {
}
