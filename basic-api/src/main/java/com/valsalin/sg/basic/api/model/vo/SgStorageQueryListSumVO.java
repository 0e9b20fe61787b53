/*
 * Holds summed storage quantities keyed by a physical warehouse id kept as a String. Each
 * BigDecimal total stays null until set, with accessors from Lombok.
 */
package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgStorageQueryListSumVO implements Serializable {

    private String cpCPhyWarehouseId;

    /**
     * 预占库存
     */
    private BigDecimal qtyPreoutSum;

    /**
     * 预入库存
     */
    private BigDecimal qtyPreinSum;

    /**
     * 实际库存
     */
    private BigDecimal qtyStorageSum;

    /**
     * 可售库存
     */
    private BigDecimal qtyAvailableSum;
}
