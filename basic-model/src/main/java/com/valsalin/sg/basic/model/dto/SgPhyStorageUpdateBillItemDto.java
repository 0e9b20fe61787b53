/*
 * Holds one line of a physical stock update bill: warehouse, product, SKU, specification, price,
 * cost, currency, company and brand data, plus the quantity and box-count changes. Lombok's @Data
 * generates the accessors, equals and hashCode, while toString is written by hand to return a
 * "warehouseId_skuId" key. compareTo sorts items by that key in descending string order, so only
 * the warehouse ID and SKU ID affect ordering.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 物理库存更新单据明细
 * </p>
 *
 */
@Data

public class SgPhyStorageUpdateBillItemDto implements Serializable, Comparable<SgPhyStorageUpdateBillItemDto> {


    /**
     * 仓库编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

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
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 第一规格ID
     */
    private Long psCSpec1Id;

    /**
     * 第一规格编码
     */
    private String psCSpec1Ecode;

    /**
     * 第一规格名称
     */
    private String psCSpec1Ename;

    /**
     * 第二规格ID
     */
    private Long psCSpec2Id;

    /**
     * 第二规格编码
     */
    private String psCSpec2Ecode;

    /**
     * 第二规格名称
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
     * 国标码
     */
    private String gbcode;

    /**
     * 变更箱数
     */
    private BigDecimal qtyTeusChange;
    /**
     * 单据行ID
     */
    private Long billItemId;
    /**
     * 仓库ID
     */
    private Long cpCPhyWarehouseId;

    /**
     * SKU ID
     */
    private Long psCSkuId;

    /**
     * 更改数量
     */
    private BigDecimal qtyChange;

    /**
     * 入库时间
     */
    private Date inTime;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 实际成本
     */
    private BigDecimal priceCostActual;

    /**
     * 归属公司ID
     */
    private Long mdmBelongCompanyId;

    /**
     * 归属公司
     */
    private String mdmBelongCompany;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 条码
     */
    private String barCode;

    /**
     * 第三方仓库编码
     */
    private String wmsThirdCode;

    /**
     * 款匹类型
     */
    private Integer classifyCode;

    /**
     * 外币成本价
     */
    private BigDecimal forexPriceCost;

    /**
     * 外币成本金额
     */
    private BigDecimal forexAmtCost;

    /**
     * 币种
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate = BigDecimal.ONE;

    /**
     * 商品所属公司ID
     */
    private Long goodsCompanyId;

    /**
     * 商品所属公司名称
     */
    private String goodsCompanyName;

    /**
     * 商品所属公司编码
     */
    private String goodsCompanyCode;

    /**
     * 品牌归属公司id
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌归属公司code
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌归属公司name
     */
    private String brandMdmCompanyName;

    /**
     * 构造方法，数量默认为0
     */
    public SgPhyStorageUpdateBillItemDto() {
        // Both change amounts start at zero instead of null, so a freshly built item already has a
        // numeric value in each.
        this.qtyChange = BigDecimal.ZERO;
        this.qtyTeusChange = BigDecimal.ZERO;
    }

    /**
     * 按 仓库ID_SKU ID 字符串倒序比较
     */
    @Override
    public int compareTo(SgPhyStorageUpdateBillItemDto o) {
        // Swapping the operands reverses the natural order, giving descending order. The
        // comparison is on strings, not numbers: with this = "10_5" and o = "9_5",
        // "9_5".compareTo("10_5") is positive, so "9_5" is placed before "10_5". Items with the
        // same warehouse and SKU compare as 0.
        return o.toString().compareTo(this.toString());
    }

    /**
     * 返回 仓库ID_SKU ID
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // StringBuffer.append writes "null" for a missing ID, so an item without a warehouse and
        // with SKU 5 gives "null_5".
        sb.append(this.getCpCPhyWarehouseId()).append("_").append(this.getPsCSkuId());
        return sb.toString();
    }
}
