/*
 * Serializable line of a physical-warehouse adjustment bill, holding its bill id, SKU and product
 * codes, quantity, list and actual-cost prices with their amounts, brand, barcode, WMS code,
 * currency with exchange rate and foreign-currency cost. Nothing is computed here: amtList or
 * forexAmtCost is not derived from qty, a price or exchangeRate, so each holds what the filler
 * sets.
 */
package com.valsalin.sg.warehouse.api.model.vo.adjust;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 实体仓调整单明细
 */
@Data
public class SgBPhyAdjustItemVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long sgBPhyAdjustId;
    private Long psCSkuId;
    private String psCSkuEcode;
    private Long psCProId;
    private String psCProEcode;
    private String psCProEname;
    private String psCSpec1Ecode;
    private String psCSpec1Ename;
    private BigDecimal qty;
    private BigDecimal priceList;
    private BigDecimal amtList;
    private BigDecimal priceCostActual;
    private BigDecimal amtPriceCostActual;
    private Long psBrandId;
    private String psBrandCode;
    private String psBrandName;
    private String barCode;
    private Integer classifyCode;
    private String wmsThirdCode;
    private String currency;
    private BigDecimal exchangeRate;
    private BigDecimal forexPriceCost;
    private BigDecimal forexAmtCost;
    private String goodsCompanyName;
    private String brandMdmCompanyName;
}
