/*
 * Serializable message body for one packing line of an outbound result: a SKU code and its
 * BigDecimal outbound quantity.
 */
package com.valsalin.sg.warehouse.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库结果单装箱明细消息体
 */
@Data
public class OutResultDeliveryMqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 商品SKU编码
     */
    private String psSkuCode;

    /**
     * 出库数
     */
    private BigDecimal qty;
}
