/*
 * Describes one line of an other-inbound bill. The line carries the quantities qty, qtyIn, qtyDiff
 * and miniUnitQty, cost and list prices with their amounts, batch data with String dates, and SKU,
 * spec-1, product and brand identity. pWmsThirdCode sits beside wmsThirdCode as a second
 * third-party code. Nothing here derives qtyDiff from qty and qtyIn, or amtList from priceList, so
 * any such relation is not kept by this class. All numeric values are BigDecimal or wrapper types
 * and stay null until set.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 其他入库单明细保存
 */
@Data
public class SgBPhyInOtherItemSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Wrapper Long, so it stays null until set. Lombok's equals compares it together with every
     * other field.
     */
    private Long id;

    /**
     * 入库金额
     */
    private BigDecimal amtListIn;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 有效期
     */
    private String expireDate;

    /**
     * 最小单位数量
     */
    private BigDecimal miniUnitQty;

    /**
     * 成本单价
     */
    private BigDecimal priceCostActual;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 规格编码id
     */
    private Long psCSkuId;

    /**
     * 颜色编码
     */
    private String psCSpec1Ecode;

    /**
     * 需收数量
     */
    private BigDecimal qty;

    /**
     * 差异数量
     */
    private BigDecimal qtyDiff;

    /**
     * 本次入库数量
     */
    private BigDecimal qtyIn;

    /**
     * SKU类型
     */
    private Integer psSkuType;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 父级商品code
     */
    private String pWmsThirdCode;

    /**
     * 商品分类
     */
    private Integer psProClassify;

    /**
     * 商品条码
     */
    private String barCode;

    /**
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 颜色id
     */
    private Long psCSpec1Id;

    /**
     * 颜色名称
     */
    private String psCSpec1Ename;

    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * 商品编码
     */
    private String psCProEcode;

    /**
     * 商品名称
     */
    private String psCProEname;

    /**
     * 商品品牌id
     */
    private Long psCBrandId;

    /**
     * 商品品牌名称
     */
    private String psCBrandName;

    /**
     * 吊牌价/零售价
     */
    private BigDecimal priceList;

    /**
     * 金额总价
     */
    private BigDecimal amtList;
}
