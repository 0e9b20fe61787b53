/*
 * Carries one line of an outbound notice between services: identifiers, product, spec and brand
 * details, prices, quantities and amounts, plus salesperson and brand-company data. Lombok's @Data
 * generates getters, setters, toString, equals and hashCode over every non-static field, so two
 * instances are equal only when all of these fields match. Jackson writes most price and amount
 * fields through CustomBigDecimalAmtSerialize; priceOut alone uses
 * CustomBigDecimalAmtSerializeByEight. The quantity fields, the three diff fields and
 * forexAmtCostOut carry no annotation, so Jackson writes them with its default BigDecimal
 * handling. No field has a default value, so any field the caller does not set stays null.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 物理通知单明细表
 * </p>
 *
 */
@Data
public class SgPhyOutNoticesItemDetailVo implements Serializable {
	
    /**
     * Has no annotation or default, so it stays null until set and, like every instance field,
     * takes part in the generated equals and hashCode.
     */
    private Long id;

    /**
     * 物理通知单id
     */
    private Long sgPhyOutNoticesId;

    /**
     * 来源单据明细id
     */
    private Long sourceBillItemId;

    /**
     * 云仓-商品sku主表id
     */
    private Long psSkuId;

    /**
     * 云仓SKU编码
     */
    private String psSkuCode;

    /**
     * 云仓SKU名称
     */
    private String psSkuName;

    /**
     * 云仓商品主表ID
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
     * 商品规格1ID
     */
    private Long psSpec1Id;

    /**
     * 商品规格1编码
     */
    private String psSpec1Code;

    /**
     * 商品规格1名称
     */
    private String psSpec1Name;

    /**
     * 商品规格2ID
     */
    private Long psSpec2Id;

    /**
     * 商品规格2编码
     */
    private String psSpec2Code;

    /**
     * 商品规格2名称
     */
    private String psSpec2Name;

    /**
     * 商品规格3ID
     */
    private Long psSpec3Id;

    /**
     * 商品规格3编码
     */
    private String psSpec3Code;

    /**
     * 商品规格3名称
     */
    private String psSpec3Name;

    /**
     * 商品分类
     */
    private Integer psProClassify;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 标准销售价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceList;

    /**
     * 标准采购价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceCost;

    /**
     * 供货价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceSupply;

    /**
     * 出库成本单价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal priceOut;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 标准售价总额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtList;

    /**
     * 销售成本总额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtCost;

    /**
     * 出库数量
     */
    private BigDecimal qtyOut;

    /**
     * 出库价格
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtListOut;

    /**
     * 出库成本
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtCostOut;

    /**
     * 差异量
     */
    private BigDecimal qtyDiff;

    /**
     * 差异额
     */
    private BigDecimal amtListDiff;

    /**
     * 差异成本
     */
    private BigDecimal amtCostDiff;

    /**
     * 商品分类编码
     */
    private Integer classifyCode;

    /**
     * 业务单上的wms的编码
     */
    private String wmsThirdCode;

    /**
     * 商品条码
     */
    private String barCode;
    /**
     * Being static, it is left out of the Lombok accessors, equals, hashCode and Jackson output
     * even though it sits among the instance fields. Java serialization checks the fixed value 1
     * when reading objects back, so changing it makes data written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 职员id
     */
    private Long orgSalesmanId;

    /**
     * 职员编码
     */
    private String orgSalesmanCode;

    /**
     * 职员名称
     */
    private String orgSalesmanName;

    /**
     * 职员部门ID
     */
    private Long orgSalesmanDeptId;

    /**
     * 职员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 职员部门编码
     */
    private String orgSalesmanDeptCode;

    /**
     * 品牌对应的公司id
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌对应的公司编码
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌对应的公司名称
     */
    private String brandMdmCompanyName;
    private BigDecimal forexAmtCostOut;

}
