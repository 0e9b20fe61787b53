/*
 * Serializable message body for one expiry-batch line of an inbound result, tying a SKU, product,
 * brand and spec to a quantity, batch code and inbound result id. Production and expiry dates are
 * Strings, so their format is whatever the sender writes; the quantity is BigDecimal and the
 * package ratio an Integer. Lombok @Data generates accessors, equals and hashCode.
 */
package com.valsalin.sg.warehouse.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 入库结果单有效期批次消息体
 */
@Data
public class ResultEffectiveMqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 商品编码
     */
    private String psProCode;

    /**
     * 商品名称
     */
    private String psProName;

    /**
     * SKU编码
     */
    private String psSkuCode;

    /**
     * 商品SKUID
     */
    private Long psSkuId;

    /**
     * 规格1 名称
     */
    private String psSpec1Name;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 入库结果单id
     */
    private Long sgPhyInResultId;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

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
     * 包装比率
     */
    private Integer psPackageUnitQty;

    /**
     * 品牌ID
     */
    private Long psBrandId;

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
     * 货品id
     */
    private Long psProId;
}
