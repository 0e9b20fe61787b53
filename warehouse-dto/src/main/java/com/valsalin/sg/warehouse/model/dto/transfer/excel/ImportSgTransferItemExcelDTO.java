package com.valsalin.sg.warehouse.model.dto.transfer.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Pattern;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 调拨单商品上传excel导入对象
 */
@Data
public class ImportSgTransferItemExcelDTO {

    /**
     * 规格编码
     */
    @Excel(name = "规格编码")
    @NotBlank(message = "不能为空")
    private String psCSkuEcode;

    /**
     * 数量
     */
    @Excel(name = "数量")
    @NotBlank(message = "不能为空")
    @Pattern(regexp = "^-?[1-9]\\d*$",message = "格式错误")
    private String qtyStr;
    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 数量优先取已设置的 qty，否则由 qtyStr 解析得出
     */
    public BigDecimal getQty(){
        // The pattern admits only non-zero integers, optionally negative, so a validated qtyStr
        // always parses; a null or unvalidated non-numeric value yields null here instead.
        if (qty != null) {
            return qty;
        }
        if (qtyStr == null) {
            return null;
        }
        try {
            return new BigDecimal(qtyStr);
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
