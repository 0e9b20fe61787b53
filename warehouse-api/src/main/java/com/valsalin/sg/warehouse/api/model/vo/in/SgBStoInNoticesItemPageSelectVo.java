/*
 * Carries one row of a paged query over inbound notice items, joining SKU, product, spec and brand
 * identifiers with list and cost prices, quantities, amounts, and settlement and refund figures.
 * It holds no logic; values are only set and read through the accessors that Lombok generates. The
 * id field is marked with MyBatis-Plus TableId as its primary key, and the class is Serializable
 * so instances can be serialized as a whole.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; with no final fields the
 * constructor takes no arguments. Generated equals compares BigDecimal fields with
 * BigDecimal.equals, which counts scale, so qty values 1.0 and 1.00 make two otherwise identical
 * rows unequal.
 */
@Data
public class SgBStoInNoticesItemPageSelectVo implements Serializable {


    /**
     * A fixed serialVersionUID keeps the serialized form stable across recompiles; changing it
     * makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7642820275033092620L;
    /**
     * 主键
     */
    @TableId
    private Long id;

    /**
     * 入库通知单
     */
    private Long sgBPhyInNoticesId;

    /**
     * 来源单据明细ID
     */
    private Long sourceBillItemId;

    /**
     * SKUID
     */
    private Long psCSkuId;

    /**
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 商品ID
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
     * 规格1ID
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
     * 规格2ID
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
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 成本价
     */
    private BigDecimal priceCost;

    /**
     * 吊牌数量
     */
    private BigDecimal qty;

    /**
     * 入仓数量
     */
    private BigDecimal qtyIn;

    /**
     * 差异数
     */
    private BigDecimal qtyDiff;

    /**
     * 吊牌金额
     */
    private BigDecimal amtList;

    /**
     * 成本金额
     */
    private BigDecimal amtCost;

    /**
     * 入仓吊牌金额
     */
    private BigDecimal amtListIn;

    /**
     * 入仓成本金额
     */
    private BigDecimal amtCostIn;

    /**
     * 差异吊牌金额
     */
    private BigDecimal amtListDiff;

    /**
     * 差异成本金额
     */
    private BigDecimal amtCostDiff;

    /**
     * gb码
     */
    private String gbcode;

    /**
     * 品牌ID
     */
    private Long psCBrandId;

    /**
     * 对接第三方-店铺SKU编码(存客户的sku编码，回传订单、入库单等用，用于对接WMS的sku不同)
     */
    private String wmsThirdCode;

    /**
     * 扫描数量
     */
    private BigDecimal qtyScan;

    //分类编码
    private Integer classifyCode;
    //品牌名称
    private String psCBrandName;
    //结算价
    private BigDecimal settlementPrice;
    //结算单价
    private BigDecimal settlementUnitPrice;
    //采购折扣
    private BigDecimal purchaseDiscount;
    //条形码
    private String barCode;
    /**
     * 采购价
     */
    private BigDecimal purchasePrice;
    //SKU原编码
    private String origSkuCode;
    /**
     * 退款金额
     */
    private BigDecimal refundAmountAmt;
    /**
     * 退货主表数量
     */
    private BigDecimal refundQty;
    /**
     * 可结算最大数量
     */
    private BigDecimal maxSettlementQty;
    /**
     * 可结算最大金额
     */
    private BigDecimal maxSettlementPrice;

}
