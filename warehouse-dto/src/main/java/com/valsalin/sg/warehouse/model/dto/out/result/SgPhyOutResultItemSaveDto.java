/*
 * Holds one outbound result item line as a plain serializable bean, with ids that link it to a
 * parent result and to a notice line, plus SKU, product, spec and brand details, quantity and
 * money figures, salesman and department, and brand company data. Lombok's @Data generates
 * getters, setters, equals, hashCode and toString over every field. No value is computed or
 * checked here, so amounts and prices are whatever the caller sets, and any field may be null.
 * Quantities and money are BigDecimal, whose equals also compares scale, so two items holding qty
 * 1.0 and 1.00 are not equal under the generated equals.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 实物出库结果单明细 写入修改方式
 * </p>
 *
 */
@Data
public class SgPhyOutResultItemSaveDto implements Serializable {

    /**
     * Fixed at 1L so Java serialization sees the same class version across builds. Adding or
     * removing fields stays readable with the same value, but changing this number or a field's
     * type makes previously serialized items fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    private Long id;

    /**
     * 实物出库单结果单ID
     */
    private Long sgPhyOutResultId;

    /**
     * 实物出库通知单明细ID
     */
    private Long sgPhyOutNoticesItemId;

    /**
     * 商品SKUID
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
     * 商品ID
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
     * 规格1，颜色ID
     */
    private Long psSpec1Id;

    /**
     * 规格1，颜色编码
     */
    private String psSpec1Code;

    /**
     * 规格1，颜色名称
     */
    private String psSpec1Name;

    /**
     * 规格2，尺码ID
     */
    private Long psSpec2Id;

    /**
     * 规格2，尺码编码
     */
    private String psSpec2Code;

    /**
     * 规格2，尺码名称
     */
    private String psSpec2Name;

    /**
     * 规格3ID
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
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 品牌CODE
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 出库总金额
     */
    private BigDecimal amtCostOut;

    /**
     * 吊牌(零售)单价
     */
    private BigDecimal priceList;

    /**
     * 吊牌(零售)总金额
     */
    private BigDecimal amtListOut;

    /**
     *  供货价
     */
    private BigDecimal priceSupply;

    /**
     * 发货折扣单价
     */
    private BigDecimal priceOut;

    /**
     * 成本单价
     */
    private BigDecimal priceCost;

    /**
     * 发货成本单价
     */
    private BigDecimal amtPriceCost;

    /**
     * 实际单价
     */
    private BigDecimal priceCostActual;

    /**
     * 实际发货金额
     */
    private BigDecimal amtPriceCostActual;

    /**
     * 商品条形码
     */
    private String barCode;

    /**
     * WMS三方编码
     */
    private String wmsThirdCode;

    /**
     * 业务员ID
     */
    private Long orgSalesmanId;

    /**
     * 业务员编码
     */
    private String orgSalesmanCode;

    /**
     * 业务员名称
     */
    private String orgSalesmanName;

    /**
     * 所属部门
     */
    private Long orgSalesmanDeptId;

    /**
     * 所属部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 所属部门CODE
     */
    private String orgSalesmanDeptCode;

    /**
     * 品牌的主体公司id
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌的主体公司code
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌的主体公司name
     */
    private String brandMdmCompanyName;

    /**
     * 外币调度收入含税金额
     */
    private BigDecimal forexAmtCostOut;

    /**
     * 平台订单行
     */
    private String itemOrderLines;

    /**
     * 最小单位数量
     */
    private BigDecimal miniUnitQty;
}
