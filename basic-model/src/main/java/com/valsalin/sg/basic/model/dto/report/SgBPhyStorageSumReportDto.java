/*
 * Serializable filter for a summed storage report, by warehouse type, codes, ids and SKU codes.
 */
package com.valsalin.sg.basic.model.dto.report;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBPhyStorageSumReportDto implements Serializable {
	private static final long serialVersionUID = -4225292621427468776L;

	private String warehouseType;

	private List<String> skuEcodeList;

	private List<String> warehouseCodeList;

	private List<Long> warehouseIdList;

	/**
	 * Starts as false, so a freshly built filter reads false here rather than null.
	 */
	private Boolean isSummation = false;
}
