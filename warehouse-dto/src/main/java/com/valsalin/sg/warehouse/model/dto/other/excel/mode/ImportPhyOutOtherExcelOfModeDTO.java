/*
 * Extends the other-outbound Excel row with a validation error message and a row number for
 * easypoi's verifying import. Lombok's generated getErrorMsg, setErrorMsg, getRowNum and setRowNum
 * are what implement IExcelModel and IExcelDataModel. Renaming either field would therefore break
 * those contracts. The @Excel annotation on errorMsg exports it as its own column.
 */
package com.valsalin.sg.warehouse.model.dto.other.excel.mode;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.handler.inter.IExcelDataModel;
import cn.afterturn.easypoi.handler.inter.IExcelModel;

import com.valsalin.sg.warehouse.model.dto.other.excel.ImportPhyOutOtherExcelDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 其他出库单excel导入对象（带校验结果，供easypoi校验导入使用）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportPhyOutOtherExcelOfModeDTO extends ImportPhyOutOtherExcelDTO implements IExcelModel, IExcelDataModel {

    private static final long serialVersionUID = 1L;

    /**
     * 错误信息
     */
    @Excel(name = "错误信息")
    private String errorMsg;

    /**
     * 行号
     */
    private Integer rowNum;
}
