/*
 * Easypoi export row for a physical-warehouse stock comparison, one per SKU, carrying the recorded
 * stock, the WMS stock and their difference. The @Excel annotations give each field's column
 * header, its position via orderNum, and a fixed cell size. Lombok's @Data supplies the accessors
 * that easypoi reads and writes reflectively.
 */
package com.valsalin.sg.basic.model.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class SgPhyStorageExportDifDto {

    /**
     * Every column shares width 25 and height 50, so a change to one column's size leaves it out
     * of step with the rest.
     */
    @Excel(name = "实体仓编码", width = 25, height = 50, orderNum = "1")
    private String cpCPhyWarehouseEcode;
    @Excel(name = "实体仓名称", width = 25, height = 50, orderNum = "2")
    private String cpCPhyWarehouseEname;
    @Excel(name = "商品编码", width = 25, height = 50, orderNum = "3")
    private String psCProEcode;
    @Excel(name = "商品名称", width = 25, height = 50, orderNum = "4")
    private String psCProEname;
    @Excel(name = "规格编码", width = 25, height = 50, orderNum = "5")
    private String psCSpec1Ecode;
    @Excel(name = "规格名称", width = 25, height = 50, orderNum = "6")
    private String psCSpec1Ename;
    @Excel(name = "品牌", width = 25, height = 50, orderNum = "7")
    private String psCBrandName;
    @Excel(name = "条码编码", width = 25, height = 50, orderNum = "8")
    private String psCSkuEcode;
    /**
     * Both prices are BigDecimal, which keeps decimal amounts exact in the exported cells.
     */
    @Excel(name = "成本价", width = 25, height = 50, orderNum = "9")
    private BigDecimal priceCost;
    @Excel(name = "吊牌价", width = 25, height = 50, orderNum = "10")
    private BigDecimal priceList;
    @Excel(name = "实物库存", width = 25, height = 50, orderNum = "11")
    private Integer qtyStorage;
    @Excel(name = "WMS库存", width = 25, height = 50, orderNum = "12")
    private Integer qtyWms;
    /**
     * The format pattern renders the Date into the cell as text, for example 2024-01-05 14:30:00
     * style, down to seconds.
     */
    @Excel(name = "对比时间", width = 25, height = 50, orderNum = "13", format = "yyyy-MM-dd HH:mm:ss")
    private Date contrastTime;
    /**
     * The difference is exported exactly as set by the caller, with nothing here comparing the two
     * stock quantities.
     */
    @Excel(name = "差异数量", width = 25, height = 50, orderNum = "14")
    private Integer differencesQty;
    @Excel(name = "备注", width = 25, height = 50, orderNum = "15")
    private String contrastRemark;
    /**
     * Uses the same pattern as the comparison time, so both timestamps appear in one layout.
     */
    @Excel(name = "更新时间", width = 25, height = 50, orderNum = "16", format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;
    @Excel(name = "更新人", width = 25, height = 50, orderNum = "17")
    private String updateUserName;
}
