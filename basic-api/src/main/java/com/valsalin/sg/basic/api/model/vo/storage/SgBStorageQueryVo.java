/*
 * Carries one physical-stock row for a store and SKU. It has the same quantity and warehouse
 * fields as the available-stock VO, plus spec, cost price and batch code. Lombok @Data generates
 * accessors, equals, hashCode and toString over every field. Nothing here derives qtyAvailable
 * from the other quantities.
 */
package com.valsalin.sg.basic.api.model.vo.storage;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 实物库存表 VO
 * </p>
 *
 */
@Data
public class SgBStorageQueryVo implements Serializable {
    /**
     * Java compares this version on deserialization, so changing it stops older serialized copies
     * from being read.
     */
    private static final long serialVersionUID = 3628351105806516483L;

    /**
     * Row id; null until set, and included in equals and hashCode.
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
     * 冗余-可视规格
     */
    private String psCSpec1Ecode;
    /**
     * 冗余-可视规格
     */
    private String psCSpec1Ename;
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
    /**
     * 冗余-成本价格
     */
    private BigDecimal priceCost;
    /**
     * 批次码
     */
    private String batchCode;
}
