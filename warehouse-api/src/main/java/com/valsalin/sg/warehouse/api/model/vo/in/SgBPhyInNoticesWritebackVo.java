/*
 * Carries writeback data for one in-notice: the header id and new status, SKU-keyed deduction
 * quantities and notice items, and a payment exchange rate.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;

import java.math.BigDecimal;
import java.util.Map;

import lombok.Data;

/**
 * Lombok also makes accessors for the two package-private maps, so callers outside the package can
 * reach them.
 */
@Data
public class SgBPhyInNoticesWritebackVo {
    /**
     * 实体入参传主表id
     */
    private Long id;
    /**
     * 实体入参传单据修改后的状态
     */
    private Integer billStatus;
    /**
     * key是skuId
     */
    Map<Long, BigDecimal> deductionQtyPreinMap;
    /**
     * 预留字段
     */
    private String reserveVarchar08;
    //付款单汇率
    private BigDecimal paymentExchangeRate;

    //key是skuId
    Map<Long, SgBPhyInNoticesItem> skuMap;
}
