/*
 * Represents one item line of an Excel import, adding SKU code, SKU name, quantity and spreadsheet
 * row number to the inherited notice and logistics columns. Lombok's generated equals and hashCode
 * here compare only these four fields, not the inherited ones, because callSuper is not enabled.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 *  用于Excel文件导入接口
 * </p>
 */
@Data
public class SgPhyOutResultItemExcelImportDTO extends SgPhyOutResultExcelImportDTO implements Serializable{

    private static final long serialVersionUID = -4108727788920234367L;

    /**
     * 商品sku编码
     */
    private String psSkuCode;

    /**
     * 数量
     */
    private Integer qty;

    /**
     * 商品sku名称
     */
    private String psSkuName;

    /**
     * Excel文件中的行数据
     */
    private Integer rowNo;

    public String getPsSkuCode() {
        return psSkuCode;
    }

    public void setPsSkuCode(String psSkuCode) {
        this.psSkuCode = psSkuCode;
    }

    /**
     * Boxed, so an unset quantity stays null rather than becoming zero.
     */
    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public String getPsSkuName() {
        return psSkuName;
    }

    public void setPsSkuName(String psSkuName) {
        this.psSkuName = psSkuName;
    }

    public Integer getRowNo() {
        return rowNo;
    }

    public void setRowNo(Integer rowNo) {
        this.rowNo = rowNo;
    }

}
