/*
 * Describes one line of an outbound notice. The line carries the planned qty, the shipped qtyOut
 * and qtyDiff, several prices (list, outbound cost, supply and standard purchase) with the amounts
 * amtCost and amtList, and batch data with String dates. It also holds the product, SKU, brand and
 * both spec-1 and spec-2 identity. sourceBillItemId links the line to a line of its source bill.
 * The class derives no value from another: qtyDiff is not computed from qty and qtyOut, and
 * amounts are not computed from prices.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库通知单明细保存
 */
@Data
public class SgPhyOutNoticesItemSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Wrapper Long, null until set. Lombok's equals and hashCode include it with every other
     * field, so two lines with the same id but different quantities are not equal.
     */
    private Long id;

    /**
     * 销售成本总额
     */
    private BigDecimal amtCost;

    /**
     * 标准售价总额
     */
    private BigDecimal amtList;

    /**
     * 商品条码
     */
    private String barCode;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 商品分类编码
     */
    private Integer classifyCode;

    /**
     * 过期日期
     */
    private String expireDate;

    /**
     * 标准销售价
     */
    private BigDecimal priceList;

    /**
     * 出库成本单价
     */
    private BigDecimal priceOut;

    /**
     * 供货价
     */
    private BigDecimal priceSupply;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 商品分类
     */
    private Integer psProClassify;

    /**
     * 商品编码
     */
    private String psProCode;

    /**
     * 云仓商品主表ID
     */
    private Long psProId;

    /**
     * 商品名称
     */
    private String psProName;

    /**
     * 云仓SKU编码
     */
    private String psSkuCode;

    /**
     * 云仓-商品sku主表id
     */
    private Long psSkuId;

    /**
     * 云仓SKU名称
     */
    private String psSkuName;

    /**
     * 商品类型
     */
    private Integer psSkuType;

    /**
     * 商品规格1编码
     */
    private String psSpec1Code;

    /**
     * 商品规格1ID
     */
    private Long psSpec1Id;

    /**
     * 商品规格1名称
     */
    private String psSpec1Name;

    /**
     * 商品规格2编码
     */
    private String psSpec2Code;

    /**
     * 商品规格2ID
     */
    private Long psSpec2Id;

    /**
     * 商品规格2名称
     */
    private String psSpec2Name;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 差异量
     */
    private BigDecimal qtyDiff;

    /**
     * 出库数量
     */
    private BigDecimal qtyOut;

    /**
     * 来源单据明细id
     */
    private Long sourceBillItemId;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 标准采购价
     */
    private BigDecimal priceCost;
}
