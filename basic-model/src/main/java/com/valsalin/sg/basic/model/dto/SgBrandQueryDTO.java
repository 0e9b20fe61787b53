package com.valsalin.sg.basic.model.dto;

import lombok.Data;

/**
 * 品牌对象
 */
@Data
public class SgBrandQueryDTO {
  /** 品牌id */
  private Long psCBrandId;

  /** 品牌名称 */
  private String psCBrandName;

  /** 实体仓id */
  private Long warehouseId;
}
