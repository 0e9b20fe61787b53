/*
 * Holds one row of the table sg_b_phy_storage_in_out_sum_report as a plain MyBatis-Plus entity
 * with no behaviour of its own. Each object groups physical warehouse identity, SKU and product
 * attributes, list and cost prices, and stock quantities. It also holds period figures: opening
 * and closing balances, adjustment and stocktake-loss values, and in/out quantities and amounts
 * with their cumulative totals. Any calculation that fills these fields or reads them back runs
 * outside this class, which only carries the values between code and the table.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
@TableName("sg_b_phy_storage_in_out_sum_report")
public class SgBPhyStorageInOutSumReport implements Serializable {

    /**
     * id
     */
    @TableId
    private Long id;

    /**
     * 实体仓档案ID
     */
    private Long cpCPhyWarehouseId;
    /**
     * 实体仓档案EC
     */
    private String cpCPhyWarehouseEcode;
    /**
     * 实体仓档案EN
     */
    private String cpCPhyWarehouseEname;
    /**
     * 仓库类型
     */
    private String warehouseType;


    /**
     * 商品skuID
     */
    private Long psCSkuId;
    /**
     * 商品skuCODE
     */
    private String psCSkuEcode;

    /**
     * 商品ID
     */
    private Long psCProId;
    /**
     * 商品类型
     */
    private Integer psCProEtype;
    /**
     * 商品CODE
     */
    private String psCProEcode;
    /**
     * 商品名称
     */
    private String psCProEname;
    /**
     * 规格ID
     */
    private Long psCSpec1Id;
    /**
     * 规格CODE
     */
    private String psCSpec1Ecode;
    /**
     * 规格名称
     */
    private String psCSpec1Ename;
    /**
     * 商品条码
     */
    private String barCode;
    /**
     * 商品类型
     */
    private Integer classifyCode;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 吊牌金额
     */
    private BigDecimal amtList;

    /**
     * 成本价
     */
    private BigDecimal priceCost;

    /**
     * 成本金额
     */
    private BigDecimal amtCost;

    /**
     * 预出库数量
     */
    private BigDecimal qtyPreout;

    /**
     * 预计入数量
     */
    private BigDecimal qtyPrein;

    /**
     * 在库数量
     */
    private BigDecimal qtyStorage;

    /**
     * 可用库存
     */
    private BigDecimal qtyAvailable;

    /**
     * 供应链含税单价
     */
    private BigDecimal purchasePrice;


    /**
     * 结转日期
     */
    private Long reserveBigint01;

    /**
     * 商品品牌ID
     */
    private Long psCBrandId;

    /**
     * 商品品牌NAME
     */
    private String psCBrandName;

    /**
     * 公司ID
     */
    private Long mdmBelongCompanyId;
    /**
     * 所属公司名称
     */
    private String mdmBelongCompany;


    /**
     * 记账日期
     */
    private Date billDate;

    /**
     * 审核日期
     */
    private Date auditDate;


    /**
     * 单据月份
     */
    private Integer billMonth;
    /**
     * 单据年
     */
    private Integer billYear;


    /**
     * 期初数量
     */
    private BigDecimal qtyBegin;
    /**
     * 期初单价
     */
    private BigDecimal costBegin;
    /**
     * 期初成本金额
     */
    private BigDecimal amtCostBegin;
    /**
     * 期末数量
     */
    private BigDecimal qtyEnd;
    /**
     * 期末单价
     */
    private BigDecimal costEnd;
    /**
     * 期末成本金额
     */
    private BigDecimal amtCostEnd;
    /**
     * 调整数量
     */
    private BigDecimal qtyAdjust;
    /**
     * 调整实际成本单价
     */
    private BigDecimal priceCostActualAdjust;
    /**
     * 调整成本金额
     */
    private BigDecimal amtPriceCostActualAdjust;
    /**
     * 盘亏数量
     */
    private BigDecimal qtyCheck;
    /**
     * 盘亏实际成本单价
     */
    private BigDecimal priceCostActualCheck;
    /**
     * 盘亏成本金额
     */
    private BigDecimal amtPriceCostActualCheck;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;
    /**
     * 实际成本单价
     */
    private BigDecimal priceCostActual;
    /**
     * 入库数
     */
    private BigDecimal qtyIn;
    /**
     * 累计入库数
     */
    private BigDecimal totalQtyIn;
    /**
     * 出库数
     */
    private BigDecimal qtyOut;
    /**
     * 累计出库数
     */
    private BigDecimal totalQtyOut;
    /**
     * 入库金额
     */
    private BigDecimal amtPriceCostActualIn;
    /**
     * 出库金额
     */
    private BigDecimal amtPriceCostActualOut;
    /**
     * 累计入库金额
     */
    private BigDecimal totalAmtPriceCostActualIn;
    /**
     * 累计出库金额
     */
    private BigDecimal totalAmtPriceCostActualOut;
}
