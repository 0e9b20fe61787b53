/*
 * Maps table sg_b_transfer_out_item as one outbound record of a transfer order, joined to the
 * order by sgBTransferId. The record points to an outbound result bill by id, number and status
 * and records who audited it and when. It keeps its own quantity, outbound and difference totals,
 * which are stored as given, not summed here.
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
 * 调拨单出库记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_transfer_out_item")
public class SgBTransferOutItem extends BaseDo implements Serializable {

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
     * 移仓单ID
     */
    private Long sgBTransferId;

    /**
     * 出库结果单编号
     */
    private String sgPhyOutResultBillNo;

    /**
     * 出库结果单状态
     */
    private Integer sgPhyOutResultBillStatus;

    /**
     * 实际出库单ID
     */
    private Long sgPhyOutResultId;

    /**
     * 总数量
     */
    private BigDecimal totQty;

    /**
     * 总差异数量
     */
    private BigDecimal totQtyDiff;

    /**
     * 总实际出库数量
     */
    private BigDecimal totQtyOut;
}
