/*
 * Serializable per-SKU record of channel outbound orders. It carries the product, SPU and brand
 * identity, and the outbound quantities before processing (average, last month and last year),
 * each paired with a JD-specific value. It also holds the list price, audit fields, a soft-delete
 * flag, company and department ids, and the owner. The quantities are BigDecimal, so averages keep
 * their decimal fractions. Lombok supplies the accessors, equals/hashCode and toString.
 */
package com.valsalin.sg.basic.model.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;
import lombok.ToString;

/**
 * <p>
 * 渠道出库订单
 * </p>
 *
 */
@Data
@ToString
public class SgStorageOutChannel implements Serializable {

    /**
     * Primary key. As a Long wrapper it stays null until assigned, which tells a new record apart
     * from a stored one.
     */
    private Long id;

    /**
     * 商品skuId
     */
    private Long psSkuId;

    /**
     * 商品sku编码
     */
    private String psSkuCode;

    /**
     * 商品sku名称
     */
    private String psSkuName;

    /**
     * 商品spuId
     */
    private Long psProId;

    /**
     * 商品spu编码
     */
    private String psProCode;

    /**
     * 商品spu名称
     */
    private String psProName;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌code
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 处理前，京东平均值
     */
    private BigDecimal qtyOutAveJd;

    /**
     * 处理前，平均值
     */
    private BigDecimal qtyOutAve;

    /**
     * 处理前，上个月京东值
     */
    private BigDecimal qtyOutLastMonthJd;

    /**
     * 处理前
     */
    private BigDecimal qtyOutLastMonth;

    /**
     * 处理前，上年京东值
     */
    private BigDecimal qtyOutLastYearJd;

    /**
     * 处理前
     */
    private BigDecimal qtyOutLastYear;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 备注
     */
    private String remark;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人id
     */
    private Long createUserId;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 更新人id
     */
    private Long updateUserId;

    /**
     * 更新人
     */
    private String updateUserName;

    /**
     * 是否删除 0 否 1 是
     */
    private Byte isDelete;

    /**
     * 公司id
     */
    private Long sysCompanyId;

    /**
     * 部门id
     */
    private Long sysDepartId;

    /**
     * 归属人ID
     */
    private Long ownerUserId;

    /**
     * 归属人姓名
     */
    private String ownerUserName;

    /**
     * Fixed version id, so serialized instances still deserialize after compatible field changes.
     * Changing it makes streams written earlier fail to load.
     */
    private static final long serialVersionUID = 1L;


}
