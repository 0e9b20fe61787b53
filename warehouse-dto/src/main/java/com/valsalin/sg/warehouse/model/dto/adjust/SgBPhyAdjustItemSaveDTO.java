/*
 * Carries one item line of a physical adjustment save as a serializable data holder with SKU,
 * product, spec, quantity, price, amount, brand and external-code fields; it computes nothing, so
 * callers must fill in derived amounts themselves.
 */
package com.valsalin.sg.warehouse.model.dto.adjust;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field also changes equality.
 */
@Data
public class SgBPhyAdjustItemSaveDTO implements Serializable {

    /**
     * Fixed so serialized instances stay readable after compatible field changes; altering it
     * breaks deserialization of existing data.
     */
    private static final long serialVersionUID = -5235116925823968169L;

    /**
     * id
     */
    private Long id;
    /**
     * sg_b_phy_adjust
     */
    private Long sgBPhyAdjustId;
    /**
     * sku
     */
    private Long psCSkuId;
    /**
     * sku
     */
    private String psCSkuEcode;
    /**
     * Product and both spec dimensions each repeat an id, code and name triple.
     */
    private Long psCProId;
    private String psCProEcode;
    private String psCProEname;
    private Long psCSpec1Id;
    private String psCSpec1Ecode;
    private String psCSpec1Ename;
    private Long psCSpec2Id;
    private String psCSpec2Ecode;
    private String psCSpec2Ename;
    /**
     * 数量
     */
    private BigDecimal qty;
    /**
     * 进货价
     */
    private BigDecimal priceList;
    /**
     * 数量*进货价
     */
    private BigDecimal amtList;

    /**
     * 成本单价
     */
    private BigDecimal priceCostActual;

    /**
     * 成本单价 x 数量
     */
    private BigDecimal amtPriceCostActual;
    /**
     * GB码
     */
    private String gbcode;
    /**
     * 'ps_b_brand'
     */
    private Long psBrandId;
    /**
     * 'ps_c_brand'
     */
    private Long psCBrandId;
    /**
     * 'ps_b_brand编码'
     */
    private String psBrandCode;
    /**
     * 'ps_b_brand名称'
     */
    private String psBrandName;
    /**
     * 条形码
     */
    private String barCode;
    /**
     * 商品类型
     */
    private Integer classifyCode;
    /**
     * 'wms返回的第三方编号'
     */
    private String wmsThirdCode;
}
