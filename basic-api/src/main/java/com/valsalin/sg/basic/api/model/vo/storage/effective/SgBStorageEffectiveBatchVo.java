/*
 * Carries one stock batch of a platform SKU: its available quantity, batch code, production and
 * expiry dates, shelf life and remaining shelf life in days, an expiry label and an expired flag.
 * The class holds data only, and nothing here derives the label or flag from the dates.
 */
package com.valsalin.sg.basic.api.model.vo.storage.effective;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class SgBStorageEffectiveBatchVo implements Serializable {

    /**
     * 平台sku编码
     */
    private String psCSkuEcode;
    /**
     * 批次可用数量
     */
    private BigDecimal qtyAvailable;
    /**
     * 收货时间
     */
    private String batchCode;
    /**
     * 生产时间
     */
    private String productDate;
    /**
     * 到期时间
     */
    private String expireDate;
    /**
     * 保质期(天数)
     */
    private Integer shelfLife;
    /**
     * 剩余保质期(天数)
     */
    private Integer residueShelfLife;
    /**
     * 是否效期,0:剩余大于保质期的1/3，效期标签设为绿色；1：剩余大于保质期的1/4并且小于等于1/3，效期标签设为黄色；
     * 2：剩余大于0并且小于等于1/4，效期标签设为红色；3：已过期，效期标签字体变为红色，数值记录到未起订数量中
     */
    private String effectiveLabel;
    /**
     * 是否过期（0：否，1：是）
     */
    private Integer isExpired;
}
