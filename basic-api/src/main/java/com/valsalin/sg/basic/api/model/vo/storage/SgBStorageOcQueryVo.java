/*
 * Holds one available-stock row for a store and SKU. Lombok @Data generates getters, setters,
 * equals, hashCode and toString over all fields. Nothing here checks or computes values, so the
 * quantities are whatever the caller sets.
 */
package com.valsalin.sg.basic.api.model.vo.storage;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 可用库存表 VO
 * </p>
 *
 */
@Data
public class SgBStorageOcQueryVo implements Serializable {
    /**
     * Fixed serialization version, so serialized copies stay readable until this number is
     * changed.
     */
    private static final long serialVersionUID = 5705175331352573555L;

    /**
     * Row id; as a Long it stays null until set.
     */
    private Long id;
    /**
     * 库存组织ID
     */
    private Long cpCStoreId;
    /**
     * 库存组织编码
     */
    private String cpCStoreEcode;
    /**
     * 库存组织名称
     */
    private String cpCStoreEname;
    /**
     * 商品信息ID
     */
    private Long psCSkuId;
    /**
     * 商品信息编码
     */
    private String psCSkuEcode;
    /**
     * 占用数量
     */
    private BigDecimal qtyPreout;
    /**
     * 在途数量
     */
    private BigDecimal qtyPrein;
    /**
     * 实际库存数量=在库数量
     */
    private BigDecimal qtyStorage;
    /**
     * 可用库存数量
     */
    private BigDecimal qtyAvailable;
    /**
     * 物理仓库
     */
    private Long cpCPhyWarehouseId;
    /**
     * 物理仓库
     */
    private String cpCPhyWarehouseEcode;
    /**
     * 物理仓库
     */
    private String cpCPhyWarehouseEname;
}
