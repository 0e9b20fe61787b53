package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>
 * 单据基础信息
 * </p>
 *
 */
@Data
public class SgStoreBillBaseDto extends SgBasicDto implements Serializable {

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 销售订单id
     */
    private Long orderId;

    /**
     * 销售订单编号
     */
    private String orderNo;
}
