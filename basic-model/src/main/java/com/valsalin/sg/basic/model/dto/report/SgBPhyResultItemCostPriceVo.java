/*
 * Serializable cost-price record for one result line: SKU, quantity, and cost in local and foreign
 * currency, with Lombok generating accessors, equals and hashCode.
 */
package com.valsalin.sg.basic.model.dto.report;

import com.valsalin.sg.basic.model.common.SgResultTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgBPhyResultItemCostPriceVo implements Serializable {
	private static final long serialVersionUID = 4813657218079033842L;


	private Long resultId;

	private Long psSkuId;

	private String psSkuCode;

	private BigDecimal qty;

	private BigDecimal priceCostActual;

	private BigDecimal amtPriceCostActual;

	private BigDecimal forexPriceCost;

	private BigDecimal  forexAmtCost;

	private String currency;

	/**
	 * Kept as text, unlike the BigDecimal amounts, so it must be parsed before any arithmetic.
	 */
	private String exchangeRate;

	private Integer sourceBillType;

	private Long createTimeStamp;

	private SgResultTypeEnum resultTypeEnum;

}
