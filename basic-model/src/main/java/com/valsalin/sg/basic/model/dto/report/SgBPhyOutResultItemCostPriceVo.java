/*
 * Serializable row with the same result id, SKU id and SKU code fields plus a BigDecimal quantity,
 * four BigDecimal cost amounts, a currency string and a BigDecimal exchange rate; Lombok @Data
 * generates its accessors and equality.
 */
package com.valsalin.sg.basic.model.dto.report;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgBPhyOutResultItemCostPriceVo implements Serializable {
    private static final long serialVersionUID = 4813657218079033842L;

    private Long sgPhyOutResultId;

    private Long psSkuId;

    private String psSkuCode;

    private BigDecimal qty;

    private BigDecimal priceCostActual;

    private BigDecimal amtPriceCostActual;

    private BigDecimal forexPriceCost;

    private BigDecimal forexAmtCost;

    private String currency;

    private BigDecimal exchangeRate;
}
