/*
 * Serializable row with a department id and name, a SKU code and four BigDecimal sums, whose
 * getters, setters, equals, hashCode and toString come from Lombok @Data.
 */
package com.valsalin.sg.basic.model.dto.report;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgBPhyOutResultDeptSumReportVo implements Serializable {
    private static final long serialVersionUID = 4813657218079033842L;

    private Long mdmDeptId;
    private String mdmDeptName;
    private String psSkuEcode;
    private BigDecimal lastOneMonthSum;
    private BigDecimal lastOneMonthSum2;
    private BigDecimal lastThreeMonthSum;
    private BigDecimal lastYearSum;
}
