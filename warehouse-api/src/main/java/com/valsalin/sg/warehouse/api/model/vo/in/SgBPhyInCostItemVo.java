/*
 * Lombok-generated accessors hold a SKU code with its actual cost price and quantity.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class SgBPhyInCostItemVo {
    private String psCSkuEcode;
    private BigDecimal priceCostActual;
    private BigDecimal qty;
}
