/*
 * Serializable row pairing a warehouse name and SKU code with a quantity difference; Lombok
 * generates accessors.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgStockoutDTO implements Serializable {

    private static final long serialVersionUID = 134753806983864854L;
    private String sgWarehouseName;
    private String psSkuCode;
    private BigDecimal qtyDiff;
}
