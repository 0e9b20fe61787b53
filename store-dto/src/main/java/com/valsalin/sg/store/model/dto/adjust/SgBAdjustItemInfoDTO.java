/*
 * Carries one line of a stock adjustment: the adjustment id, the SKU and product with two spec
 * dimensions, brand and barcode data, the adjusted quantity, and list and actual-cost prices and
 * totals. Jackson writes the list price and amount with one custom serializer and the actual cost
 * fields with another. Nothing here derives one value from another.
 */
package com.valsalin.sg.store.model.dto.adjust;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field; with no final
 * fields, the generated constructor takes no arguments.
 */
@Data
public class SgBAdjustItemInfoDTO implements Serializable {

    /**
     * A fixed UID keeps earlier serialized instances readable after compatible field changes;
     * altering it makes their deserialization fail.
     */
    private static final long serialVersionUID = -5779644309077703115L;
    /**
     * 库存调整单id
     */
    private Long sgBAdjustId;

    /**
     * 商品sku id
     */
    private Long psCSkuId;

    /**
     * 商品sku ecode
     */
    private String psCSkuEcode;
    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * 商品ecode
     */
    private String psCProEcode;

    /**
     * 商品ename
     */
    private String psCProEname;
    /**
     * 规格1id
     */
    private Long psCSpec1Id;

    /**
     * 规格1ecode
     */
    private String psCSpec1Ecode;

    /**
     * 规格1ename
     */
    private String psCSpec1Ename;
    /**
     * 规格2id
     */
    private Long psCSpec2Id;

    /**
     * 规格2Ecode
     */
    private String psCSpec2Ecode;

    /**
     * 规格2Ename
     */
    private String psCSpec2Ename;
    /**
     * 调整数量
     */
    private BigDecimal qty;


    /**
     * 零售价 吊牌价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceList;

    /**
     * 零售价金额 吊牌价金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtList;

    /**
     * 实际成本单价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal priceCostActual;

    /**
     * 实际成本总金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal amtPriceCostActual;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌code
     */
    private String psBrandCode;

    /**
     * 品牌name
     */
    private String psBrandName;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 商品分类
     */
    private Integer classifyCode;
}
