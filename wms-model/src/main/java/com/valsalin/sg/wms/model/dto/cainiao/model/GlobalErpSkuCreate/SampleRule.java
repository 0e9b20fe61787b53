/*
 * Holds one sample rule for an item: its description, a regular expression kept as text, an
 * example image address and a sample value.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalErpSkuCreate;

import lombok.Data;

import java.io.Serializable;

/**
 * ItemRuleEntityDTO
 * 商品规则实体DTO
 *
 */
@Data
public class SampleRule implements Serializable {

    /**
     * Fixed serialization version; changing it stops earlier serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 4946410923840027888L;

    /**
     * 规则描述
     */
    private String ruleDesc;

    /**
     * 规则正则表达式
     */
    private String ruleRegularExpression;

    /**
     * 规则范例图片地址
     */
    private String ruleImgUrl;

    /**
     * 规则范例
     */
    private String ruleSample;


}
