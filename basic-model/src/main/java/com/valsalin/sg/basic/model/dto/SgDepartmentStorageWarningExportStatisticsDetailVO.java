/*
 * Defines one row group of the department storage-warning Excel export using EasyPOI annotations:
 * seven aggregate quantity columns laid out by orderNum 1 to 7, then a nested collection of
 * per-SKU rows.
 */
package com.valsalin.sg.basic.model.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelCollection;
import lombok.Data;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class SgDepartmentStorageWarningExportStatisticsDetailVO implements Serializable {

    @Serial
    private static final long serialVersionUID = 6430581674468367724L;

    /**
     * needMerge makes each aggregate cell span vertically across every sub-row produced from
     * skuDetails, and numFormat "0" renders the value with no decimal places.
     */
    @Excel(needMerge = true, name = "总可用", width = 25.0, orderNum = "1", numFormat = "0")
    private BigDecimal totQtyAvailable;

    @Excel(needMerge = true, name = "总在库", width = 25.0, orderNum = "2", numFormat = "0")
    private BigDecimal totQtyStorage;

    @Excel(needMerge = true, name = "总在途", width = 25.0, orderNum = "3", numFormat = "0")
    private BigDecimal totQtyPrein;

    @Excel(needMerge = true, name = "剩余参考值天数", width = 25.0, orderNum = "4", numFormat = "0")
    private BigDecimal availableSaleDay;

    /**
     * Unlike its neighbours, this column sets no numFormat, so it is not forced into the
     * whole-number format.
     */
    @Excel(needMerge = true, name = "剩余可消耗天数", width = 25.0, orderNum = "5")
    private BigDecimal availableConsumeQty;

    @Excel(needMerge = true, name = "系统预警阈值", width = 25.0, orderNum = "6", numFormat = "0")
    private BigDecimal sysWarningQty;

    @Excel(needMerge = true, name = "自定义阈值", width = 25.0, orderNum = "7", numFormat = "0")
    private BigDecimal customQty;

    /**
     * Each element becomes one sub-row under the 规格明细 header, which orderNum 8 places after the
     * seven aggregate columns.
     */
    @ExcelCollection(name = "规格明细", orderNum = "8")
    private List<SgDepartmentStorageWarningExportSkuDetailVO> skuDetails;
}
