/*
 * A MyBatis-Plus row of table sg_compensate_task_audit that ties an audit record to a bill by
 * billId and billNo. It holds an error cause, an error count, a result type and a status. Lombok
 * generates the accessors, and equals and hashCode also fold in BaseDo's result.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 补偿任务审核
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_compensate_task_audit")
public class SgCompensateTaskAudit extends BaseDo implements Serializable {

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
     * 错误原因
     */
    private String errorCause;

    /**
     * 报错次数
     */
    private Integer errorCount;

    /**
     * 备注
     */
    private String remark;

    /**
     * 结果类型
     */
    private Integer resultType;

    /**
     * 状态
     */
    private String status;
}
