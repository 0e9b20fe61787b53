/*
 * Holds one SKU code with its supply and outbound prices; both prices start at BigDecimal.ZERO, so
 * an unset price reads as zero rather than null.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgPhyOutNoticesItemBySkuDto implements Serializable {
	private static final long serialVersionUID = 3510996002506759455L;

	/**
	 * skuCode
	 */
	private String psSkuCode;


	/**
	 * 价格
	 */
	private BigDecimal priceSupply = BigDecimal.ZERO;
	private BigDecimal priceOut = BigDecimal.ZERO;
}
