/*
 * Serializable query parameters holding SKU ids, one warehouse id and a list of warehouse ids,
 * with Lombok-generated accessors.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgEffectiveDateQueryDto implements Serializable {

	/**
	 * 商品skuIds
	 */
	private List<Long> psSkuIds;
	/**
	 * 仓库id
	 */
	private Long warehouseId;
	/**
	 * 仓库ids
	 */
	private List<Long> warehouseIds;

}
