/*
 * Holds one line of an inbound receipt for a page save: the received quantity, list, cost and
 * settlement prices and amounts, foreign-currency values with their exchange rate, and ids linking
 * it to its receipt and notice line. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString, and the class holds no logic of its own.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * <p>
 * 入库单明细
 * </p>
 *
 */
@Data

public class SgBPhyInResultItemPageSaveDto implements Serializable {

	/**
	 * 商品编码
	 */
	private String code;
	/**
	 * 本次实收数量
	 */
	private BigDecimal qtyIn;
	/**
	 * 主键id
	 */
	private Long id;
	/**
	 * sku货号
	 */
	private String psCSpec1Ecode;
	/**
	 * This static field sets the version that Java serialization checks, so changing it makes
	 * previously serialized instances fail to deserialize. Lombok skips static fields, so it gets
	 * no accessors and takes no part in equals, hashCode or toString.
	 */
	private static final long serialVersionUID = 4131967942345835455L;
	/**
	 * 入库单id
	 */
	private Long sgBPhyInResultId;
	/**
	 * 吊牌价
	 */
	private BigDecimal priceList;
	/**
	 * 吊牌金额
	 */
	private BigDecimal amtListIn;
	/**
	 * 归属人
	 */
	private String ownerename;
	/**
	 * 修改人
	 */
	private String modifierename;
	/**
	 * 入库单（通知单）明细id
	 */
	private Long sgBPhyInNoticesItemId;
	/**
	 * 国标码
	 */
	private String gbcode;
	/**
	 * 成本价
	 */
	private BigDecimal priceCostActual;
	/**
	 * 成本金额
	 */
	private BigDecimal amtPriceCostActual;
	/**
	 * 灵活字段
	 */
	private String reserveVarchar03;
	/**
	 * 结算价格（门店结算单价*结算数量）本次
	 */
	private BigDecimal settlementPrice;
	/**
	 * 结算单价(门店)
	 */
	private BigDecimal settlementUnitPrice;
	/**
	 * 采购折扣
	 */
	private BigDecimal purchaseDiscount;
	/**
	 * 批发折扣
	 */
	private BigDecimal priceCostDiscount;
	/**
	 * 进货价
	 */
	private BigDecimal purchasePrice;
	/**
	 * 条形码
	 */
	private String barCode;
	/**
	 * 品牌
	 */
	private String psCBrandName;
	/**
	 * 原sku编码
	 */
	private String origSkuCode;
	/**
	 * 外币金额
	 */
	private BigDecimal forexAmtCost;
	/**
	 * 币种货币
	 */
	private String currency;
	/**
	 * 汇率
	 */
	private BigDecimal exchangeRate;
	/**
	 * 外币成本价
	 */
	private BigDecimal forexPriceCost;
	/**
	 * 外币结算单价
	 */
	private BigDecimal forexSettlementPrice;
	/**
	 * 品牌id
	 */
	private Long psCBrandId;

}
