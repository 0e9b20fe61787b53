/*
 * Serializable value holding one notice's id, bill number and its physical warehouse id, code and
 * name.
 */
package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 采购入库单保存相关VO
 */
@Data
public class SgInNoticesVO implements Serializable {

	/**
	 * Fixed version keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id
	 */
	private Long id;

	/**
	 * 单据编号
	 */
	private String billNo;

	/**
	 * 物理仓id
	 */
	private Long cpCPhyWarehouseId;

	/**
	 * 物理仓编码
	 */
	private String cpCPhyWarehouseEcode;

	/**
	 * 物理仓名称
	 */
	private String cpCPhyWarehouseEname;
}
