/*
 * Serializable holder for one batch-level inventory record, with identifier, origin and date
 * fields kept as strings and quantities as BigDecimal.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GicBatchInventoryQuery;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, toString, and equals and hashCode over every field.
 */
@Data
public class BatchInventory implements Serializable {

    /**
     * Keeping this value fixed lets previously serialized instances still deserialize; changing it
     * makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4946410923840027888L;

    /**
     * 商家userId
     */
    private String ownerUserId;

    /**
     * 仓库编码
     */
    private String storeCode;

    /**
     * 商品ID
     */
    private String itemId;

    /**
     * 可用库存
     */
    private BigDecimal availableQuantity;

    /**
     * 库存数量
     */
    private BigDecimal quantity;

    /**
     * 占用数量
     */
    private BigDecimal occupyQuantity;

    /**
     * 批次码
     */
    private String batchCode;

    /**
     * 渠道ID
     */
    private String channelCode;

    /**
     * 库存类型
     */
    private String inventoryType;

    /**
     * 原产国
     */
    private String originCountry;

    /**
     * 生产日期
     */
    private String productionDate;

    /**
     * 有效期
     */
    private String expirationDate;
}
