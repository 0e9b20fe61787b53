/*
 * Describes one quantity change for a store and SKU, with flags and bill numbers attached.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class SgStorageQtyUpdateDto {

    private String storeCode;
    private String skuCode;

    /**
     * The quantities have no default and may be null.
     */
    private BigDecimal qtyPreout;

    private BigDecimal qtyPrein;

    private BigDecimal qtyStorage;


    /**
     * Both flags default to true, so both updates apply unless a caller clears one.
     */
    private Boolean isUpdatePhyStorage = true;
    private Boolean isUpdateStorage = true;

    private String sourceBillNo;
    private String billNo;

}
