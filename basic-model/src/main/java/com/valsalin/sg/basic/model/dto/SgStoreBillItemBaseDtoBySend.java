/*
 * Holds one shipping line of a stock bill, with its source line, store, SKU, product, spec, brand
 * and quantities; Lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @Description 库存单据明细Dto（发货）
 **/
@Data
public class SgStoreBillItemBaseDtoBySend implements Serializable {

	private Long	sourceBillItemId;

	private Long	sgStoreId;

	private String	sgStoreCode;

	private String	sgStoreName;

	/**
	 * Quantities are BigDecimal, so fractional amounts stay exact instead of picking up double
	 * rounding error.
	 */
	private BigDecimal qty;

	private BigDecimal qtyPreOut;

	private BigDecimal qtySend;

	/**
	 * 商品SKU
	 */
	private Long	psSkuId;

	private String	psSkuCode;

	private Long	psProId;

	private String	psProCode;

	private String	psProName;

	private Long	psSpec1Id;

	private String	psSpec1Code;

	private String	psSpec1Name;

	private Integer	rank;

	/**
	 * 品牌信息
	 */
	private Long	psBrandId;

	private String	psBrandCode;

	private String	psBrandName;

	/** sku条形码 */
	private String	barCode;

	/**
	 * 商品分类
	 */
	private Integer	psProClassify;

	private String wmsThirdCode;

}
