/*
 * Maps one row of sg_sap_result_trans_task through MyBatis-Plus, holding a type, a sync type, a
 * result code, a numeric result id, and the transfer status, count, message and next execution
 * time, with Lombok-generated accessors.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * SAP结果传输任务表
 * </p>
 *
 */
@Data
@TableName("sg_sap_result_trans_task")
public class SgSapResultTransTask extends BaseDo implements Serializable {

    @TableId("id")
    private Long id;

    @TableField("type")
    private Integer type;

    @TableField("sync_type")
    private Integer syncType;

    @TableField("result_code")
    private String resultCode;

    /**
     * A Long, the same type as the id of SgSapResultFlowMain.
     */
    @TableField("result_id")
    private Long resultId;

    @TableField("trans_status")
    private Integer transStatus;

    @TableField("next_exe_time")
    private Date nextExeTime;

    @TableField("trans_count")
    private Integer transCount;

    @TableField("trans_msg")
    private String transMsg;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
