/*
 * Holds one adjustment line item for saving: the parent adjustment id, SKU, product, two specs,
 * brand, quantity, retail and cost prices with totals, and foreign-currency cost with exchange
 * rate. Totals such as amtList are stored as given, and nothing here derives them from qty and the
 * unit price.
 */
package com.valsalin.sg.store.model.dto.adjust;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. No validation
 * is added, so any field may be null.
 */
@Data
public class SgBAdjustItemSaveDTO implements Serializable {

	/**
	 * A fixed serialization id means changing it makes earlier serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -9077384178337850202L;
	private Long id;

	/**
	 * 调整单id,sg_b_adjust.id
	 */
	private Long sgBAdjustId;

	/**
	 * 商品sku.id
	 */
	private Long psCSkuId;

	/**
	 * 商品sku.ecode,冗余
	 */
	private String psCSkuEcode;

	/**
	 * 商品.id
	 */
	private Long psCProId;

	/**
	 * 商品.ecode,冗余
	 */
	private String psCProEcode;

	/**
	 * 商品.ename,冗余
	 */
	private String psCProEname;

	/**
	 * 规格1.id
	 */
	private Long psCSpec1Id;

	/**
	 * 规格1.ecode,冗余
	 */
	private String psCSpec1Ecode;

	/**
	 * 规格1.ename,冗余
	 */
	private String psCSpec1Ename;

	/**
	 * 规格2.id
	 */
	private Long psCSpec2Id;

	/**
	 * 规格2.ecode,冗余
	 */
	private String psCSpec2Ecode;

	/**
	 * 规格2.ename,冗余
	 */
	private String psCSpec2Ename;

	/**
	 * 数量
	 */
	private BigDecimal qty;

	/**
	 * 零售单价
	 */
	private BigDecimal priceList;

	/**
	 * 零售总金额
	 */
	private BigDecimal amtList;

	/**
	 * 成本单价,冗余
	 */
	private BigDecimal priceCostActual;

	/**
	 * 总成本,冗余
	 */
	private BigDecimal amtPriceCostActual;

	/**
	 * 国条码,冗余
	 */
	private String gbcode;

	/**
	 * 品牌.id
	 */
	private Long psBrandId;

	/**
	 * 品牌.ecode,冗余
	 */
	private String psBrandCode;

	/**
	 * 品牌.ename,冗余
	 */
	private String psBrandName;

	/**
	 * 商品条码
	 */
	private String barCode;

	/**
	 * 分类码
	 */
	private Integer classifyCode;

	/**
	 * wms第三方编码
	 */
	private String wmsThirdCode;

	/**
	 * 单据外币成本价
	 */
	private BigDecimal forexPriceCost;

	/**
	 * 单据外币成本金额
	 */
	private BigDecimal forexAmtCost;

	/**
	 * 货币币种(冗余基础货币的币种)
	 */
	private String currency;

	/**
	 * 汇率
	 */
	private BigDecimal exchangeRate;
}
