/*
 * Describes one expiry-batch line of an inbound result: batch code, expiry and production dates,
 * quantity, and the SKU, product, brand and spec-1 identity. The dates are plain Strings, so this
 * class neither parses them nor checks their format or order. qty is a BigDecimal, while
 * psPackageUnitQty is an Integer, so the two use different numeric types. Lombok equality compares
 * every field, id included.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 入库结果单有效期批次保存
 */
@Data
public class SgPhyInEffectiveSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 失效日期
     */
    private String expireDate;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 发货出库单 装箱数量
     */
    private Integer psPackageUnitQty;

    /**
     * SKU编码
     */
    private String psSkuCode;

    /**
     * 规格1 名称
     */
    private String psSpec1Name;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 商品SKUID
     */
    private Long psSkuId;

    /**
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 规格1 编码
     */
    private String psSpec1Code;

    /**
     * 规格1 id
     */
    private Long psSpec1Id;

    /**
     * 货品分类
     */
    private Integer psProClassify;

    /**
     * 商品编码
     */
    private String psProCode;

    /**
     * 货品id
     */
    private Long psProId;

    /**
     * 商品名称
     */
    private String psProName;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;
}
