/*
 * Maps one row of table sg_phy_out_result_packing_item through MyBatis-Plus, and Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString. Each row holds a packed quantity
 * of one SKU together with the ids of its outbound result and transfer document. It also stores
 * the product, three spec, classification, brand and barcode values next to their ids, so a row
 * can be read without further lookups.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 实体类  sg_phy_out_result_packing_item
 */
@Data
@TableName("sg_phy_out_result_packing_item")
public class SgPhyOutResultPackingItem extends BaseDo implements Serializable {

    /**
     * id
    */
    private Long id;

    /**
     * 出库单id
    */
    private Long sgPhyOutResultId;

    /**
     * 送货单id
    */
    private Long scBTransferId;

    /**
     * sku id
    */
    private Long psSkuId;

    /**
     * sku编码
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
     * 商品分类
    */
    private Integer psProClassify;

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
     * 装箱数量
    */
    private BigDecimal qtyPacking;

    /**
     * 条码
    */
    private String barCode;


    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

}
