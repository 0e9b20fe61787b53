/*
 * Holds the header of a stock merge: the order's id and number, its source bill type and the
 * source number tid, with accessors from Lombok @Data.
 */
package com.valsalin.sg.itface.model.dto.storage;

import lombok.Data;

import java.io.Serializable;

/**
 * 库存合单主表
 */
@Data
public class SgStorageMergeMainDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 订单id
     */
    private Long orderId;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 来源单号
     */
    private String tid;
}
