/*
 * Serializable carrier for one SKU line of an adjustment bill, holding the bill ID, SKU, product,
 * two spec dimensions and brand identifiers, plus quantity and price fields. Lombok builds
 * getters, setters, toString, equals and hashCode from every field. For JSON output, the list
 * price and list total use CustomBigDecimalAmtSerialize and the actual cost price uses
 * CustomBigDecimalAmtSerializeByEight, while the actual cost total keeps Jackson's default
 * BigDecimal handling.
 */
package com.valsalin.sg.store.api.model.vo.adjust;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * B端调整单商品明细表(SgBAdjustItem)实体类
 *
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class SgBAdjustItemVO implements Serializable {
    /**
     * A fixed ID keeps Java serialization stable across field edits that stay compatible. Changing
     * it makes streams written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5256434367364895910L;

    /**
     * 调整单ID
     */
    private Long sgBAdjustId;

    /**
     * 商品SKUID
     */
    private Long psCSkuId;

    /**
     * 商品SKU编码
     */
    private String psCSkuEcode;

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
     * 规格1ID
     */
    private Long psCSpec1Id;

    /**
     * 规格1编码
     */
    private String psCSpec1Ecode;

    /**
     * 规格1名称
     */
    private String psCSpec1Ename;

    /**
     * 规格2ID
     */
    private Long psCSpec2Id;

    /**
     * 规格2编码
     */
    private String psCSpec2Ecode;

    /**
     * 规格2名称
     */
    private String psCSpec2Ename;

    /**
     * 入库数量
     */
    private BigDecimal qty;

    /**
     * 吊牌价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceList;

    /**
     * 吊牌总金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtList;

    /**
     * 实际成本价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal priceCostActual;

    /**
     * 实际成本总金额
     */
    private BigDecimal amtPriceCostActual;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 品牌ID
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
     * 条形码 多个英文,拼接成字符串
     */
    private String barCode;

    /**
     * 商品品类 1:粮油副食 2:日杂化妆 3:成衣箱包 4:代步工具 5:数码 6:饰品 7:手表手机 8:大家电 9:酒类
     */
    private Integer classifyCode;

    /**
     * 外部单据号
     */
    private String wmsThirdCode;

}
