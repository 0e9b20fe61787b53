/*
 * Serializable message body for one expiry-batch line of an outbound result: a SKU code and its
 * BigDecimal outbound quantity.
 */
package com.valsalin.sg.warehouse.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库结果单有效期批次消息体
 */
@Data
public class OutResultEffectiveMqVo implements Serializable {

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
