/*
 * When a merge is cancelled, maps a source number (tid) to one order split off from it, giving
 * that order's id, number and SKU quantities in the nested SkuItem list. Both classes use Lombok
 * @Data and implement Serializable, so the item list serializes with its parent.
 */
package com.valsalin.sg.itface.model.dto.storage;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 取消合并：来源单号(tid)与拆分后订单的映射
 */
@Data
public class SgStorageCancelMergeSplitMappingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 来源单号
     */
    private String tid;

    /**
     * 拆分后的订单id
     */
    private Long orderId;

    /**
     * 拆分后的订单编号
     */
    private String orderNo;

    /**
     * 拆分后的商品明细
     */
    private List<SkuItem> itemList;

    /**
     * 商品明细
     */
    @Data
    public static class SkuItem implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 商品skuid
         */
        private Long skuId;

        /**
         * 数量
         */
        private BigDecimal qty;
    }
}
