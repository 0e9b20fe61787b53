/*
 * Carries one imported pre-occupation line: store code, SKU code, WMS third-party number, sequence
 * and quantity.
 */
package com.valsalin.sg.warehouse.model.dto.preOccupation;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates accessors, equals, hashCode and toString.
 */
@Data
public class SgPreOccupationOrderItemImportDTO {
    /**
     * 仓库编码
     */
    private String cpCStoreEcode;
    /**
     * 货品编码
     */
    private String psCSkuEcode;
    /**
     * WMS第三方单号
     */
    private String wmsThirdCode;

    /**
     * 序号
     */
    private Long sort;

    /**
     * 预占数量
     */
    private BigDecimal qty;
}
