/*
 * Per-SKU outbound quantities with product and brand identity, list price and a remark. Each of
 * the average, last-month and last-year quantities has a plain and a Jd-suffixed field, stored
 * independently with no derivation between them.
 */
package com.valsalin.sg.basic.api.model.vo.storage;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 渠道出库量
 */
@Data
public class SgStorageOutChannelQueryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long psSkuId;

    private String psSkuCode;

    private String psSkuName;

    private Long psProId;

    private String psProCode;

    private String psProName;

    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    private BigDecimal qtyOutAveJd;

    private BigDecimal qtyOutAve;

    private BigDecimal qtyOutLastMonthJd;

    private BigDecimal qtyOutLastMonth;

    private BigDecimal qtyOutLastYearJd;

    private BigDecimal qtyOutLastYear;

    private BigDecimal priceList;

    private String remark;
}
