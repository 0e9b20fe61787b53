/*
 * Maps one row of table sg_b_phy_in_notices_item through MyBatis-Plus, holding one line of a
 * warehouse inbound notice. Fields inherited from BaseDo also count in equals and hashCode because
 * of callSuper = true. sgBPhyInNoticesId links the line to its notice, and sourceBillItemId to its
 * source line. Besides product, SKU, colour, size, brand and codes, a line carries salesman and
 * return-salesman data, the brand's company, and tag, settlement, forex, cost and purchase prices;
 * reserveVarchar03 is documented as the supplier code. qty, qtyIn, qtyDiff, qtyScan and the tag
 * amounts are stored as given, and nothing here derives one from another.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 仓库入库通知单明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_phy_in_notices_item")
public class SgBPhyInNoticesItem extends BaseDo implements Serializable {

    /**
     * Java serialization matches on this fixed value alone, so changing the field list still lets
     * older streams be read, with fields missing from the stream left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 吊牌金额
     */
    private BigDecimal amtList;

    /**
     * 差异吊牌金额
     */
    private BigDecimal amtListDiff;

    /**
     * 实际入库吊牌金额
     */
    private BigDecimal amtListIn;

    /**
     * 国际码
     */
    private String barCode;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 款类型: 0-普通款 1-赠品款 2-样品款  3-暖POP款
     */
    private Integer classifyCode;

    /**
     * 过期日期
     */
    private String expireDate;

    /**
     * 外汇结算单价
     */
    private BigDecimal forexSettlementPrice;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 原始业务员Code
     */
    private String orgSalesmanCode;

    /**
     * 职员部门编码
     */
    private String orgSalesmanDeptCode;

    /**
     * 原单业务部门
     */
    private Long orgSalesmanDeptId;

    /**
     * 业务员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 原单业务员
     */
    private Long orgSalesmanId;

    /**
     * 原始业务员姓名
     */
    private String orgSalesmanName;

    /**
     * 原sku_code
     */
    private String origSkuCode;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 品牌ID
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 货品编码
     */
    private String psCProEcode;

    /**
     * 货品
     */
    private String psCProEname;

    /**
     * 货品
     */
    private Long psCProId;

    /**
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 规格编码id
     */
    private Long psCSkuId;

    /**
     * 颜色编码
     */
    private String psCSpec1Ecode;

    /**
     * 颜色名称
     */
    private String psCSpec1Ename;

    /**
     * 规格1
     */
    private Long psCSpec1Id;

    /**
     * 尺码编码
     */
    private String psCSpec2Ecode;

    /**
     * 尺码
     */
    private String psCSpec2Ename;

    /**
     * 规格2
     */
    private Long psCSpec2Id;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 差异数量
     */
    private BigDecimal qtyDiff;

    /**
     * 实际入库数量
     */
    private BigDecimal qtyIn;

    /**
     * 退货单退款金额
     */
    private BigDecimal refundAmountAmt;

    /**
     * 退货单实退数量
     */
    private BigDecimal refundQty;

    /**
     * 供应商编码
     */
    private String reserveVarchar03;

    /**
     * 退货业务员编码
     */
    private String returnOrgSalesmanCode;

    /**
     * 退货返利业务员
     */
    private Long returnOrgSalesmanId;

    /**
     * 退货业务员姓名
     */
    private String returnOrgSalesmanName;

    /**
     * 结算市场价
     */
    private BigDecimal settlementPrice;

    /**
     * 结算单价
     */
    private BigDecimal settlementUnitPrice;

    /**
     * 单据ID
     */
    private Long sgBPhyInNoticesId;

    /**
     * 来源唯一标识
     */
    private Long sourceBillItemId;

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
     * 已扫数量
     */
    private BigDecimal qtyScan;

    /**
     * 实际成本单价
     */
    private BigDecimal priceCostActual;

    /**
     * 采购折率
     */
    private BigDecimal purchaseDiscount;

    /**
     * 采购单价
     */
    private BigDecimal purchasePrice;
}
