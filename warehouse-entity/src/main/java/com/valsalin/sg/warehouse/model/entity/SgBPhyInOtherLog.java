/*
 * Maps table sg_b_phy_in_other_log as a snapshot of an other-inbound bill: its number, status,
 * type, in time, remark and quantity totals, tied to the bill by billId. isLast is an Integer
 * flag; which value marks the latest snapshot is not fixed here.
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
 * 其他入库单日志
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_phy_in_other_log")
public class SgBPhyInOtherLog extends BaseDo implements Serializable {

    /**
     * BaseDo fields join equals and hashCode through callSuper = true.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 单据id
     */
    private Long billId;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 单据入库时间
     */
    private Date inTime;

    /**
     * 是否最后一次
     */
    private Integer isLast;

    /**
     * 备注
     */
    private String remark;

    /**
     * 计划数量
     */
    private BigDecimal totQty;

    /**
     * 差异数量（实际-计划）
     */
    private BigDecimal totQtyDiff;

    /**
     * 实际数量
     */
    private BigDecimal totQtyIn;

    /**
     * 单据类型
     */
    private Integer billType;
}
