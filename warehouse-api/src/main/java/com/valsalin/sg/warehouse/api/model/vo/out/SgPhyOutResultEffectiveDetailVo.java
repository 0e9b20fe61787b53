/*
 * Serializable value object whose getters, setters, equals, hashCode and toString come from
 * Lombok's @Data. It only carries data: a batch code with production and expiry dates kept as
 * plain strings, a decimal quantity, and product, SKU, three spec slots and brand identifiers.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgPhyOutResultEffectiveDetailVo implements Serializable {
    private Long id;

    private Long sgPhyOutResultId;

    private String batchCode;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 有效日期
     */
    private String expireDate;

    /**
     * 商品id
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
     * 销售skuId
     */
    private Long psSkuId;
    /**
     * 销售sku编码
     */
    private String psSkuCode;

    /**
     * BigDecimal keeps fractional quantities exact, and the field stays null until set because no
     * default is given.
     */
    private BigDecimal qty;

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
     * 属性1名称
     */
    private String psSpec1Name;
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

    private String barCode;


    private String psBrandName;

    private Long psBrandId;

    private String psBrandCode;

    private Integer psProClassify;

    private String wmsThirdCode;

    /**
     * Fixed at 1L so serialized instances stay readable after recompiling; being static, it is
     * left out of the generated equals and toString.
     */
    private static final long serialVersionUID = 1L;

}
