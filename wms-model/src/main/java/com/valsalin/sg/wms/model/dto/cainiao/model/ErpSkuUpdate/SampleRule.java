/*
 * Holds one SN sample rule for the SKU update model: a description, an image URL, a regular
 * expression, and a sample string that matches it.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.ErpSkuUpdate;

import lombok.Data;

import java.io.Serializable;

@Data
public class SampleRule implements Serializable {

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
     * 规则描述图片url
     */
    private String ruleImgUrl;

    /**
     * 符合规则示例
     */
    private String ruleSample;
}
