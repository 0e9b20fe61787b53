/*
 * A serializable data holder for one physical-warehouse stock change line, in which Lombok's @Data
 * supplies the accessors. It carries the bill identity, warehouse, product, SKU and spec, prices,
 * begin/change/end quantities, currency and audit fields. The hand-written toString builds a key
 * from the warehouse id, SKU id and offset. compareTo orders instances by that key string in
 * descending order.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@SuppressWarnings("All")
@Data
public class SgPhyStorageItemUpdateCommonModelDto extends SgStoreBillItemBaseDto implements Comparable<SgPhyStorageItemUpdateCommonModelDto>, Serializable {


    private String messageKey;
    /**
     * 业务类型
     */
    private Integer billType;

    private Long billId;

    private String billNo;

    /**
     * 暂时放这个字段, 后期不建议使用这个字段, 使用 billId
     */
    private Long sourceBillId;

    private String sourceBillNo;

    private Date billDate;

    private Long billItemId;

    /**
     * 变更日期
     */
    private Date changeDate;


    /**
     * 物理仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 物理仓编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名
     */
    private String cpCPhyWarehouseEname;


    /**
     * 商品
     */
    private Long psCProId;

    /**
     * 商品
     */
    private String psCProEcode;

    /**
     * 商品
     */
    private String psCProEname;



    /**
     * 货号
     */
    private Long psCSkuId;

    /**
     * 货号
     */
    private String psCSkuEcode;

    /**
     * 国标码
     */
    private String gbcode;



    /**
     * 规格1
     */
    private Long psCSpec1Id;

    /**
     * 规格1
     */
    private String psCSpec1Ecode;

    /**
     * 规格1名字
     */
    private String psCSpec1Ename;

    /**
     * 规格2
     */
    private Long psCSpec2Id;

    /**
     * 规格2
     */
    private String psCSpec2Ecode;

    /**
     * 规格2名字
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
     * 期初数量
     */
    private BigDecimal qtyBegin;

    /**
     * 本期变动数量
     */
    private BigDecimal qtyChange;

    /**
     * 期末数量
     */
    private BigDecimal qtyEnd;


    /**
     * 业务期初数量
     */
    private BigDecimal qtyChangeTeusBegin;



    private String lockKey;
    private String ownerename;
    private String modifierename;
    private SgStorageUpdateControlDto controlmodel;
    private String redisBillFtpKey;

    /**
     * qtyChange starts at BigDecimal.ZERO instead of null. errorTimes and offset are set to the
     * values a primitive int and long already default to.
     */
    public SgPhyStorageItemUpdateCommonModelDto() {
        this.qtyChange = BigDecimal.ZERO;
        this.errorTimes = 0;
        this.offset = 0L;
    }

    private int errorTimes;

    private BigDecimal qtyTeusChange;

    /**
     * A long, not a Long, so it is never null and always appears as a number in the toString key,
     * for example 0.
     */
    private long offset;


    private Date inTime;//入库日期

    private Date auditTime;//审核日期

    private BigDecimal priceCostActual;
    private Long mdmBelongCompanyId;
    private String mdmBelongCompany;
    private BigDecimal beginCostPrice;
    private BigDecimal beginQtyStorage;
    private BigDecimal beginForexCostPrice;

    private Long psCBrandId;
    //品牌名称
    private String psCBrandName;
    private String barCode;
    private String wmsThirdCode;
    private Integer classifyCode;
    /* 租户ID */
    private Long sysCompanyId;

    /* 组织部门ID */
    private Long sysDepartId;

    /* 创建人 */
    private Long createUserId;
    /* 创建人姓名 */
    private String createUserName;
    /* 归属人 */
    private Long ownerUserId;
    /* 归属人姓名 */
    private String ownerUserName;

    /* 创建时间 */
    private Date createTime;
    /* 更新人 */
    private Long updateUserId;

    /* 更新人姓名 */
    private String updateUserName;
    /* 更新时间 */
    private Date updateTime;
    /* 原始单据类型 */
    private Integer sourceBillType;
    /**
     * 原始单据号
     */
    private String originalOrderNo;

    /**
     * 原始的零售单号
     */
    private String originalRetailOrderNo;
    /** 外币成本单价 */
    private BigDecimal forexPriceCost;

    private BigDecimal forexAmtCost;
    /** 外币简码 */
    private String currency;
    /** 汇率 */
    private BigDecimal exchangeRate = BigDecimal.ONE;
    /** 业务期初外币简码 */
    private String currencyBegin;
    /** 业务期初汇率 */
    private BigDecimal exchangeRateBegin = BigDecimal.ONE;

    private Long goodsCompanyId;
    private String goodsCompanyName;
    private String goodsCompanyCode;

    /** 品牌所属公司ID */
    private Long brandMdmCompanyId;

    private String brandMdmCompanyCode;

    private String brandMdmCompanyName;


    /**
     * The comparison is reversed, ordering by key string in descending order, and the strings
     * compare character by character rather than numerically. For example, with this = "9_5_0" and
     * o = "10_5_0", "10_5_0".compareTo("9_5_0") is negative because '1' < '9', so this sorts
     * before o. Equal keys give 0 even when other fields differ.
     */
    @Override
    public int compareTo(SgPhyStorageItemUpdateCommonModelDto o) {
        return o.toString().compareTo(this.toString());
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // A null warehouse or SKU id is appended as the text "null". For example, a warehouse of
        // 3, a null SKU and offset 0 give "3_null_0".
        sb.append(cpCPhyWarehouseId).append("_").append(psCSkuId).append("_").append(offset);
        return sb.toString();
    }
}
