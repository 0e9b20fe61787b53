package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Not Serializable; qtyIn has no default and stays null until set.
 */
@Data
public class SgBPhyInNoticesItemWritebackDto {

	private Long psCSkuId;

	private String psCSkuEcode;

	private Long psCProId;

	private BigDecimal qtyIn;

	private String batchCode;

}
