/*
 * Holds an actual cost price, a foreign-exchange purchase cost price and the audit time of the
 * preceding document.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class SgCostPriceInfo {

    /** 实际成本价 */
    private BigDecimal priceCostActual;

    /** 外汇进货成本价  */
    private BigDecimal forexPriceCost;

    /** 前一单据审核时间 */
    private Date previousAuditTime;

}
