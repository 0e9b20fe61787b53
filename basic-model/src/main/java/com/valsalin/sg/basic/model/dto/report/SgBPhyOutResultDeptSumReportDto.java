/*
 * Holds a department id and a list of SKU code strings, with Lombok @Data generating getters,
 * setters, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.model.dto.report;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBPhyOutResultDeptSumReportDto implements Serializable {
    private static final long serialVersionUID = -5961344626933845500L;

    private Long mdmDeptId;
    private List<String> skuEcodeList;
}
