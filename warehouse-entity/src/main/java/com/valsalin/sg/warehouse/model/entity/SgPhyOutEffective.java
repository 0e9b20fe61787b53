/*
 * Describes one batch line of an outbound result, mapped to sg_phy_out_effective and linked by
 * sgPhyOutResultId, with a second link in sgBPhyInNoticesId. It holds a row number, quantity,
 * batch code, production and expiry dates, and product, brand and three spec attribute references
 * by id, code and name. Lombok's @Data generates accessors, toString, equals and hashCode, and the
 * last two also consult BaseDo.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库结果单有效期批次
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_phy_out_effective")
public class SgPhyOutEffective extends BaseDo implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after fields are added, and fields absent
     * from the stream come back null. As in the inbound batch entity, expireDate and productDate
     * are Strings, so ordering them is textual and works only when all values use one fixed-width
     * format.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 条码
     */
    private String barCode;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 有效日期
     */
    private String expireDate;

    /**
     * 生产日期
     */
    private String productDate;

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
     * 销售sku编码
     */
    private String psSkuCode;

    /**
     * 销售skuId
     */
    private Long psSkuId;

    /**
     * 属性1名称
     */
    private String psSpec1Name;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 行号
     */
    private String rowNoInfo;

    /**
     * 物理入库通知单id
     */
    private Long sgBPhyInNoticesId;

    /**
     * 发货出库单id
     */
    private Long sgPhyOutResultId;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 商品id
     */
    private Long psProId;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 属性1id
     */
    private Long psSpec1Id;

    /**
     * 属性1外部编码
     */
    private String psSpec1Code;

    /**
     * 属性2id
     */
    private Long psSpec2Id;

    /**
     * 属性2外部编码
     */
    private String psSpec2Code;

    /**
     * 属性2名称
     */
    private String psSpec2Name;

    /**
     * 属性3id
     */
    private Long psSpec3Id;

    /**
     * 属性3外部编码
     */
    private String psSpec3Code;

    /**
     * 属性3名称
     */
    private String psSpec3Name;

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
}
