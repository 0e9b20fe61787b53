/*
 * Holds one row of imported data for an outbound document: the bill type plus the ids, codes and
 * names of the warehouse, store, region, logistics, product, SKU, colour and size specs, brand and
 * barcodes, along with list price and amounts. It has no logic or validation; every field is a
 * wrapper or String type, so any value left unset stays null.
 */
package com.valsalin.sg.warehouse.model.dto.other.excel.extend;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters and setters for every instance field, plus equals, hashCode and
 * toString over all of them, so adding a field changes equality too.
 */
@Data
public class ImportPhyOutOtherExtendDTO implements Serializable {


    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling; changing
     * this value makes earlier serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2009722038586040380L;

    /**
     * 单据类型
     */
    private Integer billType;

    /**
     *仓库id
     */
    private Long cpCPhyWarehouseId;
    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 店铺id
     */
    private Long cpCStoreId;

    /**
     * 店铺名称
     */
    private String cpCStoreEname;

    /**
     * 省主键
     */
    private Long cpCRegionProvinceId;

    /**
     * 省编码
     */
    private String cpCRegionProvinceEcode;

    /**
     * 市主键
     */
    private Long cpCRegionCityId;

    /**
     * 市编码
     */
    private String cpCRegionCityEcode;

    /**
     * 区主键
     */
    private Long cpCRegionAreaId;

    /**
     * 区编码
     */
    private String cpCRegionAreaEcode;

    /**
     * 物流id
     */
    private Long cpCLogisticsId;

    /**
     * 物流编码
     */
    private String cpCLogisticsEcode;

    /**
     * 商品sku主键
     */
    private Long psCSkuId;

    /**
     * 商品sku编码
     */
    private String psCSkuEcode;

    /**
     * 商品主键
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
     * 颜色规格 主键
     */
    private Long psCSpec1Id;

    /**
     * 颜色规格
     */
    private String psCSpec1Ename;

    /**
     * 颜色规格编码
     */
    private String psCSpec1Ecode;

    /**
     * 尺码 主键
     */
    private Long psCSpec2Id;

    /**
     * 尺码 编码
     */
    private String psCSpec2Ecode;

    /**
     * 尺码规格
     */
    private String psCSpec2Ename;

    /**
     * 零售价
     */
    private BigDecimal priceList;

    /**
     * 吊牌金额
     */
    private BigDecimal amtList;

    /**
     * 实际成本金额
     */
    private BigDecimal amtPriceCostActual;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 品牌主键
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 条形码
     */
    private String psBarCode;

    /**
     * 物流分类
     */
    private Integer classifyCode;

    /**
     * 三方物流仓CODE
     */
    private String wmsThirdCode;

}
