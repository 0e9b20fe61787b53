/*
 * Holds one packing line of an actual outbound result as plain serializable data. It links to the
 * outbound result and a logical-warehouse transfer order, and carries SKU, product, three spec and
 * brand identifiers as id, code and name. It also carries packing and plain quantities, weight,
 * volume, the logistics carrier and tracking number, and the source order id. The class has no
 * logic of its own.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every instance field, plus
 * a no-argument constructor, so any field not set stays null.
 */
@Data
public class SgPhyOutResultPackingItemSaveDto implements Serializable {

    /**
     * 主键
     */
    private Long id;
    /**
     * 实际出库单ID
     */
    private Long sgPhyOutResultId;
    /**
     * 逻辑仓调拨单id
     */
    private Long scBTransferId;

    /**
     * 商店skuId
     */
    private Long psSkuId;
    /**
     * skuCode
     */
    private String psSkuCode;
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
     * 规格1code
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
     * 规格2code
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
     * 规格3code
     */
    private String psSpec3Code;
    /**
     * 规格3名称
     */
    private String psSpec3Name;
    /**
     * 商品显示类型
     */
    private Integer psProClassify;
    /**
     * 商品品牌id
     */
    private Long psBrandId;
    /**
     * 商品品牌Code
     */
    private String psBrandCode;
    /**
     * 商品品牌名称
     */
    private String psBrandName;

    /**
     * 装箱数量
     */
    private BigDecimal qtyPacking;

    /**
     * 物流公司id
     */
    private Long logisticsId;
    /**
     * 物流公司代码
     */
    private String logisticsCode;
    /**
     * 物流公司名称
     */
    private String logisticsName;
    /**
     * 物流单号
     */
    private String logisticNumber;

    /**
     * 数量
     */
    private BigDecimal qty;
    /**
     * 重量
     */
    private BigDecimal weight;
    /**
     * 体积
     */
    private BigDecimal size;
    /**
     * 来源单据ID
     */
    private Long orderId;
    /**
     * 条码
     */
    private String barCode;

    /**
     * A fixed id stops Java serialization from rejecting streams when fields change; fields added
     * on one side deserialize as null.
     */
    private static final long serialVersionUID = 1L;

}
