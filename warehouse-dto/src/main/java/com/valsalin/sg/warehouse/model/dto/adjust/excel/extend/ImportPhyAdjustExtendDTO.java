/*
 * Plain serializable data holder with no logic of its own; Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString from these fields, so renaming or adding a field changes
 * that generated API.
 */
package com.valsalin.sg.warehouse.model.dto.adjust.excel.extend;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * Excel导入额外数据
 */
@Data
public class ImportPhyAdjustExtendDTO implements Serializable {

  /**
   * A fixed version id lets serialized instances still load after compatible field changes.
   */
  private static final long serialVersionUID = -4510786957040306461L;
  private Integer billType;
  private Long cpCPhyWarehouseId;
  private String cpCPhyWarehouseEcode;
  private Long cpCStoreId;
  private String cpCStoreEcode;
  private Long psCSkuId;
  private String psCSkuEcode;
  private Long psCProId;
  private String psCProEcode;
  private String psCProEname;
  private Long psCSpec1Id;
  private String psCSpec1Ename;
  private String psCSpec1Ecode;
  private Long psCSpec2Id;
  private String psCSpec2Ecode;
  private String psCSpec2Ename;
  /**
   * BigDecimal keeps price and amount values free of binary floating-point rounding.
   */
  private BigDecimal priceList;
  private BigDecimal amtList;
  private BigDecimal amtPriceCostActual;
  private String gbcode;
  private Long psBrandId;
  private String psBrandCode;
  private String psBrandName;
  private String barCode;
  private Integer classifyCode;
  private Long mdmBelongCompanyId;
  private String mdmBelongCompany;

}
