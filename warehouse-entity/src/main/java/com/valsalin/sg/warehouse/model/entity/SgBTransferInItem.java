/*
 * Maps table sg_b_transfer_in_item as one inbound record of a transfer order, joined to the order
 * by sgBTransferId. The record points to an inbound result bill by id, number and status and
 * records who audited it and when. It keeps its own quantity, inbound and difference totals, which
 * are stored as given, not summed here.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 调拨单入库记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_transfer_in_item")
public class SgBTransferInItem extends BaseDo implements Serializable {

    /**
     * Fields inherited from BaseDo also count in equals and hashCode because of callSuper = true.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 审核人id
     */
    private Long auditUserId;

    /**
     * 审核人名称
     */
    private String auditUserName;

    /**
     * 入库结果单编号
     */
    private String sgBPhyInResultBillNo;

    /**
     * 入库结果单状态
     */
    private Integer sgBPhyInResultBillStatus;

    /**
     * 入库单Id
     */
    private Long sgBPhyInResultId;

    /**
     * 移仓单ID
     */
    private Long sgBTransferId;

    /**
     * 总数量
     */
    private BigDecimal totQty;

    /**
     * 总差异数量
     */
    private BigDecimal totQtyDiff;

    /**
     * 总入库数量
     */
    private BigDecimal totQtyIn;
}
