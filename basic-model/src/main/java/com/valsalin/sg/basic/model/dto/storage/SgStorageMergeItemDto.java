/*
 * Serializable reference to one original order in a merge or unmerge, identified by source bill
 * number and type plus order id and order number.
 */
package com.valsalin.sg.basic.model.dto.storage;

import java.io.Serializable;

import lombok.Data;

/**
 * 合单/取消合单的原单
 */
@Data
public class SgStorageMergeItemDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 来源单据号
     */
    private String sourceBillNo;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 订单id
     */
    private Long orderId;

    /**
     * 订单编号
     */
    private String orderNo;
}
