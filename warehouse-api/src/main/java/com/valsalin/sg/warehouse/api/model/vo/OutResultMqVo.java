/*
 * Serializable message body for an outbound result header: bill and order identifiers, shop title,
 * source bill references, audit and outbound times, postage and total outbound quantity. Lombok
 * @Data supplies accessors, equals and hashCode over all fields. isLast is an Integer flag whose
 * allowed values this class does not fix.
 */
package com.valsalin.sg.warehouse.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 出库结果单主表消息体
 */
@Data
public class OutResultMqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 审核人名称
     */
    private String auditUserName;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 是否最后一次
     */
    private Integer isLast;

    /**
     * 订单id
     */
    private Long orderId;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 出库时间
     */
    private Date outTime;

    /**
     * 邮费
     */
    private BigDecimal postCost;

    /**
     * 店铺名称
     */
    private String shopTitle;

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
     * 总实际出库数量
     */
    private BigDecimal totQtyOut;
}
