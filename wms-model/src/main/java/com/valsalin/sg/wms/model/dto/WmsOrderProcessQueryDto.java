/*
 * Carries an order-progress query by warehouse, order code and order type, on top of the inherited
 * connection fields; none of its own three fields is validated.
 */
package com.valsalin.sg.wms.model.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单进度明细查询 入参模型
 *
 */
@Data
public class WmsOrderProcessQueryDto extends SgWmsBaseModel implements Serializable {
    private static final long serialVersionUID = 5459438378669550248L;

    /**
     * 仓库代码
     */
    private String warehouseCode;

    /**
     * 单据号
     */
    private String orderCode;

    /**
     * 单据类型
     */
    private String orderType;
}
