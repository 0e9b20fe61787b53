/*
 * Holds one row of an Excel import. The easypoi @Excel fields are filled from the sheet column
 * whose header matches each name, and all of them take the cell value as a String, so converting
 * quantities and dates happens outside this class. Lombok @Data generates the getters, setters,
 * equals, hashCode and toString.
 */
package com.valsalin.sg.warehouse.model.dto.phystore;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;
import lombok.Data;

/**
 * excel导入的时候需要的对象
 *
 */

@Data
public class EffectiveSnapshotImportExcelDTO {


    /**
     * 月份
     */
    @Excel(name = "月份")
    private String snapshotDate;


    /**
     * sku编码
     */
    @Excel(name = "规格编码")
    private String psCSkuEcode;


    /**
     * wms sku编码
     */
    @Excel(name = "wms编码")
    private String wmsThirdCode;


    /**
     * 仓库编码
     */
    @Excel(name = "仓库编码")
    private String cpCPhyWarehouseEcode;

    /**
     * wms数量
     */
    @Excel(name = "库存数量")
    private String qtyWms;


    /**
     * 生产日期
     */
    @Excel(name = "生产日期")
    private String productDate;


    /**
     * 库存批次
     */
    @Excel(name = "库存批次")
    private String batchCode;


    /**
     * 过期日期
     */
    @Excel(name = "过期日期")
    private String expireDate;


    @ExcelIgnore
    private Long sgBPhyStorageId;
    @ExcelIgnore
    private Long psCBrandId;
    @ExcelIgnore
    private String psCBrandCode;
    @ExcelIgnore
    private String psCBrandName;
    @ExcelIgnore
    private Long psCProId;
    @ExcelIgnore
    private String psCProEcode;
    @ExcelIgnore
    private String psCProEname;
    @ExcelIgnore
    private Integer psProClassify;
    @ExcelIgnore
    private Long psCSkuId;
    @ExcelIgnore
    private String psCSkuEname;
    @ExcelIgnore
    private Long psCSpec1Id;
    @ExcelIgnore
    private String psCSpec1Ecode;
    @ExcelIgnore
    private String psCSpec1Ename;
    @ExcelIgnore
    private String barCode;
    @ExcelIgnore
    private Long cpCPhyWarehouseId;
    @ExcelIgnore
    private String cpCPhyWarehouseEname;
    /**
     * rowNo is an Integer, so it is null rather than zero until it is set.
     */
    @ExcelIgnore
    private Integer rowNo;
}
