package com.valsalin.sg.wms.model.dto;

/**
 * 订单进度明细查询 入参模型
 *
 */
public class SgOrderProcessQueryDto {
}
