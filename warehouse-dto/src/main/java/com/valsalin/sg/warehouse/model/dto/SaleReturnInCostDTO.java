/*
 * Serializable data holder for a sale-return inbound cost, with a foreign-currency amount, its
 * currency and rate, and the inbound price.
 */
package com.valsalin.sg.warehouse.model.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * exchangeRate defaults to BigDecimal.ONE, so an unset rate reads as one rather than null.
 */
@Data
public class SaleReturnInCostDTO implements Serializable {

    /**
     * 外汇金额
     */
    private BigDecimal forexAmtCost;

    /**
     * 币种
     */
    private String currency;

    /**
     * 币种系数
     */
    private BigDecimal exchangeRate = BigDecimal.ONE;

    /**
     * 入库价
     */
    private BigDecimal amtPriceCostActual;

}
