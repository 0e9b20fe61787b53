/*
 * Serializable Lombok data holder for one popup line: SKU code, name, quantity and a list of
 * special SKU strings, each with generated getters and setters.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class SgPhyInConfirmItemPopupVo implements Serializable {

	private static final long serialVersionUID = 5986151984559706870L;

	private Long id;

	/**
	 *  编码
	 */
	private String psCSkuEcode;
	/**
	 *  名称
	 */
	private String psCSkuName;
	/**
	 *  数量
	 */
	private BigDecimal qty;
	/**
	 * 特殊SKU
	 */
	private List<String> specialSku;
}
