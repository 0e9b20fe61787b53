/*
 * Carries the money figures of an order; each amount is a boxed Long, so any of them may be null,
 * and the currency is held in a separate string.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all eleven fields.
 */
@Data
public class OrderAmountInfo implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    /**
     * 完税价格
     */
    private Long dutiablePrice;
    /**
     * 关税
     */
    private Long customsTax;
    /**
     * 消费税
     */
    private Long consumptionTax;
    /**
     * 增值税
     */
    private Long vat;
    /**
     * 总关税
     */
    private Long totalTax;
    /**
     * 保险金额
     */
    private Long insurance;
    /**
     * 优惠券/平台券(商品)
     */
    private Long coupon;
    /**
     * 实付金额
     */
    private Long actualPayment;
    /**
     * 运费
     */
    private Long postFee;
    /**
     * 币种
     */
    private String currency;
    /**
     * 交易凭证
     */
    private String tradeReceiptUrl;
}
