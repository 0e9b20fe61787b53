package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 成本变更待确认记录（确认后写入成本变更记录）：成本变更记录的各列，加锁key与单据状态
 * </p>
 *
 */
@TableName("sg_b_cost_change_confirm_ftp")
@Data
@EqualsAndHashCode(callSuper = false)
public class SgBCostChangeConfirmFtp extends SgBCostChangeFtp {

    /**
     * 锁key
     */
    private String lockKey;

    /**
     * 单据状态 0-待确认
     */
    private Integer billStatus;
}
