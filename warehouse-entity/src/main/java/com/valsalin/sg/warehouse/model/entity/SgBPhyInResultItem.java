/*
 * Maps one row of the table sg_b_phy_in_result_item through MyBatis-Plus: a single line of a
 * physical inbound result, carrying SKU, product, spec, quantity, list-price, cost, settlement,
 * salesman, brand, company and currency values. No logic lives here; Lombok generates every
 * accessor. Quantity and amount fields carry @SummaryField, and the cost fields carry
 * @SensitiveColumn pointing at columns of the header table sg_b_phy_in_result.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.SensitiveColumn;
import com.valsalin.sg.basic.model.entity.SummaryField;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@TableName("sg_b_phy_in_result_item")
public class SgBPhyInResultItem extends BaseDo implements Serializable {


    /**
     * No id type is given, so key generation follows the global MyBatis-Plus id strategy.
     */
    @TableId
    private Long id;

    /**
     * Column names come from MyBatis-Plus camel-to-underscore mapping, so this field binds to
     * sg_b_phy_in_result_id; renaming any field changes the column it reads and writes.
     */
    private Long sgBPhyInResultId;

    private Long psCSkuId;

    private String psCSkuEcode ;

    private Long psCProId;

    private String psCProEcode;

    private String psCProEname;

    private Long psCSpec1Id;

    private String psCSpec1Ecode;

    private String psCSpec1Ename;

    private Long psCSpec2Id;

    private String psCSpec2Ecode;

    private String psCSpec2Ename;

    /**
     * Marked as a summary field with the annotation's default decimal setting, unlike the two cost
     * amounts below, which ask for 8 decimals.
     */
    @SummaryField
    private BigDecimal qtyIn;

    private BigDecimal priceList;

    /**
     * Stored as given; nothing in this class derives it from qtyIn and priceList.
     */
    @SummaryField
    private BigDecimal amtListIn;

    private Long sgBPhyInNoticesItemId;

    /**
     * Generic spare columns: ten Long, ten String and ten BigDecimal slots, numbered 01 to 10,
     * with no fixed meaning in this class.
     */
    private Long reserveBigint01;

    private Long reserveBigint02;

    private Long reserveBigint03;

    private Long reserveBigint04;

    private Long reserveBigint05;

    private Long reserveBigint06;

    private Long reserveBigint07;

    private Long reserveBigint08;

    private Long reserveBigint09;

    private Long reserveBigint10;

    private String reserveVarchar01;

    private String reserveVarchar02;

    private String reserveVarchar03;

    private String reserveVarchar04;

    private String reserveVarchar05;

    private String reserveVarchar06;

    private String reserveVarchar07;

    private String reserveVarchar08;

    private String reserveVarchar09;

    private String reserveVarchar10;

    private BigDecimal reserveDecimal01;

    private BigDecimal reserveDecimal02;

    private BigDecimal reserveDecimal03;

    private BigDecimal reserveDecimal04;

    private BigDecimal reserveDecimal05;

    private BigDecimal reserveDecimal06;

    private BigDecimal reserveDecimal07;

    private BigDecimal reserveDecimal08;

    private BigDecimal reserveDecimal09;

    private BigDecimal reserveDecimal10;

    /**
     * 第三方仓库商品编码
     */
    private String wmsThirdCode;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 品牌ID
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;



    /**
     * 商品实际成本单价
     */
    @SensitiveColumn(tableColumn = "sg_b_phy_in_result.price_cost_actual")
    private BigDecimal priceCostActual;

    /**
     * 商品实际成本额
     */
    @SensitiveColumn(tableColumn = "sg_b_phy_in_result.amt_price_cost_actual")
    @SummaryField(decimalNumber = 8)
    private BigDecimal amtPriceCostActual;

    /**
     * 折后采购成本
     */
    private BigDecimal priceCostDiscount;


    /**
     * 入库来源:0手工入库;1订单仓残退入库;2外部BI订单残退入库;3(马帮/WMS)取消订单入库 ;4奇门退货入库;5金蝶盘调入库; 6云仓调拨入库
     */
    private Integer classifyCode;

    //结算单价
    @SummaryField
    private BigDecimal settlementPrice;

    //结算单价折扣
    private BigDecimal settlementUnitPrice;

    //采购折扣
    private BigDecimal purchaseDiscount;

    //采购单价
    private BigDecimal purchasePrice;

    //sku可用条码集合，逗号分割
    private String barCode;

    /**
     * A static field is not a row column; the exist = false flag also keeps it out of column
     * mapping. A fixed value stops Java serialization from deriving a version from the class
     * shape, which changes whenever fields change.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 原始sku商品编码
     */
    private String origSkuCode;


    /**
     * 原始业务员ID
     */
    private Long orgSalesmanId;

    /**
     * 原始业务员Code
     */
    private String orgSalesmanCode;

    /**
     * 原始业务员姓名
     */
    private String orgSalesmanName;

    /**
     * 退货入库的原始业务员
     */
    private Long returnOrgSalesmanId;
    /**
     * Code for the same return-inbound salesman whose id sits above, under the shared comment.
     */
    private String returnOrgSalesmanCode;
    /**
     * Name for that same return-inbound salesman.
     */
    private String returnOrgSalesmanName;

    /**
     * 业务员部门ID
     */
    private Long orgSalesmanDeptId;

    /**
     * 业务员部门名称
     */
    private String orgSalesmanDeptName;
    /**
     * Department code, paired with the department id and name above.
     */
    private String orgSalesmanDeptCode;


    /**
     * 外币成本单价
     */
    @SensitiveColumn(tableColumn = "sg_b_phy_in_result.forex_price_cost")
    private BigDecimal forexPriceCost;

    /**
     * 外币成本额
     */
    @SummaryField(decimalNumber = 8)
    @SensitiveColumn(tableColumn = "sg_b_phy_in_result.forex_amt_cost")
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
     * 品牌基础公司id
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌基础公司编码
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌基础公司名称
     */
    private String brandMdmCompanyName;

    //外币结算单价
    @SummaryField
    private BigDecimal forexSettlementPrice;


    /**
     * 货品所属公司id
     */
    private Long goodsCompanyId;

    /**
     * 货品所属公司名称
     */
    private String goodsCompanyName;

    /**
     * 货品所属公司编码
     */
    private String goodsCompanyCode;

    //新渠道订单行号
    private String itemOrderLines;

    /**
     * 最小单位的数量
     */
    private BigDecimal miniUnitQty;

}
