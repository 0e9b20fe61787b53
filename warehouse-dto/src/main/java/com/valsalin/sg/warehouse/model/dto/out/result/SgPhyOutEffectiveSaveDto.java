package com.valsalin.sg.warehouse.model.dto.out.result;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 有效出库单明细
 * </p>
 *
 */

@Data
public class SgPhyOutEffectiveSaveDto implements Serializable {

    /**
     * ID
     */
    private Long id;

    /**
     * 发货出库单id
     */
    private Long sgPhyOutResultId;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 生产日期,yyyyMMdd
     */
    private String productDate;

    /**
     * 效期日期，yyyyMMdd
     */
    private String expireDate;

    /**
     * 商品ID
     */
    private Long psProId;

    /**
     * 商品编码
     */
    private String psProCode;

    /**
     * 商品名称
     */
    private String psProName;

    /**
     * 商品SKUID
     */
    private Long psSkuId;

    /**
     * 商品SKU编码
     */
    private String psSkuCode;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 规格1的ID
     */
    private Long psSpec1Id;

    /**
     * 规格1交易的code
     */
    private String psSpec1Code;

    /**
     * 规格1的名称
     */
    private String psSpec1Name;

    /**
     * 规格2的ID
     */
    private Long psSpec2Id;

    /**
     * 规格2交易的code
     */
    private String psSpec2Code;

    /**
     * 规格2的名称
     */
    private String psSpec2Name;


    /**
     * 规格3的ID
     */
    private Long psSpec3Id;

    /**
     * 规格3交易的code
     */
    private String psSpec3Code;

    /**
     * 规格3的名称
     */
    private String psSpec3Name;

    /**
     * 条码
     */
    private String barCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 品牌CODE
     */
    private String psBrandCode;

    /**
     * 商品分类
     */
    private Integer psProClassify;

    /**
     * 库存wms三方code
     */
    private String wmsThirdCode;

    /**
     * 最小单位数量(平台)
     */
    private BigDecimal miniUnitQty;

    /**
     * 发货出库单 装箱数量
     */
    private Integer psPackageUnitQty;

    /**
     * 行号
     */
    private String rowNoInfo;

}
