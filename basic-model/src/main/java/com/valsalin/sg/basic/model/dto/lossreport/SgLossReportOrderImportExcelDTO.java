/*
 * Holds one row of the loss report order import sheet. EasyPoi maps each column to the field whose
 * @Excel name matches the header text. Every field is a String, so the date and quantity cells
 * arrive as raw text.
 */
package com.valsalin.sg.basic.model.dto.lossreport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

/**
* <p>
* 导入报损单明细
* </p>
*/
@Data
public class SgLossReportOrderImportExcelDTO {



    /**
     * 单据日期
     */
    @Excel(name = "单据日期")
    private String billDate;


    /**
     * 仓库实体仓编码
     */
    @Excel(name = "实体仓编码")
    private String cpCPhyWarehouseEcode;


    /**
     * 逻辑仓编码
     */
    @Excel(name = "逻辑仓编码")
    private String cpCStoreEcode;


    /**
     * 报损说明
     */
    @Excel(name = "报损说明")
    private String lossRemark;


    /**
     * 规格编码
     */
    @Excel(name = "规格编码")
    private String psCSkuEcode;


    /**
     * wms编码
     */
    @Excel(name = "wms编码")
    private String wmsThirdCode;



    /**
     * 报损数量
     */
    @Excel(name = "报损数量")
    private String lossQty;



    /**
     *  报损原因
     */
    @Excel(name = "报损原因")
    private String lossReportReason;

    @ExcelIgnore
    private Integer rowNo;

}
