/*
 * Describes one row of an Excel import of inbound stock bills: EasyPOI fills each field from the
 * column whose header matches its @Excel name, and Bean Validation then checks the strings against
 * the constraints. Lombok @Data generates the accessors, and the class inherits further fields
 * from ImportPhyInOtherExtendDTO.
 */
package com.valsalin.sg.warehouse.model.dto.other.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyOtherBillTypeEnum;
import com.valsalin.sg.warehouse.model.dto.other.excel.extend.ImportPhyInOtherExtendDTO;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

import lombok.Data;

import java.io.Serializable;

@Data
public class ImportPhyInOtherExcelDTO extends ImportPhyInOtherExtendDTO implements Serializable{

	private static final long serialVersionUID = -3992255941902988653L;
	@Excel(name = "*单据日期")
	@Pattern(regexp = "\\d{4}-\\d{1,2}-\\d{1,2}(\\s\\d{1,2}:\\d{1,2}(:\\d{1,2})?)?(\\.\\d{1,3})?", message = "格式错误")
	@NotNull(message = "不能为空")
	private String billDate;

	@Excel(name = "*单据类型", enumExportField = "desc", enumImportMethod = "getByDesc")
	@NotNull(message = "非法输入")
	private SgBPhyOtherBillTypeEnum billTypeEnum;

	@Excel(name = "*收货实体仓编码")
	@NotBlank(message = "不能为空")
	private String cpCPhyWarehouseEcode;

	@Excel(name = "*收货逻辑仓编码")
	@NotBlank(message = "不能为空")
	private String cpCStoreEcode;

	@Excel(name = "*发货人")
	@NotBlank(message = "不能为空")
	private String sendName;

	@Excel(name = "*发货人手机")
	@NotBlank(message = "不能为空")
	private String sendMobile;

	@Excel(name = "*发货人省")
	@NotBlank(message = "不能为空")
	private String cpCRegionProvinceEname;

	@Excel(name = "*发货人市")
	@NotBlank(message = "不能为空")
	private String cpCRegionCityEname;

	@Excel(name = "*发货人区")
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
	 * The value must be a positive integer with no leading zero: "12" passes, while "0" and "012"
	 * fail.
	 */
	@Excel(name = "*申请入库数量")
	@NotBlank(message = "不能为空")
	@Pattern(regexp = "^[1-9]\\d*$", message = "格式错误")
	private String qty;

	@Excel(name = "效期批次号")
	private String batchCode;

	@Excel(name = "生产日期")
	@Pattern(regexp = "\\d{4}-\\d{1,2}-\\d{1,2}(\\s\\d{1,2}:\\d{1,2}(:\\d{1,2})?)?(\\.\\d{1,3})?", message = "格式错误")
	private String productDate;

	@Excel(name = "过期日期")
	@Pattern(regexp = "\\d{4}-\\d{1,2}-\\d{1,2}(\\s\\d{1,2}:\\d{1,2}(:\\d{1,2})?)?(\\.\\d{1,3})?", message = "格式错误")
	private String expireDate;

	/**
	 * Optional; when present, must start with a digit, so signs are rejected.
	 */
	@Excel(name = "成本单价")
	@Pattern(regexp = "([0-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])", message = "格式错误")
	private String priceCostActual;

	@Excel(name = "物流公司")
	private String cpCLogisticsEname;

	@Excel(name = "物流单号")
	private String logisticNumber;

	private String cpCLogisticsEcode;

	@Excel(name = "备注")
	private String remark;
}
