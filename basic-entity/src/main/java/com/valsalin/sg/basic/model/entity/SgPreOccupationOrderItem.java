/*
 * Holds one line of a pre-occupation order as a MyBatis-Plus row, linked to its order by
 * sgPreOccupationOrderId and carrying copies of the store, SKU, product, colour, size and brand
 * codes and names, plus prices and quantity counters. Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, so the class has no hand-written logic. Each quantity
 * and the list-price amount carry @SummaryField with the number of decimals they keep: zero for
 * counts, two for the amount.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Every instance field maps to a column of this table except currentReleaseQty, which exist =
 * false keeps out of generated SQL so it only carries a per-request release amount. Under
 * MyBatis-Plus defaults, camelCase field names map to underscore column names.
 */
@TableName(value = "sg_pre_occupation_order_item")
@Data
public class SgPreOccupationOrderItem extends BaseDo {

    private Long id;

    /**
     * 预占用单id
     */
    private Long sgPreOccupationOrderId;

    /**
     * 园区id
     */
    private Long cpCStoreId;

    /**
     * 园区编码
     */
    private String cpCStoreEcode;

    /**
     * 园区名称
     */
    private String cpCStoreEname;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * sku主键
     */
    private Long psCSkuId;

    /**
     * sku 编码
     */
    private String psCSkuEcode;

    /**
     * sku名称
     */
    private String psCSkuEname;

    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * 商品编码
     */
    private String psCProEcode;

    /**
     * 商品名
     */
    private String psCProEname;

    /**
     * 类型
     */
    private Integer psProClassify;

    /**
     * 颜色ID
     */
    private Long psCSpec1Id;

    /**
     * 颜色编码
     */
    private String psCSpec1Ecode;

    /**
     * 颜色名称
     */
    private String psCSpec1Ename;

    /**
     * 尺码id
     */
    private Long psCSpec2Id;

    /**
     * 尺码编码
     */
    private String psCSpec2Ecode;

    /**
     * 尺码名称
     */
    private String psCSpec2Ename;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 平台供货价
     */
    private BigDecimal priceSupply;

    /**
     * 吊牌价金额
     */
    @SummaryField(decimalNumber = 2)
    private BigDecimal amtList;

    /**
     * 出货单价
     */
    private BigDecimal amtListOut;

    /**
     * 明细序号
     */
    private Long sort;

    /**
     * 预占数量
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal qty;

    /**
     * 已使用量
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal usedQty;

    /**
     * 未使用量
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal unusedQty;

    /**
     * 已释放量
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal releaseQty;

    /**
     * 自动释放数量
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal autoReleaseQty;

    /**
     * 手动释放数量
     */
    @SummaryField(decimalNumber = 0)
    private BigDecimal manualReleaseQty;

    /**
     * 客户
     */
    private Long adClientId;

    /**
     * 组织
     */
    private Long adOrgId;

    /**
     * wms订单号
     */
    private String wmsThirdCode;

    /**
     * 品牌编码
     */
    private String psCBrandCode;

    /**
     * 查询用，本次释放量
     */
    @TableField(exist = false)
    private BigDecimal currentReleaseQty;

    /**
     * Kept fixed so serialized instances stay readable after the field list changes; as a static
     * field it is never mapped to a column.
     */
    private static final long serialVersionUID = 1L;
}
