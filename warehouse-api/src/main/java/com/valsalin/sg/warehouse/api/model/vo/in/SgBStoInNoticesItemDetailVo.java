/*
 * Holds one item line of an inbound notice detail for the warehouse API: the parent notice and
 * source item ids, the SKU, product and two spec codes and names, the brand and its company, and
 * planned, received, difference and scanned quantities, with list, cost and settlement prices and
 * amounts. The class has no logic; it only carries values between callers and out through Jackson.
 * Most price and amount fields use one of two custom serializers from the framework: the list-side
 * fields use CustomBigDecimalAmtSerialize, while priceCost, amtCost, amtCostIn and
 * settlementUnitPrice use CustomBigDecimalAmtSerializeByEight. amtCostDiff uses the plain one,
 * unlike the other cost fields. Quantity fields and forexSettlementPrice have no annotation, so
 * Jackson writes them with its default BigDecimal handling.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;
import lombok.Data;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgBStoInNoticesItemDetailVo implements Serializable {

    /**
     * Java serialization checks this fixed value. Changing it makes previously serialized
     * instances fail to deserialize, while adding or removing fields does not.
     */
    @Serial
    private static final long serialVersionUID = -3934942379117029597L;

    /**
     * ID
     */
    private Long id;

    /**
     * 单据ID
     */
    private Long sgBPhyInNoticesId;

    /**
     * 来源唯一标识
     */
    private Long sourceBillItemId;

    /**
     * sku
     */
    private Long psCSkuId;

    /**
     * 产品条码
     */
    private String psCSkuEcode;

    /**
     * 货品
     */
    private Long psCProId;

    /**
     * 货品编码
     */
    private String psCProEcode;

    /**
     * 货品
     */
    private String psCProEname;

    /**
     * 规格1
     */
    private Long psCSpec1Id;

    /**
     * 颜色编码
     */
    private String psCSpec1Ecode;

    /**
     * 颜色名称
     */
    private String psCSpec1Ename;

    /**
     * 规格2
     */
    private Long psCSpec2Id;

    /**
     * 尺码编码
     */
    private String psCSpec2Ecode;

    /**
     * 尺码
     */
    private String psCSpec2Ename;

    /**
     * 吊牌价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceList;

    /**
     * 进货单价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal priceCost;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 实际入库数量
     */
    private BigDecimal qtyIn;

    /**
     * 差异数量
     */
    private BigDecimal qtyDiff;

    /**
     * 吊牌金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtList;

    /**
     * 进货金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal amtCost;

    /**
     * 实际入库吊牌金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtListIn;

    /**
     * 实际入库进货金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal amtCostIn;

    /**
     * 差异吊牌金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtListDiff;

    /**
     * 差异进货金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtCostDiff;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 品牌ID
     */
    private Long psCBrandId;

    /**
     * 已扫数量
     */
    private BigDecimal qtyScan;

    /**
     * 款类型: 0-普通款 1-赠品款 2-样品款  3-暖POP款
     */
    private Integer classifyCode;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 国际码
     */
    private String barCode;

    /**
     * 采购单价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal purchasePrice;

    /**
     * 结算市场价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal settlementPrice;

    /**
     * 结算单价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal settlementUnitPrice;

    /**
     * 采购折率
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal purchaseDiscount;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 品牌对应的主体ID
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌对应的主体编码
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌对应的主体
     */
    private String brandMdmCompanyName;

    /**
     * 外汇结算单价
     */
    private BigDecimal forexSettlementPrice;
}
