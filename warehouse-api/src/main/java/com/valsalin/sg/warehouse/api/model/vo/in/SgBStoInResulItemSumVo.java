/*
 * Holds a total quantity for a SKU code together with its original SKU code.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class SgBStoInResulItemSumVo {
    private BigDecimal totQty;
    private String psCSkuEcode;
    private String origSkuCode;
}
