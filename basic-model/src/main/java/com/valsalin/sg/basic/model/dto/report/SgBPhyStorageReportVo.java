/*
 * Serializable report row pairing a physical warehouse id and SKU code with its stored quantity;
 * Lombok generates accessors, equals and hashCode.
 */
package com.valsalin.sg.basic.model.dto.report;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgBPhyStorageReportVo implements Serializable {
	private static final long serialVersionUID = -3215668383818653601L;

	private Long cpCPhyWarehouseId;

	private BigDecimal qtyStorage;

	private String psCSkuEcode;

}
