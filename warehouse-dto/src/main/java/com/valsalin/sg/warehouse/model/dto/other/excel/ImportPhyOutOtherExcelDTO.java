/*
 * Bean for one row of an Excel import of other-outbound bills, filled by EasyPOI, which matches
 * each annotated field to the column whose header equals its name. Jakarta validation then checks
 * required columns and numeric and date formats.
 */
package com.valsalin.sg.warehouse.model.dto.other.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyOtherBillTypeEnum;
import com.valsalin.sg.warehouse.model.dto.other.excel.extend.ImportPhyOutOtherExtendDTO;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

import lombok.Data;

import java.io.Serializable;

/**
 * excel导入dto
 */
@Data
public class ImportPhyOutOtherExcelDTO extends ImportPhyOutOtherExtendDTO implements Serializable {

    private static final long serialVersionUID = 6572527247935004416L;


    /**
     * Accepts a four-digit year and a one- or two-digit month and day, optionally followed by
     * hours and minutes, optional seconds, and up to three fractional digits.
     */
    @Excel(name = "*单据日期")
    @Pattern(regexp = "\\d{4}-\\d{1,2}-\\d{1,2}(\\s\\d{1,2}:\\d{1,2}(:\\d{1,2})?)?(\\.\\d{1,3})?", message = "格式错误")
    @NotNull(message = "不能为空")
    private String billDate;

    /**
     * The cell text is turned into the enum by its getByDesc method, and exported through its desc
     * field.
     */
    @Excel(name = "*单据类型", enumExportField = "desc", enumImportMethod = "getByDesc")
    @NotNull(message = "非法输入")
    private SgBPhyOtherBillTypeEnum billTypeEnum;

    @Excel(name = "*发货实体仓编码")
    @NotBlank(message = "不能为空")
    private String cpCPhyWarehouseEcode;

    @Excel(name = "*发货逻辑仓编码")
    @NotBlank(message = "不能为空")
    private String cpCStoreEcode;

    @Excel(name = "*收货人")
    @NotBlank(message = "不能为空")
    private String sendName;

    @Excel(name = "*收货人手机")
    @NotBlank(message = "不能为空")
    private String sendMobile;

    @Excel(name = "*收货人省")
    @NotBlank(message = "不能为空")
    private String cpCRegionProvinceEname;

    @Excel(name = "*收货人市")
    @NotBlank(message = "不能为空")
    private String cpCRegionCityEname;

    @Excel(name = "*收货人区")
    @NotBlank(message = "不能为空")
    private String cpCRegionAreaEname;

    @Excel(name = "*详细地址")
    @NotBlank(message = "不能为空")
    private String sendAddress;

    @Excel(name = "规格编码")
    private String psCSkuEcode;

    @Excel(name = "WMS编码")
    private String psWmsThirdCode;

    /**
     * Positive integer with no leading zero: "5" passes, while "0" and "05" fail.
     */
    @Excel(name = "*申请出库数量")
    @NotBlank(message = "不能为空")
    @Pattern(regexp = "^[1-9]\\d*$", message = "格式错误")
    private String qty;

    /**
     * Non-negative amount with at most two decimals: "12.5" passes, while "12.345" and ".5" fail.
     */
    @Excel(name = "*出库单价")
    @NotBlank(message = "不能为空")
    @Pattern(regexp = "^[0-9]+([.][0-9]{1,2})?$", message = "格式错误")
    private String priceOut;

    @Excel(name = "效期批次号")
    private String batchCode;

    @Excel(name = "物流公司")
    private String cpCLogisticsEname;

    @Excel(name = "物流单号")
    private String logisticNumber;

    /**
     * Has no Excel annotation, so no column fills it during import.
     */
    private String cpCLogisticsEcode;

    @Excel(name = "备注")
    private String remark;
}
