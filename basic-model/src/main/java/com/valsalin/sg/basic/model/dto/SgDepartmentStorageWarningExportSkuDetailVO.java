/*
 * Describes one SKU-level detail row of the stock-warning Excel export. EasyPoi lays out the
 * columns by orderNum from 1 to 11, each 25 characters wide: logical store, SKU code and name, WMS
 * code, product code and name, brand, barcode, then on-hand, available and in-transit quantities.
 * The three quantity columns use numFormat "0", so they are shown with no decimal places.
 */
package com.valsalin.sg.basic.model.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * ClassName: SgDepartmentStorageWarningExportSkuDetailVO 库存预警 规格详细
 */
@Data
public class SgDepartmentStorageWarningExportSkuDetailVO implements Serializable {
    /**
     * Fixed serialization version; Java compares it on deserialization and rejects a stream
     * written with a different value.
     */
    private static final long serialVersionUID = 6430581674468367724L;

    /**逻辑仓**/
    @Excel(name = "逻辑仓",width = 25,orderNum = "1")
    private String cpCStoreName;

    /**规格编码**/
    @Excel(name = "规格编码",width = 25,orderNum = "2")
    private String psCSkuEcode;

    /** 规格名称 */
    @Excel(name = "规格名称",width = 25,orderNum = "3")
    private String psCSkuName;

    /**wms编码*/
    @Excel(name = "wms编码",width = 25,orderNum = "4")
    private String wmsThirdCode;

    /**商品编码**/
    @Excel(name = "商品编码",width = 25,orderNum = "5")
    private String psCProEcode;

    /**商品名称**/
    @Excel(name = "商品名称",width = 25,orderNum = "6")
    private String psCProEname;

    /**品牌*/
    @Excel(name = "品牌",width = 25,orderNum = "7")
    private String psCBrandName;

    /**条码*/
    @Excel(name = "条码",width = 25,orderNum = "8")
    private String barCode;

    /**在库库存*/
    @Excel(name = "在库库存",width = 25,orderNum = "9",numFormat = "0")
    private BigDecimal qtyStorage;

    /**可用库存*/
    @Excel(name = "可用库存",width = 25,orderNum = "10",numFormat = "0")
    private BigDecimal qtyAvailable;

    /**在途**/
    @Excel(name = "在途",width = 25,orderNum = "11",numFormat = "0")
    private BigDecimal qtyPrein;
}
