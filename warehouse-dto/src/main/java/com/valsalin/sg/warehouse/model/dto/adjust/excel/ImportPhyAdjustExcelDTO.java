/*
 * Holds one row of an imported physical-stock adjustment spreadsheet, with cells mapped by EasyPoi
 * column headers and checked by Bean Validation constraints.
 */
package com.valsalin.sg.warehouse.model.dto.adjust.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valsalin.sg.warehouse.model.dto.adjust.excel.extend.ImportPhyAdjustExtendDTO;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillTypeEnum;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImportPhyAdjustExcelDTO extends ImportPhyAdjustExtendDTO implements Serializable {

  private static final long serialVersionUID = -1882989717269330112L;


  @Excel(name = "单据日期")
  @Pattern(regexp = "\\d{4}-\\d{1,2}-\\d{1,2}(\\s\\d{1,2}:\\d{1,2}(:\\d{1,2})?)?(\\.\\d{1,3})?", message = "格式错误")
  @NotBlank(message = "不能为空")
  private String billDate;

  /**
   * Cell text is converted through the enum's getByDesc method and exported as its desc field; a
   * null result fails NotNull.
   */
  @Excel(name = "调整类型", enumExportField = "desc", enumImportMethod = "getByDesc")
  @NotNull(message = "非法输入")
  private SgBPhyAdjustBillTypeEnum billTypeEnum;

  @Excel(name = "实体仓名称")
  @NotBlank(message = "不能为空")
  private String cpCPhyWarehouseEname;

  @Excel(name = "逻辑仓名称")
  @NotBlank(message = "不能为空")
  private String cpCStoreEname;

  @Excel(name = "规格编码")
  @NotBlank(message = "不能为空")
  private String psCSkuEcode;

  @Excel(name = "调整数量")
  @NotBlank(message = "不能为空")
  @Pattern(regexp = "^-?[1-9]\\d*$", message = "格式错误")
  private String qty;

  /**
   * Has no constraints, so this cell may be left empty.
   */
  @Excel(name = "成本")
  private String priceCostActual;

}
