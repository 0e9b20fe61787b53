/*
 * Describes one top-level row group of the stock-warning Excel export built by EasyPoi. The four
 * needMerge columns (business division, sub-department, business type and warehouse) are written
 * once and merged down across every row the items list produces. @ExcelCollection expands that
 * list into nested sub-columns placed after them, and orderNum fixes the column order from 1 to 5.
 */
package com.valsalin.sg.basic.model.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelCollection;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName: SgDepartmentStorageWarningExportMainVO 库存预警
 */
@Data
public class SgDepartmentStorageWarningExportMainVO implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized with the current value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 6430581674468367724L;

    /** 所属事业部 */
    @Excel(name = "所属事业部",width = 25,needMerge = true,orderNum = "1")
    private String mdmDepartmentName;

    /** 所属子部门 */
    @Excel(name = "所属子部门",width = 25,needMerge = true,orderNum = "2")
    private String mdmChildDepartmentName;

    /**业务类型*/
    @Excel(name = "业务类型",width = 25,needMerge = true,orderNum = "3")
    private String businessTypeDesc;

    /**物理仓*/
    @Excel(name = "实体仓",width = 25,needMerge = true,orderNum = "4")
    private String cpCPhyWarehouseEname;

    /**统计明细*/
    @ExcelCollection(name = "统计明细", orderNum = "5")
    private List<SgDepartmentStorageWarningExportStatisticsDetailVO> items;
}
