/*
 * Serializable message body for one outbound result line: SKU code, SKU id, BigDecimal outbound
 * quantity and WMS third-party code, with Lombok getters and setters.
 */
package com.valsalin.sg.warehouse.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库结果单明细消息体
 */
@Data
public class OutResultItemMqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 商品SKU编码
     */
    private String psSkuCode;

    /**
     * 商品SKU基础档案id
     */
    private Long psSkuId;

    /**
     * 出库数
     */
    private BigDecimal qty;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;
}
