/*
 * Maps table sg_b_phy_in_other_item as one line of an other-inbound bill, linked to its header by
 * sgBPhyInOtherId. Each line names the logical store, product, SKU, colour and brand. It holds the
 * required quantity qty, the received qtyIn and qtyDiff, along with list and cost unit prices and
 * the totals amtList, amtListIn and amtPriceCostActual. These are stored values; nothing here
 * multiplies price by quantity. Batch, expiry and production dates are Strings, and psSkuType and
 * pWmsThirdCode sit beside wmsThirdCode.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 其他入库单明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_phy_in_other_item")
public class SgBPhyInOtherItem extends BaseDo implements Serializable {

    /**
     * Fields inherited from BaseDo also count in equals and hashCode because of callSuper = true.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 金额总价
     */
    private BigDecimal amtList;

    /**
     * 入库金额
     */
    private BigDecimal amtListIn;

    /**
     * 实际成本金额
     */
    private BigDecimal amtPriceCostActual;

    /**
     * 商品条码
     */
    private String barCode;

    /**
     * 逻辑仓id
     */
    private Long cpCStoreId;

    /**
     * 成本单价
     */
    private BigDecimal priceCostActual;

    /**
     * 吊牌价/零售价
     */
    private BigDecimal priceList;

    /**
     * 商品品牌id
     */
    private Long psCBrandId;

    /**
     * 商品品牌名称
     */
    private String psCBrandName;

    /**
     * 商品编码
     */
    private String psCProEcode;

    /**
     * 商品名称
     */
    private String psCProEname;

    /**
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 规格编码id
     */
    private Long psCSkuId;

    /**
     * 颜色编码
     */
    private String psCSpec1Ecode;

    /**
     * 颜色名称
     */
    private String psCSpec1Ename;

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
     * 杂收主表id
     */
    private Long sgBPhyInOtherId;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * 商品分类
     */
    private Integer psProClassify;

    /**
     * 颜色id
     */
    private Long psCSpec1Id;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 有效期
     */
    private String expireDate;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * SKU类型
     */
    private Integer psSkuType;

    /**
     * 父级商品code
     */
    private String pWmsThirdCode;
}
