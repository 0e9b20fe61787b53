/*
 * One line of an outbound notice, mapped to sg_phy_out_notices_item. It is linked to its header by
 * sgPhyOutNoticesId and to the source bill line by sourceBillItemId. It carries the SKU, product,
 * brand and two spec references, unit prices, and planned, shipped and difference quantities with
 * matching amounts. It also holds batch data and the salesman and brand-company references.
 * Lombok's @Data generates accessors, plus an equals and hashCode that also call BaseDo's.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库通知单明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_phy_out_notices_item")
public class SgPhyOutNoticesItem extends BaseDo implements Serializable {

    /**
     * Nothing in this class ties qty, qtyOut and qtyDiff together, or amtList, amtListOut and
     * amtListDiff, so whatever sets them must keep them consistent. Here orgSalesmanId and
     * orgSalesmanDeptId are Longs, while the header classes hold the salesman id as a String, so
     * copying between them needs a conversion. Quantities and amounts are BigDecimal, whose equals
     * counts scale. A qtyOut of 5 against 5.00 makes two otherwise identical lines unequal, and
     * their hashCodes may differ too.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 销售成本总额
     */
    private BigDecimal amtCost;

    /**
     * 差异成本
     */
    private BigDecimal amtCostDiff;

    /**
     * 出库成本
     */
    private BigDecimal amtCostOut;

    /**
     * 标准售价总额
     */
    private BigDecimal amtList;

    /**
     * 差异额
     */
    private BigDecimal amtListDiff;

    /**
     * 出库价格
     */
    private BigDecimal amtListOut;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 过期日期
     */
    private String expireDate;

    /**
     * 外币出库金额
     */
    private BigDecimal forexAmtCostOut;

    /**
     * 职员编码
     */
    private String orgSalesmanCode;

    /**
     * 职员部门编码
     */
    private String orgSalesmanDeptCode;

    /**
     * 职员部门ID
     */
    private Long orgSalesmanDeptId;

    /**
     * 职员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 职员id
     */
    private Long orgSalesmanId;

    /**
     * 职员名称
     */
    private String orgSalesmanName;

    /**
     * 标准采购价
     */
    private BigDecimal priceCost;

    /**
     * 标准销售价
     */
    private BigDecimal priceList;

    /**
     * 出库成本单价
     */
    private BigDecimal priceOut;

    /**
     * 供货价
     */
    private BigDecimal priceSupply;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 商品编码
     */
    private String psProCode;

    /**
     * 商品名称
     */
    private String psProName;

    /**
     * 云仓SKU编码
     */
    private String psSkuCode;

    /**
     * 云仓-商品sku主表id
     */
    private Long psSkuId;

    /**
     * 云仓SKU名称
     */
    private String psSkuName;

    /**
     * 商品规格1编码
     */
    private String psSpec1Code;

    /**
     * 商品规格1名称
     */
    private String psSpec1Name;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 差异量
     */
    private BigDecimal qtyDiff;

    /**
     * 出库数量
     */
    private BigDecimal qtyOut;

    /**
     * 物理通知单id
     */
    private Long sgPhyOutNoticesId;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 商品条码
     */
    private String barCode;

    /**
     * 商品分类编码
     */
    private Integer classifyCode;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 商品分类
     */
    private Integer psProClassify;

    /**
     * 云仓商品主表ID
     */
    private Long psProId;

    /**
     * 商品规格1ID
     */
    private Long psSpec1Id;

    /**
     * 商品规格2编码
     */
    private String psSpec2Code;

    /**
     * 商品规格2ID
     */
    private Long psSpec2Id;

    /**
     * 商品规格2名称
     */
    private String psSpec2Name;

    /**
     * 来源单据明细id
     */
    private Long sourceBillItemId;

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
}
