/*
 * Serializable carrier for one SKU and warehouse pair and its quantity not yet shipped by WMS;
 * Lombok generates accessors and toString.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 查询wms未发货数量
 *
 */
@Data
@ToString
public class SgPhyOutResultItemWmsNotShipDTO implements Serializable {
    private static final long serialVersionUID = -1651154610959145611L;

    private Long psSkuId;

    private String psSkuCode;

    private Long sgWarehouseId;

    /**
     * Boxed type, so it may be null.
     */
    private BigDecimal totalQty;
}
