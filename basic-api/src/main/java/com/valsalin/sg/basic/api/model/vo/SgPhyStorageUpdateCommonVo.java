/*
 * Serializable holder for the result of a physical storage update: affected count, base-currency
 * quantities and cost, owning company, starting values, outbound item lines, and currencies with
 * exchange rates.
 */
package com.valsalin.sg.basic.api.model.vo;

import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; countResult starts at 0 and
 * both exchange rates start at 1 until set.
 */
@Data
public class SgPhyStorageUpdateCommonVo implements Serializable {

    /**
     * 库存影响count
     */
    private int countResult = 0;
    /**
     * 主币影响库存数量
     */
    private BigDecimal qtyBegin;

    /**
     * 主币库存futureQty
     */
    private BigDecimal qtyEnd;

    /**
     * 主币影响库存加权成本价
     */
    private BigDecimal priceCost;

    private Long mdmBelongCompanyId;
    private String mdmBelongCompany;

    private BigDecimal beginCostPrice;
    private BigDecimal beginForexCostPrice;
    private BigDecimal beginQtyStorage;


    private List<SgPhyStorageItemUpdateCommonModelDto> outStockItemList;


    /**
     * 记录影响单据币种汇率
     */
    private String currency;
    //结果影响库存信息的汇率
    private BigDecimal exchangeRate = BigDecimal.ONE;
    /**
     * 记录储存影响单据币种汇率
     */
    private String currencyBegin;
    //可用库存影响库存信息的汇率
    private BigDecimal exchangeRateBegin = BigDecimal.ONE;

}
