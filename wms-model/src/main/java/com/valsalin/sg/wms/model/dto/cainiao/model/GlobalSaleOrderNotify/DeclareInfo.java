/*
 * Carries per-item declaration figures: prices and tax amounts as Long, and HS code, units,
 * quantities, weight, origin and rate as String. Lombok @Data generates the accessors.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;

@Data
public class DeclareInfo implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    private Long itemTotalPrice;

    private Long itemTotalActualPrice;

    private Long customsTax;

    private Long consumptionTax;

    private Long vat;

    private Long totalTax;

    private String hscode;

    private String firstUnit;

    /**
     * Kept as text, unlike the Long taxQuantity and dfQuantity below, so no numeric format is
     * enforced on it here.
     */
    private String firstQuantity;

    private String secondUnit;

    private String secondQuantity;

    private String netWeight;

    private String originCountry;

    private Long itemPrice;

    private Long dfOccupyAmount;

    private Long dutiablePrice;

    private String customsRate;

    private Long taxQuantity;

    private Long dfQuantity;

}
