package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * qtyIn has no default and stays null until set.
 */
@Data
public class SgBPhyInNoticesItemWritebackDto implements Serializable {

	private Long psCSkuId;

	private String psCSkuEcode;

	private Long psCProId;

	private BigDecimal qtyIn;

	private String batchCode;

}
