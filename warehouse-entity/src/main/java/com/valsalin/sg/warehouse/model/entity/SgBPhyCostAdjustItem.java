/*
 * Maps one row of table sg_b_phy_cost_adjust_item to a Java object through MyBatis-Plus: each
 * field is bound to the column named in its @TableField annotation, and Lombok generates the
 * getters and setters. Each row is a line item that points to its parent adjustment through
 * sgBPhyCostAdjustId. It also carries copies of the SKU, product, color, size and brand
 * identifiers and names, plus audit columns for creator and modifier. Costs come in two sets,
 * oldCost/newCost and forexOldCost/forexNewCost, alongside exchangeRate and currency. The class
 * computes nothing, so any link between those values is kept by the code that fills them.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 实体类
 * 实物成本调整明细表
 * </p>
 */
@Getter
@Setter
@TableName("sg_b_phy_cost_adjust_item")
public class SgBPhyCostAdjustItem extends BaseDo {

    /**
     * Java serialization compares this fixed value instead of a hash computed from the class
     * shape. Keeping it at 1L lets previously serialized instances still deserialize after columns
     * are added or removed. Changing it would make those stored copies fail with an
     * InvalidClassException. Being static, it is not treated as a table column by MyBatis-Plus.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 实物成本调整表ID
     */
    @TableField("sg_b_phy_cost_adjust_id")
    private Long sgBPhyCostAdjustId;

    /**
     * skuId
     */
    @TableField("ps_c_sku_id")
    private Long psCSkuId;

    /**
     * 商品SKU
     */
    @TableField("ps_c_sku_ecode")
    private String psCSkuEcode;

    /**
     * 条码
     */
    @TableField("bar_code")
    private String barCode;

    /**
     * 商品ID
     */
    @TableField("ps_c_pro_id")
    private Long psCProId;

    /**
     * 商品编码
     */
    @TableField("ps_c_pro_ecode")
    private String psCProEcode;

    /**
     * 商品名称
     */
    @TableField("ps_c_pro_ename")
    private String psCProEname;


    /**
     *商品分类
     * 枚举PsProClassifyEnum
     */
    @TableField("ps_pro_classify")
    private Integer psProClassify;

    /**
     * 规格1(颜色)ID
     */
    @TableField("ps_c_spec1_id")
    private Long psCSpec1Id;

    /**
     * 规格1(颜色)代码
     */
    @TableField("ps_c_spec1_ecode")
    private String psCSpec1Ecode;

    /**
     * 规格1(颜色) 名称
     */
    @TableField("ps_c_spec1_ename")
    private String psCSpec1Ename;

    /**
     * 规格2(尺码)ID
     */
    @TableField("ps_c_spec2_id")
    private Long psCSpec2Id;
    /**
     * 规格2(尺码)代码
     */
    @TableField("ps_c_spec2_ecode")
    private String psCSpec2Ecode;

    /**
     * 规格2(尺码)名称
     */
    @TableField("ps_c_spec2_ename")
    private String psCSpec2Ename;

    /**
     * 原成本
     */
    @TableField("old_cost")
    private BigDecimal oldCost;

    /**
     * 新成本
     */
    @TableField("new_cost")
    private BigDecimal newCost;

    /**
     * 处理状态
     */
    @TableField("handle_status")
    private Integer handleStatus;

    /**
     * 承认价
     */
    @TableField("price_list")
    private BigDecimal priceList;

    /**
     * 承认金额
     */
    @TableField("amt_list")
    private BigDecimal amtList;


    /**
     * 有效
     */
    @TableField("isactive")
    private String isactive;



    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 创建人ID
     */
    @TableField("ownerid")
    private Long ownerid;

    /**
     * 创建人编码
     */
    @TableField("ownerename")
    private String ownerename;

    /**
     * 创建人姓名
     */
    @TableField("ownername")
    private String ownername;


    /**
     * 创建时间
     */
    @TableField("creationdate")
    private Date creationdate;

    /**
     * 修改人ID
     */
    @TableField("modifierid")
    private Long modifierid;

    /**
     * 修改人编码
     */
    @TableField("modifierename")
    private String modifierename;

    /**
     * 修改人名称
     */
    @TableField("modifiername")
    private String modifiername;



    /**
     * 修改时间
     */
    @TableField("modifieddate")
    private Date modifieddate;

    /**
     * 批次号
     */
    @TableField("gbcode")
    private String gbcode;

    /**
     * 品牌ID
     */
    @TableField("ps_c_brand_id")
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    @TableField("ps_c_brand_name")
    private String psCBrandName;

    /**
     * 汇率
     */
    @TableField("exchange_rate")
    private BigDecimal exchangeRate;

    /**
     * 币种（CNY/USD等）
     */
    @TableField("currency")
    private String currency;

    /**
     * 外币原成本
     */
    @TableField("forex_old_cost")
    private BigDecimal forexOldCost;

    /**
     * 外币新成本
     */
    @TableField("forex_new_cost")
    private BigDecimal forexNewCost;

}
