/*
 * Holds one item line of a transfer record as a plain serializable data object: identifiers,
 * product, brand and spec descriptors, list-price amounts, and notified out, in and difference
 * quantities. The four price and amount fields go through a custom BigDecimal JSON serializer,
 * while the quantity fields use Jackson's default BigDecimal handling.
 */
package com.valsalin.sg.warehouse.api.model.vo.transfer;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode, toString and a no-argument constructor over
 * every field, so adding a field changes equality and the text form.
 */
@Data
public class SgTransferItemInfoVO implements Serializable {
    /**
     * A fixed value keeps Java serialization compatible across recompiles; change it only when old
     * serialized forms must be rejected.
     */
    private static final long serialVersionUID = 2750125851199024733L;
    /**
     * All fields are wrapper types, so each stays null until set.
     */
    private Long id;

    /**
     * 移仓单ID
     */
    private Long sgBTransferId;

    /**
     * SKU_ID
     */
    private Long psCSkuId;

    /**
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 吊牌码
     */
    private String barCode;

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
     * 品牌ID
     */
    private Long psCBrandId;

    /**
     * 品牌编码
     */
    private String psCBrandCode;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 规格1id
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
     * 规格2id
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
     * 吊牌价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceList;

    /**
     * 通知吊牌总价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtList;

    /**
     * 通知出库吊牌总价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtListOut;

    /**
     * 通知入库吊牌总价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtListIn;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 通知出库数量
     */
    private BigDecimal qtyOut;

    /**
     * 通知入库数量
     */
    private BigDecimal qtyIn;

    /**
     * 差异数量
     */
    private BigDecimal qtyDiff;

    /**
     * 类型区分码
     */
    private Integer classifyCode;

    /**
     * 第三方编码
     */
    private String wmsThirdCode;
}
