/*
 * Maps table sg_b_phy_out_other_log as a snapshot of an other-outbound bill: its number, status,
 * type, out time, remark and quantity totals, tied to the bill by billId. isLast is an Integer
 * flag, and this class does not fix which value marks the latest entry.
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
 * 其他出库单日志
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_phy_out_other_log")
public class SgBPhyOutOtherLog extends BaseDo implements Serializable {

    /**
     * BaseDo fields join equals and hashCode through callSuper = true.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 单据id
     */
    private Long billId;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 备注
     */
    private String remark;

    /**
     * 单据总数量;
     */
    private BigDecimal totQty;

    /**
     * 总差异数量;
     */
    private BigDecimal totQtyDiff;

    /**
     * 单据类型
     */
    private Integer billType;

    /**
     * 总出库数量;
     */
    private BigDecimal totQtyOut;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 出库时间
     */
    private Date outTime;

    /**
     * 是否最后一次
     */
    private Integer isLast;
}
