/*
 * Serializable holder for a result id, a SKU id and a SKU code, with Lombok-generated accessors,
 * equals, hashCode and toString.
 */
package com.valsalin.sg.basic.model.dto.report;

import lombok.Data;

import java.io.Serializable;

@Data
public class SgBPhyOutResultItemCostPriceDto implements Serializable {
    private static final long serialVersionUID = 4813657218079033842L;

    private Long sgPhyOutResultId;

    private Long psSkuId;

    private String psSkuCode;
}
