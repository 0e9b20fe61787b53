/*
 * Row type for easypoi validated import of physical-warehouse adjust orders. It extends the plain
 * import DTO with an error message, exported as the 错误信息 column, and a row number. Lombok
 * generates the getters and setters that IExcelModel and IExcelDataModel require.
 */
package com.valsalin.sg.warehouse.model.dto.adjust.excel.mode;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.handler.inter.IExcelDataModel;
import cn.afterturn.easypoi.handler.inter.IExcelModel;

import com.valsalin.sg.warehouse.model.dto.adjust.excel.ImportPhyAdjustExcelDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 实体仓调整单excel导入对象（带校验结果，供easypoi校验导入使用）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportPhyAdjustExcelOfModeDTO extends ImportPhyAdjustExcelDTO implements IExcelModel, IExcelDataModel {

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
