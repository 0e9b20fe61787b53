/*
 * Describes a serial-number sample: its sequence, a description and the SampleRule list, with
 * Lombok generating accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalErpSkuCreate;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * ItemSampleEntityDTO
 * 商品序列号示例实体DTO
 *
 */
@Data
public class SnSample implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    /**
     * 条码序列号
     */
    private String snSeq;

    /**
     * 示例描述
     */
    private String sampleDesc;

    /**
     * 规则列表
     */
    private List<SampleRule> sampleRuleList;


}
