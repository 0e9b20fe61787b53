/*
 * Stand-in for the order center service (oc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oc.api.model.vo.sales;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class SalesReturnGiftVO {

    private Long ocOrderInfoGiftId;

    private String psSkuCode;

    private String psSkuName;

    private BigDecimal applyReturnQty;
}
