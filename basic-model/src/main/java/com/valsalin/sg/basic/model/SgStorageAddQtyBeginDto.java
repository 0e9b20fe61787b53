/*
 * Serializable request for one manual change to a month's opening quantity for a store and SKU,
 * where changeDate picks the month; Lombok @Data supplies the accessors.
 */
package com.valsalin.sg.basic.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 手工调整逻辑仓/实体仓当月期初数量
 */
@Data
public class SgStorageAddQtyBeginDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 逻辑仓编码
     */
    private String cpCStoreEcode;

    /**
     * 条码（sku编码）
     */
    private String psCSkuEcode;

    /**
     * 调整月份内的日期 yyyy-MM-dd
     */
    private String changeDate;

    /**
     * 期初数量
     */
    private BigDecimal qty;
}
