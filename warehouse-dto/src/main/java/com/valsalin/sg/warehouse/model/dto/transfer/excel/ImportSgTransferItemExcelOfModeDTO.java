package com.valsalin.sg.warehouse.model.dto.transfer.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.handler.inter.IExcelDataModel;
import cn.afterturn.easypoi.handler.inter.IExcelModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 调拨单商品excel导入对象（带校验结果，供easypoi校验导入使用）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportSgTransferItemExcelOfModeDTO extends ImportSgTransferItemExcelDTO implements IExcelModel, IExcelDataModel {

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
