/*
 * Holds one detail row of the sg_phy_out_result_item table, mapped by MyBatis-Plus, with Lombok
 * generating the accessors, equals, hashCode and toString. Each row carries copied SKU, product,
 * spec, brand, staff and company codes and names next to their ids, plus quantities, prices and
 * amounts as BigDecimal. Amount and quantity fields are tagged @SummaryField, several with
 * decimalNumber = 8. The cost and foreign-currency cost fields are tagged @SensitiveColumn, and
 * their tableColumn values name columns of sg_phy_out_result rather than of this item table.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.SensitiveColumn;
import com.valsalin.sg.basic.model.entity.SummaryField;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 出库结果单-明细表
 * </p>
 */
@Data
@TableName("sg_phy_out_result_item")
public class SgPhyOutResultItem extends BaseDo implements Serializable {
    private Long id;
    /**
     * Under MyBatis-Plus's default camel-to-underscore mapping this field maps to the column
     * sg_phy_out_result_id. No annotation or check here makes sure the referenced row exists.
     */
    private Long sgPhyOutResultId;
    /**
     * Maps to sg_phy_out_notices_item_id by the same naming rule and may be null, since it is a
     * boxed Long.
     */
    private Long sgPhyOutNoticesItemId;
    /**
     * 商品SKU基础档案id
     */
    private Long psSkuId;
    /**
     * 商品SKU编码
     */
    private String psSkuCode;
    /**
     * 商品SKU名称
     */
    private String psSkuName;
    /**
     * 商品基础档案id
     */
    private Long psProId;
    /**
     * 商品编码
     */
    private String psProCode;
    /**
     * 商品名称
     */
    private String psProName;
    /**
     * 规格1档案id
     */
    private Long psSpec1Id;
    /**
     * 规格1编码
     */
    private String psSpec1Code;
    /**
     * 规格1名称
     */
    private String psSpec1Name;
    /**
     * 规格2档案id
     */
    private Long psSpec2Id;
    /**
     * 规格2编码
     */
    private String psSpec2Code;
    /**
     * 规格2名称
     */
    private String psSpec2Name;
    /**
     * 规格3档案id
     */
    private Long psSpec3Id;
    /**
     * 规格3编码
     */
    private String psSpec3Code;
    /**
     * 规格3名称
     */
    private String psSpec3Name;
    /**
     * 商品分类
     */
    private Integer psProClassify;
    /**
     * 商品品牌id
     */
    private Long psBrandId;
    /**
     * 商品品牌编码
     */
    private String psBrandCode;
    /**
     * 商品品牌名称
     */
    private String psBrandName;
    /**
     * 出库数
     */
    @SummaryField
    private BigDecimal qty;
    /**
     * 成本金额
     */
    @SummaryField(decimalNumber = 8)
    private BigDecimal amtCostOut;
    /**
     * 吊牌价
     */
    private BigDecimal priceList;
    /**
     * 吊牌金额
     */
    @SummaryField
    private BigDecimal amtListOut;
    /**
     * 供货价
     */
    private BigDecimal priceSupply;
    /**
     * 销售价
     */
    private BigDecimal priceOut;
    /**
     * 当前含税成本价
     */
    @SensitiveColumn(tableColumn = "sg_phy_out_result.price_cost")
    private BigDecimal priceCost;
    /**
     * 当前含税成本金额
     */
    @SensitiveColumn(tableColumn = "sg_phy_out_result.amt_price_cost")
    @SummaryField
    private BigDecimal amtPriceCost;
    /**
     * 实际成本价
     */
    @SensitiveColumn(tableColumn = "sg_phy_out_result.price_cost_actual")
    private BigDecimal priceCostActual;
    /**
     * 实际成本金额
     */
    @SensitiveColumn(tableColumn = "sg_phy_out_result.amt_price_cost_actual")
    @SummaryField(decimalNumber = 8)
    private BigDecimal amtPriceCostActual;
    /**
     * 商品条形码
     */
    private String barCode;
    /**
     * 商品三方仓条码
     */
    private String wmsThirdCode;
    /**
     * 所员工id
     */
    private Long orgSalesmanId;
    /**
     * 所员工工号(编码)
     */
    private String orgSalesmanCode;
    /**
     * 所员工名称
     */
    private String orgSalesmanName;
    /**
     * 所员工所属组织id
     */
    private Long orgSalesmanDeptId;
    /**
     * 所员工所属组织名称
     */
    private String orgSalesmanDeptName;
    /**
     * 所员工所属组织编码
     */
    private String orgSalesmanDeptCode;
    /**
     * 明细订单行数
     */
    private String itemOrderLines;

    /**
     * Pinned at 1L, so serialized instances still deserialize after fields are added. Changing the
     * value makes earlier serialized forms fail with InvalidClassException. Because it is static,
     * MyBatis-Plus does not map it to a column.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 外币成本价
     */
    @SensitiveColumn(tableColumn = "sg_phy_out_result.forex_price_cost")
    private BigDecimal forexPriceCost;
    /**
     * 外币金额
     */
    @SummaryField(decimalNumber = 8)
    @SensitiveColumn(tableColumn = "sg_phy_out_result.forex_amt_cost")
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
     * 品牌公司id
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌公司编码
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌公司名称
     */
    private String brandMdmCompanyName;

    /**
     * 外币出库金额
     */
    @SummaryField(decimalNumber = 8)
    private BigDecimal forexAmtCostOut;

    /**
     * 业务归属公司id
     */
    private Long goodsCompanyId;
    /**
     * Kept as a plain string beside goodsCompanyId. Nothing in this class keeps the id, name and
     * code in step, so whoever sets one must set the others.
     */
    private String goodsCompanyName;
    /**
     * Maps to goods_company_code under the default naming rule and is null unless set explicitly.
     */
    private String goodsCompanyCode;

    /**
     * 最小单位库存数量
     */
    private BigDecimal miniUnitQty;

}
