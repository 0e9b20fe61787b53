/*
 * Carries one detail line of an inbound stock result as a serializable value object: the SKU,
 * product, spec and brand identity, the outbound, inbound and difference quantities, list, cost,
 * settlement and purchase prices and amounts, and foreign-currency cost fields. Lombok generates
 * getters, setters, equals, hashCode and toString over every field, so two instances with equal
 * field values compare equal. When Jackson writes this object, some BigDecimal price and amount
 * fields go through CustomBigDecimalAmtSerialize, others through
 * CustomBigDecimalAmtSerializeByEight, and the unannotated ones through Jackson's default
 * handling. Only exchangeRate has an initial value, BigDecimal.ONE, so an instance whose rate is
 * never set carries one rather than null; every other field starts as null.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * (SgBStoInResultItem)实体类
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SgBStoInResulItemDetailVo implements Serializable {

	/**
	 * Pinned so that Java serialization treats recompiled versions of this class as compatible;
	 * adding or removing fields keeps old streams readable while this value stays the same, but
	 * changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5292454894363776226L;

	/**
	 * 主键ID
	 */
	private Long id;
	/**
	 * 入库结果主表ID
	 */
	private Long sgBPhyInResultId;
	/**
	 * sku_id
	 */
	private Long psCSkuId;
	/**
	 * sku_编码
	 */
	private String psCSkuEcode;
	/**
	 * 商品id
	 */
	private Long psCProId;
	/**
	 * 商品编码
	 */
	private String psCProEcode;
	/**
	 * 商品名称
	 */
	private String psCProEname;
	/**
	 * 规格1id
	 */
	private Long psCSpec1Id;
	/**
	 * 规格1编码
	 */
	private String psCSpec1Ecode;
	/**
	 * 规格1名称
	 */
	private String psCSpec1Ename;
	/**
	 * 规格2id
	 */
	private Long psCSpec2Id;
	/**
	 * 规格2编码
	 */
	private String psCSpec2Ecode;
	/**
	 * 规格2名称
	 */
	private String psCSpec2Ename;
	/**
	 * 出库数量
	 */
	private BigDecimal qty;
	/**
	 * 入库数量
	 */
	private BigDecimal qtyIn;
	/**
	 * 零售价
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal priceList;
	/**
	 * 差异数量
	 */
	private BigDecimal qtyDiff;
	/**
	 * 入库零售金额
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal amtListIn;
	/**
	 * 入库通知单明细ID
	 */
	private Long sgBPhyInNoticesItemId;
	/**
	 * 国标码
	 */
	private String gbcode;
	/**
	 * 品牌ID
	 */
	private Long psCBrandId;
	/**
	 * 商品类型（商品经营方式）
	 */
	private Integer classifyCode;
	/**
	 * 品牌名称
	 */
	private String psCBrandName;
	/**
	 * 成本价
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
	private BigDecimal priceCostActual;
	/**
	 * 成本金额
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
	private BigDecimal amtPriceCostActual;
	/**
	 * 结算价
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal settlementPrice;
	/**
	 * 结算含税价格
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
	private BigDecimal settlementUnitPrice;
	/**
	 * 采购折扣
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal purchaseDiscount;
	/**
	 * 成本折扣
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal priceCostDiscount;
	/**
	 * 条形码
	 */
	private String barCode;

  /**
   * 外部仓储条码
   */
  private String wmsThirdCode;

	/**
	 * 采购价
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal purchasePrice;

	/**
	 * 原商品条码
	 */
	private String origSkuCode;

	/**
	 * 可结算数量
	 */
	private BigDecimal maxSettlementQty;

	/**
	 * 可结算金额
	 */
	private BigDecimal maxSettlementPrice;

	/**
	 * 外币单价（含税）
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
	private BigDecimal forexPriceCost;

	/**
	 * 外币成本金额
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
	private BigDecimal forexAmtCost;

	/**
	 * 币种
	 */
	private String currency;

	/**
	 * 汇率
	 */
	private BigDecimal exchangeRate = BigDecimal.ONE;
	/**
	 * 品牌数智化公司id
	 */
	private Long brandMdmCompanyId;
	/**
	 * 品牌数智化公司名称
	 */
	private String brandMdmCompanyName;
	/**
	 * 商品主体公司id
	 */
	private Long goodsCompanyId;
	/**
	 * 商品主体公司名称
	 */
	private String goodsCompanyName;

	/**
	 * 外币-结算价
	 */
	private BigDecimal forexSettlementPrice;
}
