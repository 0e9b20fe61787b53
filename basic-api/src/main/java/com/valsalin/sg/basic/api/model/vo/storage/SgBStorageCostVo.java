/*
 * Holds one SKU's stock cost: unit cost, foreign-currency unit cost, total cost, quantity,
 * currency and exchange rate. exchangeRate starts at one, so an unset rate means parity.
 */
package com.valsalin.sg.basic.api.model.vo.storage;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Generated equals uses BigDecimal.equals, which checks scale, so rates 1.0 and 1.00 make two
 * objects unequal.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SgBStorageCostVo implements Serializable {

    private static final long serialVersionUID = 923120419648084986L;

    /**
     * 成本单价
     */
    private BigDecimal priceCost;
    /**
     * 外币金额单价
     */
    private BigDecimal forexPriceCost;
    /**
     * 成本金额
     */
    private BigDecimal amtCost;
    /**
     * 库存量
     */
    private BigDecimal qtyStorage;

    /**
     * 商品编码
     */
    private String psCSkuEcode;
    /**
     * 币种
     */
    private String currency;

    /**
     * 兑换率
     */
    private BigDecimal exchangeRate = BigDecimal.ONE;
}
