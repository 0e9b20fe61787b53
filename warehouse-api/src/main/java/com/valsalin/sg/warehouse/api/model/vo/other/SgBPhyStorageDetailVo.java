/*
 * Holds one row of physical-warehouse stock detail: the warehouse, the SKU with its product, spec
 * and brand, the stock quantity and several cost amounts. The class has no logic of its own.
 * Lombok supplies its accessors and value methods, and it implements Serializable so instances can
 * be serialized.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Generated equals and hashCode compare every field, and BigDecimal equality counts scale, so a
 * qtyStorage of 1.0 and one of 1.00 make two objects unequal.
 */
@Data
public class SgBPhyStorageDetailVo implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -3177799653060901880L;

    /**
     * 实体仓 id
     */
    private Long cpCPhyWarehouseId;
    /**
     * 实体仓ecode
     */
    private String cpCPhyWarehouseEcode;
    /**
     * 实体仓ename
     */
    private String cpCPhyWarehouseEname;

    /**
     * 库存数量
     */
    private BigDecimal qtyStorage;

    /**
     * sku_id
     */
    private Long psCSkuId;
    /**
     * sku_ecode
     */
    private String psCSkuEcode;

    /**
     * 商品档案信息表ID
     */
    private Long psCProId;

    /**
     * 商品档案信息表ECODE
     */
    private String psCProEcode;

    /**
     * 商品档案信息表ENAME
     */
    private String psCProEname;

    /**
     * 商品分类信息ID
     */
    private Integer classifyCode;
    /**
     * 条形码
     */
    private String barCode;

    /**
     * 商品规格1ID
     */
    private Long psCSpec1Id;

    /**
     * 商品规格1ECODE
     */
    private String psCSpec1Ecode;

    /**
     * 商品规格1ENAME
     */
    private String psCSpec1Ename;

    /**
     * 采购成本(不含税本位币)
     */
    private BigDecimal priceCost;

    /**
     * 采购成本(不含税本位币)
     */
    private BigDecimal amtCost;

    private Long reserveBigint01;

    /**
     * 备注
     */
    private String remark;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * 品牌name
     */
    private String psCBrandName;

    /**
     * sku名称
     */
    private String skuname;
    /**
     * 小计
     */
    private BigDecimal subtotalCost;

    /**
     * 单位成本
     */
    private BigDecimal costprice;
    private Long mdmBelongCompanyId;

    private String mdmBelongCompany;

}
