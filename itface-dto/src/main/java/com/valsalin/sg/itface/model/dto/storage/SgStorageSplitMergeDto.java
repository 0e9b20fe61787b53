/*
 * Carries a split or merge request for an inbound or outbound stock order: operator info, source
 * bill type and number, internal order number, and a nested SplitInfo holding SKU id and quantity
 * pairs. Lombok generates accessors, equals, hashCode and toString for every class here.
 */
package com.valsalin.sg.itface.model.dto.storage;

import com.valsalin.framework.business.model.BizOperatorInfo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.List;

/**
 * 出入库单请求数据->拆合单
 */
@Data
public class SgStorageSplitMergeDto {

    /**
     * 操作人信息
     */
    private BizOperatorInfo loginUser;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 内部出入库单编号
     */
    private String orderNo;

    /**
     * 拆合单信息
     */
    private SplitInfo splitInfo;

    /**
     * Its source bill fields are separate from the outer fields of the same names, so each pair is
     * set on its own.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    public static class SplitInfo {

        /**
         * 来源单据类型
         */
        private Integer sourceBillType;

        /**
         * 来源单据编号
         */
        private String sourceBillNo;

        /**
         * sku信息列表
         */
        private List<SkuInfo> skuInfoList;
    }

    /**
     * One SKU line; the BigDecimal quantity has no checks on sign or scale.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    public static class SkuInfo {

        /**
         * skuId
         */
        private Long skuId;

        /**
         * 数量
         */
        private BigDecimal qty;
    }
}
