/*
 * Holds one result line as a plain serializable bean with no logic of its own. It carries the SKU,
 * the quantity received and the deduction against the pre-received quantity. It also carries
 * actual cost price and amount in local and foreign currency with the currency and exchange rate,
 * settlement and purchase prices, and the supplier and brand management companies. Callers fill
 * and read it through the Lombok accessors. The order-line ids come as one comma-separated string,
 * so readers must split it themselves.
 */
package com.valsalin.sg.warehouse.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so a new
 * field joins equality with no extra code.
 */
@Data
public class ResultItemMqBackVo implements Serializable {

    /**
     * Fixing the serialization version means changing it breaks reading instances written under
     * the old value.
     */
    private static final long serialVersionUID = -2785903653839436794L;

    /**
     * 商品SKU id
     */
    private Long psCSkuId;

    /**
     * 商品SKU编码
     */
    private String psCSkuEcode;

    /**
     * 规格1名称
     */
    private String psCSpec1Ename;

    /**
     * 入库数量
     */
    private BigDecimal qtyIn;

    /**
     * 入库逻辑仓编码
     */
    private String reserveVarchar03;

    /**
     * 抵扣预入库数量
     */
    private BigDecimal deductionQtyPrein;

    /**
     * 实际成本价(本币)
     */
    private BigDecimal priceCostActual;

    /**
     * 实际成本额(本币)
     */
    private BigDecimal amtPriceCostActual;

    /**
     * 实际成本价(外币)
     */
    private BigDecimal priceCostActualForex;

    /**
     * 实际成本额(外币)
     */
    private BigDecimal amtPriceCostActualForex;

    /**
     * 结算单号的结算价，退货单的原单价
     */
    private BigDecimal settlementPrice;

    /**
     * 结算单号的结算单价，退货单的原单价
     */
    private BigDecimal settlementUnitPrice;

    /**
     * 采购单价--取明细
     */
    private BigDecimal purchasePrice;

    /**
     * 扣点--取明细
     */
    private BigDecimal purchaseDiscount;

    /**
     * 外部商品编码
     */
    private String origSkuCode;

    /**
     * 三方仓编码
     */
    private String wmsThirdCode;

    /**
     * 单价(外币)
     */
    private BigDecimal forexPriceCost;

    /**
     * 成本额(外币)
     */
    private BigDecimal forexAmtCost;

    /**
     * 币种
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;

    /**
     * 供应商管理公司id
     */
    private Long goodsCompanyId;

    /**
     * 供应商管理公司名称
     */
    private String goodsCompanyName;

    /**
     * 供应商管理公司Code
     */
    private String goodsCompanyCode;

    /**
     * 品牌管理公司id
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌管理公司Code
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌管理公司Name
     */
    private String brandMdmCompanyName;

    /**
     * 明细ID, 逗号分隔
     */
    private String itemOrderLines;
}
