/*
 * Carries one SKU's write-back data: SKU id and code, product id, barcode, and the outbound
 * quantity as a BigDecimal.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape.
 */
@Data
public class SgPhyOutNoticesItemWriteBackDto implements Serializable {
    /**
     * ps_sku_id
     */
    private Long psSkuId;

    /**
     * ps_sku_code
     */
    private String psSkuCode;

    /**
     * ps_pro_id
     */
    private Long psProId;

    /**
     * 数量，出库数量
     */
    private BigDecimal qtyOut;

    /**
     * 商品条形码
     */
    private String barCode;
}
