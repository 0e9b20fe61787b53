/*
 * One line of the physical adjustment flow, mapped by MyBatis-Plus to table sg_b_phy_adjust_item
 * and tied to its parent adjustment document through sgBPhyAdjustId. Lombok generates the
 * accessors, toString, and equals/hashCode, and the last two include the BaseDo fields. Each row
 * keeps copies of SKU, style, spec, brand and company ids alongside their codes and names. It also
 * holds list price, actual cost and foreign-currency cost with exchange rate. Only qty, amtList,
 * amtPriceCostActual and forexAmtCost carry @SummaryField, and the two cost amounts set
 * decimalNumber to 8.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.model.entity.SummaryField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * <p>
 * 实物调整流水表
 * </p>
 *
 */
@Data
@ToString
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_phy_adjust_item")
public class SgBPhyAdjustItem extends BaseDo {

    /**
     * Serialization version; changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 实物调整单ID
     */
    private Long sgBPhyAdjustId;

    /**
     * psc_sku.id
     */
    private Long psCSkuId;

    /**
     * SKU外部单号
     */
    private String psCSkuEcode;

    /**
     * psc_pro.id
     */
    private Long psCProId;

    /**
     * 款式编码
     */
    private String psCProEcode;

    /**
     * 款式名称
     */
    private String psCProEname;

    /**
     * psc_spec1.id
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
     * psc_spec2.id
     */
    private Long psCSpec2Id;

    /**
     * Code stored alongside psCSpec2Id, like the code fields kept for spec1.
     */
    private String psCSpec2Ecode;

    /**
     * Name stored alongside psCSpec2Id and psCSpec2Ecode.
     */
    private String psCSpec2Ename;


    /**
     * 数量
     */
    @SummaryField
    private BigDecimal qty;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * amtList 汇总吊牌金额
     */
    @SummaryField
    private BigDecimal amtList;


    /**
     * 实际成本单价
     */
    private BigDecimal priceCostActual;

    /**
     * 成本总金额
     */
    @SummaryField(decimalNumber = 8)
    private BigDecimal amtPriceCostActual;

    private String gbcode;

    /**
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 品牌ecode
     */
    private String psBrandCode;

    /**
     * 品牌ename
     */
    private String psBrandName;

    private String barCode;

    /**
     * 珠宝分类
     */
    private Integer classifyCode;

    /**
     * 三方仓储编码
     */
    private String wmsThirdCode;

    /**
     * 外币单价
     */
    private BigDecimal forexPriceCost;

    /**
     * 外币金额
     */
    @SummaryField(decimalNumber = 8)
    private BigDecimal forexAmtCost;

    /**
     * 外币类型
     */
    private String currency;

    /**
     * 采购汇率
     */
    private BigDecimal exchangeRate;

    /**
     * 品牌归属公司ID
     */
    private Long goodsCompanyId;
    /**
     * Company name stored with goodsCompanyId.
     */
    private String goodsCompanyName;
    /**
     * Company code stored with goodsCompanyId and goodsCompanyName.
     */
    private String goodsCompanyCode;


    /**
     * 品牌对应主数据公司ID
     */
    private Long brandMdmCompanyId;
    /**
     * 品牌对应主数据公司CODE
     */
    private String brandMdmCompanyCode;
    /**
     * 品牌对应主数据公司名称
     */
    private String brandMdmCompanyName;

}
