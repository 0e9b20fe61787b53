/*
 * Serializable row of outbound result totals for a period, keyed by SKU code, source bill type and
 * either a physical warehouse or a department, carrying the total quantity and the total deal
 * amount.
 */
package com.valsalin.sg.basic.model.dto.report;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 出库结果单期间汇总（按sku、实体仓/部门）
 */
@Data
public class SgPhyOutResultReportDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long sgWarehouseId;

    private String psSkuCode;

    private Integer sourceBillType;

    /**
     * 部门ID
     */
    private Long mdmDeptId;

    /**
     * 部门名称
     */
    private String mdmDeptName;

    /**
     * 出库数量合计
     */
    private BigDecimal totalQtyOut;

    /**
     * 成交金额合计
     */
    private BigDecimal totalAmtPriceCostActual;
}
