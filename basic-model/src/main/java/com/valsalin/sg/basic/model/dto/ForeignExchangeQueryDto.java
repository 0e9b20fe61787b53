/*
 * Holds the currency and exchange rate of the current application for a rate query; Lombok
 * generates accessors, and the rate defaults to one.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 汇率查询
 */
@Data
public class ForeignExchangeQueryDto implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after recompiling, as long as fields
     * stay compatible.
     */
    private static final long serialVersionUID = 6493861467966095473L;

    /**
     * 本次申请单汇率
     */
    private BigDecimal exchangeRate = BigDecimal.ONE;

    /**
     * 本次申请单币种
     */
    private String currency;

}
