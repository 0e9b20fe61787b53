/*
 * Groups one SN's sequence and description with its list of SampleRule objects, which resolve to
 * the update package's SampleRule, not the get package's.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.ErpSkuUpdate;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SnSample implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    /**
     * SN序号
     */
    private String snSeq;

    /**
     * 描述
     */
    private String sampleDesc;

    /**
     * 样单规则sample
     */
    private List<SampleRule> sampleRuleList;

}
