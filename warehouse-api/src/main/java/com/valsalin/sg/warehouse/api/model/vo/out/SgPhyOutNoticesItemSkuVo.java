/*
 * Carries one SKU line of a physical outbound notice as a plain serializable value object:
 * product, spec and brand descriptors, unit prices, the planned quantity and amounts, the actually
 * shipped quantity and amounts, and the in-transit difference figures. Lombok's @Data generates
 * the getters, setters, equals, hashCode and toString, so every field is read and written through
 * those accessors. The class holds no logic, so it neither computes nor checks any field. The
 * amount and difference fields stay as the caller sets them and are not derived from the prices or
 * quantities here.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 功能描述: 物理出库通知单据明细分货表
 *
 */
@Data
public class SgPhyOutNoticesItemSkuVo implements Serializable {
    /**
     * 主键ID
     */
    private Long id;

    /**
     * 通知出库主单ID
     */
    private Long sgPhyOutNoticesId;

    /**
     * Boxed Long, so it stays null until a caller sets it. Nothing in this class ties it to
     * sgPhyOutNoticesId or checks it.
     */
    private Long sourceBillItemId;

    /**
     * sku_id
     */
    private Long psSkuId;

    /**
     * 编码
     */
    private String psSkuCode;

    /**
     * 吊牌名称
     */
    private String psSkuName;

    /**
     * 商品id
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
     * 规格1id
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
     * 规格2id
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
     * 规格3id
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
     * 商品类目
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
     * 吊牌单价
     */
    private BigDecimal priceList;

    /**
     * 成本单价
     */
    private BigDecimal priceCost;

    /**
     * 供货单价
     */
    private BigDecimal priceSupply;

    /**
     * 零售单价
     */
    private BigDecimal priceOut;

    /**
     * 出库数量
     */
    private BigDecimal qty;

    /**
     * 吊牌金额
     */
    private BigDecimal amtList;

    /**
     * 成本金额
     */
    private BigDecimal amtCost;
	
	/**
     * 实际出库数量
     */
    private BigDecimal qtyOut;

    /**
     * 实际出库吊牌金额
     */
    private BigDecimal amtListOut;

    /**
     * 实际出库成本金额
     */
    private BigDecimal amtCostOut;

    /**
     * 在途数量
     */
    private BigDecimal qtyDiff;

    /**
     * 在途吊牌金额
     */
    private BigDecimal amtListDiff;

    /**
     * 在途成本金额
     */
    private BigDecimal amtCostDiff;

    /**
     * 类别编码 0虚品 1正品 2 赠品 3内购
     */
    private Integer classifyCode;

    /**
     * wms第三方唯一编码(wms明细行id)
     */
    private String wmsThirdCode;

    /**
     * Free-form String that may be null. No format or length is enforced here.
     */
    private String barCode;

}
