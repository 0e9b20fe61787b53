/*
 * Maps one row of table sg_wms_to_phy_out_result_log through MyBatis-Plus: an operation record
 * giving the table and entity name changed, the operation type, the user id, and text for the
 * change and for the data before and after it. Lombok @Data supplies getters and setters, while
 * equals, hashCode and toString are written out here over the eight declared fields. None of them
 * calls the superclass, so fields inherited from BaseDo, if any, do not affect them.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;

/**
 * 中台接口中间表操作日志
 * @TableName sg_wms_to_phy_out_result_log
 */
@TableName(value ="sg_wms_to_phy_out_result_log")
@Data
public class SgWmsToPhyOutResultLog extends BaseDo implements Serializable {
    /**
     * id
     */
    private Long id;

    /**
     * 修改表名
     */
    private String tableName;

    /**
     * 操作类型
     */
    private String operationType;

    /**
     * 修改人id
     */
    private Long updateId;

    /**
     * 修改实体类名称
     */
    private String updateModelName;

    /**
     * 修改内容
     */
    private String modContent;

    /**
     * 修改前数据
     */
    private String beforeData;

    /**
     * 修改后数据
     */
    private String afterData;

    /**
     * Fixed UID keeps serialized instances readable across compatible field additions; changing it
     * breaks deserialization of existing data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Equal only when all eight declared fields match pairwise, with null matching only null.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof SgWmsToPhyOutResultLog)) {
            return false;
        }
        SgWmsToPhyOutResultLog other = (SgWmsToPhyOutResultLog) that;
        // The check is made on the other object so that a subclass overriding canEqual cannot make
        // a.equals(b) differ from b.equals(a).
        if (!other.canEqual(this)) {
            return false;
        }
        // beforeData and afterData can be large strings, and String.equals compares them character
        // by character, but only once every earlier field has matched.
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
            && (this.getTableName() == null ? other.getTableName() == null : this.getTableName().equals(other.getTableName()))
            && (this.getOperationType() == null ? other.getOperationType() == null : this.getOperationType().equals(other.getOperationType()))
            && (this.getUpdateId() == null ? other.getUpdateId() == null : this.getUpdateId().equals(other.getUpdateId()))
            && (this.getUpdateModelName() == null ? other.getUpdateModelName() == null : this.getUpdateModelName().equals(other.getUpdateModelName()))
            && (this.getModContent() == null ? other.getModContent() == null : this.getModContent().equals(other.getModContent()))
            && (this.getBeforeData() == null ? other.getBeforeData() == null : this.getBeforeData().equals(other.getBeforeData()))
            && (this.getAfterData() == null ? other.getAfterData() == null : this.getAfterData().equals(other.getAfterData()));
    }

    protected boolean canEqual(Object other) {
        return other instanceof SgWmsToPhyOutResultLog;
    }

    /**
     * Uses the same eight fields as equals, so equal logs hash equally. It folds each one as 59 *
     * previous + hash, using 43 for null; an all-null log hashes to 102 after the first field.
     */
    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        result = prime * result + ((getId() == null) ? 43 : getId().hashCode());
        result = prime * result + ((getUpdateId() == null) ? 43 : getUpdateId().hashCode());
        result = prime * result + ((getTableName() == null) ? 43 : getTableName().hashCode());
        result = prime * result + ((getOperationType() == null) ? 43 : getOperationType().hashCode());
        result = prime * result + ((getUpdateModelName() == null) ? 43 : getUpdateModelName().hashCode());
        result = prime * result + ((getModContent() == null) ? 43 : getModContent().hashCode());
        result = prime * result + ((getBeforeData() == null) ? 43 : getBeforeData().hashCode());
        result = prime * result + ((getAfterData() == null) ? 43 : getAfterData().hashCode());
        return result;
    }

    /**
     * Prints all eight declared fields in declaration order, including the full before and after
     * data.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SgWmsToPhyOutResultLog(");
        sb.append("id=").append(getId());
        sb.append(", tableName=").append(getTableName());
        sb.append(", operationType=").append(getOperationType());
        sb.append(", updateId=").append(getUpdateId());
        sb.append(", updateModelName=").append(getUpdateModelName());
        sb.append(", modContent=").append(getModContent());
        sb.append(", beforeData=").append(getBeforeData());
        sb.append(", afterData=").append(getAfterData());
        sb.append(")");
        return sb.toString();
    }
}
