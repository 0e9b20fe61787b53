/*
 * Batch-level shelf-life row for one SKU: batch, production and expiry dates, shelf life,
 * remaining days, a 1/0 expired flag and a label whose numeric value sits in reserveDecimal01.
 * Nothing here computes these values; they are carried as set. The dates are fixed-width
 * yyyy-MM-dd strings, so plain text comparison orders them chronologically.
 */
package com.valsalin.sg.basic.api.model.vo.storage.effective;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 逻辑仓效期库存（效期标签计算）
 */
@Data
public class SgBStorageEffectiveQueryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 商品skuID
     */
    private Long psCSkuId;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 生产日期 yyyy-MM-dd
     */
    private String productDate;

    /**
     * 过期日期 yyyy-MM-dd
     */
    private String expireDate;

    /**
     * 保质期（天）
     */
    private Integer shelfLife;

    /**
     * 剩余保质期（天）
     */
    private Integer residueShelfLife;

    /**
     * 是否过期 1是 0否
     */
    private Integer isExpired;

    /**
     * 效期标签
     */
    private String effectiveLabel;

    /**
     * 效期标签值
     */
    private BigDecimal reserveDecimal01;
}
