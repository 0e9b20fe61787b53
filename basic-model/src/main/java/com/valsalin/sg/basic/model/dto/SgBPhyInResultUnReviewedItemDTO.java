/*
 * Serializable Lombok data holder for one external stock-in line: SKU id and code, warehouse id
 * and a BigDecimal quantity.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @description :调拨入库外部明细DTO
 */
@Data
public class SgBPhyInResultUnReviewedItemDTO implements Serializable {

    private static final long serialVersionUID = -1651154610959145611L;
    //skuId
    private Long psSkuId;
    //sku
    private String psSkuCode;

    //仓库
    private Long sgWarehouseId;
    //数量
    private BigDecimal totalQty;
}
