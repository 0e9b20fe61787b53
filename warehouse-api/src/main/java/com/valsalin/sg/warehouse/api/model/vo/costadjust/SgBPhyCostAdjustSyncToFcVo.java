/*
 * Holds one cost-adjustment sync record as a serializable data carrier with no logic of its own;
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for its instance
 * fields.
 */
package com.valsalin.sg.warehouse.api.model.vo.costadjust;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class SgBPhyCostAdjustSyncToFcVo implements Serializable {

    /**
     * A fixed serial version lets serialized instances stay readable across builds while field
     * changes remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long sgPhyOutResultItemId;

    private Long sgPhyOutResultId;

    private Long psCSkuId;

    private String psCSkuEcode;

    private String psCSpec1Ename;

    private String reserveVarchar03;

    /**
     * Quantities and prices are BigDecimal, so the generated equals also compares scale: 1.0 and
     * 1.00 are not equal.
     */
    private BigDecimal deductionQtyPrein;

    private BigDecimal priceCostActual;

    private BigDecimal amtPriceCostActual;

    private BigDecimal settlementPrice;

    private BigDecimal settlementUnitPrice;

    private BigDecimal purchasePrice;

    private BigDecimal purchaseDiscount;

    private String origSkuCode;

    private String wmsThirdCode;

    private BigDecimal forexPriceCost;

    private BigDecimal forexAmtCost;

    private String currency;

    private BigDecimal exchangeRate;

    /**
     * Wrapper types let unset fields stay null instead of defaulting to zero.
     */
    private Integer sourceBillType;

    private Long sourceBillId;

    private String sourceBillNo;

    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    private BigDecimal qty;

    private BigDecimal amtCostOut;

    private BigDecimal priceList;

    private BigDecimal amtListOut;
    /**
     * 供货价
     */
    private BigDecimal priceSupply;

    private BigDecimal priceOut;

    private BigDecimal priceCost;

    private BigDecimal amtPriceCost;

    private String barCode;

}
