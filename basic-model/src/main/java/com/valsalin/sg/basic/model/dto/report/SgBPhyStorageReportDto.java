/*
 * Serializable query filter for a physical storage report, narrowing results by warehouse ids and
 * SKU codes; Lombok supplies its accessors.
 */
package com.valsalin.sg.basic.model.dto.report;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBPhyStorageReportDto implements Serializable {
	private static final long serialVersionUID = 4571927454515579956L;

	private List<Long> warehouseIds;

	private List<String> skuEcodeList;

}
