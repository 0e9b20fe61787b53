/*
 * A task row of sg_sap_phy_other_audit_task that points at one other inbound or outbound order by
 * id and code. It tracks the transmission count, message and status along with a next execution
 * time. The class only stores these values, and nothing here increments transCount or moves
 * nextExeTime.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * SAP其他出入库单审核任务
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_sap_phy_other_audit_task")
public class SgSapPhyOtherAuditTask extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 下次执行时间
     */
    private Date nextExeTime;

    /**
     * 其他出入库单编号
     */
    private String phyOtherOrderCode;

    /**
     * 其他出入库单id
     */
    private Long phyOtherOrderId;

    /**
     * 同步类型
     */
    private Integer syncType;

    /**
     * 传输次数
     */
    private Integer transCount;

    /**
     * 传输信息
     */
    private String transMsg;

    /**
     * 传输状态
     */
    private Integer transStatus;

    /**
     * 类型
     */
    private Integer type;
}
