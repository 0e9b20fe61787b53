/*
 * Maps one row of table sg_wms_to_phy_out_result through MyBatis-Plus, with the outbound result
 * payload, status, failure and retry counters, auto-audit outcome and operator details. Lombok
 * @Data generates the getters and setters; equals, hashCode and toString are written out here, so
 * Lombok does not generate those three. Each of the three reads values only through the getters
 * and covers exactly the nineteen fields declared in this class. Fields inherited from BaseDo, if
 * any, play no part in equality, hashing or the printed form, because none of the three calls the
 * superclass.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 中台接口中间表
 * @TableName sg_wms_to_phy_out_result
 */
@TableName(value ="sg_wms_to_phy_out_result")
@Data
public class SgWmsToPhyOutResult extends BaseDo implements Serializable {
    /**
     * id
     */
    private Long id;

    /**
     * 出库类型
     */
    private Integer outType;

    /**
     * 出库返回参数
     */
    private String outResultStr;

    /**
     * 处理状态
     */
    private Integer returnStatus;

    /**
     * 入库失败次数
     */
    private Integer wmsFailedCount;

    /**
     * 发货通知单号
     */
    private String noticesBillNo;

    /**
     * 处理失败原因
     */
    private String wmsFailedReason;

    /**
     * 出库通知总次数
     */
    private Long wmsBackCount;

    /**
     * 处理结果ID
     */
    private Long resultId;

    /**
     * 是否自动入库成功
     */
    private String isAutoAudit;

    /**
     * 自动入库失败原因
     */
    private String autoAuditFailedReason;

    /**
     * 自动入库次数
     */
    private Integer autoAuditCnt;

    /**
     * 出库单
     */
    private String wmsBillCode;

    /**
     * wms标识
     */
    private String resultCode;

    /**
     * 操作人员工号
     */
    private String delerEname;

    /**
     * 操作时间
     */
    private Date delTime;

    /**
     * 操作人员id
     */
    private Long delerId;

    /**
     * 操作人员
     */
    private String delerName;

    /**
     * 第三方类型
     */
    private String thirdType;

    /**
     * Pinned so Java serialization does not derive a UID from the class shape; adding fields keeps
     * old serialized forms readable, but changing this number makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Value equality over all nineteen declared fields; two nulls in the same field count as
     * equal, and a null on only one side makes the whole result false.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        // Accepts subclasses at this point, so the canEqual call below is what keeps the
        // comparison symmetric when a subclass narrows equality.
        if (!(that instanceof SgWmsToPhyOutResult)) {
            return false;
        }
        SgWmsToPhyOutResult other = (SgWmsToPhyOutResult) that;
        // Asks the other object, not this one, so a subclass that overrides canEqual to reject
        // plain SgWmsToPhyOutResult instances stays consistent in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        // The && chain stops at the first differing field. delTime is compared with Date.equals,
        // which compares millisecond values.
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
            && (this.getOutType() == null ? other.getOutType() == null : this.getOutType().equals(other.getOutType()))
            && (this.getOutResultStr() == null ? other.getOutResultStr() == null : this.getOutResultStr().equals(other.getOutResultStr()))
            && (this.getReturnStatus() == null ? other.getReturnStatus() == null : this.getReturnStatus().equals(other.getReturnStatus()))
            && (this.getWmsFailedCount() == null ? other.getWmsFailedCount() == null : this.getWmsFailedCount().equals(other.getWmsFailedCount()))
            && (this.getNoticesBillNo() == null ? other.getNoticesBillNo() == null : this.getNoticesBillNo().equals(other.getNoticesBillNo()))
            && (this.getWmsFailedReason() == null ? other.getWmsFailedReason() == null : this.getWmsFailedReason().equals(other.getWmsFailedReason()))
            && (this.getWmsBackCount() == null ? other.getWmsBackCount() == null : this.getWmsBackCount().equals(other.getWmsBackCount()))
            && (this.getResultId() == null ? other.getResultId() == null : this.getResultId().equals(other.getResultId()))
            && (this.getIsAutoAudit() == null ? other.getIsAutoAudit() == null : this.getIsAutoAudit().equals(other.getIsAutoAudit()))
            && (this.getAutoAuditFailedReason() == null ? other.getAutoAuditFailedReason() == null : this.getAutoAuditFailedReason().equals(other.getAutoAuditFailedReason()))
            && (this.getAutoAuditCnt() == null ? other.getAutoAuditCnt() == null : this.getAutoAuditCnt().equals(other.getAutoAuditCnt()))
            && (this.getWmsBillCode() == null ? other.getWmsBillCode() == null : this.getWmsBillCode().equals(other.getWmsBillCode()))
            && (this.getResultCode() == null ? other.getResultCode() == null : this.getResultCode().equals(other.getResultCode()))
            && (this.getDelerEname() == null ? other.getDelerEname() == null : this.getDelerEname().equals(other.getDelerEname()))
            && (this.getDelTime() == null ? other.getDelTime() == null : this.getDelTime().equals(other.getDelTime()))
            && (this.getDelerId() == null ? other.getDelerId() == null : this.getDelerId().equals(other.getDelerId()))
            && (this.getDelerName() == null ? other.getDelerName() == null : this.getDelerName().equals(other.getDelerName()))
            && (this.getThirdType() == null ? other.getThirdType() == null : this.getThirdType().equals(other.getThirdType()));
    }

    /**
     * Subclasses that add fields to equality should override this to accept only their own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SgWmsToPhyOutResult;
    }

    /**
     * Hashes the same nineteen fields that equals compares, so equal objects always get equal
     * hashes; the field order here differs from equals, which is harmless because only the set of
     * fields matters.
     */
    @Override
    public int hashCode() {
        final int prime = 59;
        // Each step computes 59 * previous + fieldHash, with 43 standing in for a null field. With
        // every field null the first step gives 59 * 1 + 43 = 102, and the next gives 59 * 102 +
        // 43 = 6061. Int overflow on later steps wraps silently, which is acceptable for a hash.
        int result = 1;
        result = prime * result + ((getId() == null) ? 43 : getId().hashCode());
        result = prime * result + ((getOutType() == null) ? 43 : getOutType().hashCode());
        result = prime * result + ((getReturnStatus() == null) ? 43 : getReturnStatus().hashCode());
        result = prime * result + ((getWmsFailedCount() == null) ? 43 : getWmsFailedCount().hashCode());
        result = prime * result + ((getWmsBackCount() == null) ? 43 : getWmsBackCount().hashCode());
        result = prime * result + ((getResultId() == null) ? 43 : getResultId().hashCode());
        result = prime * result + ((getAutoAuditCnt() == null) ? 43 : getAutoAuditCnt().hashCode());
        result = prime * result + ((getDelerId() == null) ? 43 : getDelerId().hashCode());
        result = prime * result + ((getOutResultStr() == null) ? 43 : getOutResultStr().hashCode());
        result = prime * result + ((getNoticesBillNo() == null) ? 43 : getNoticesBillNo().hashCode());
        result = prime * result + ((getWmsFailedReason() == null) ? 43 : getWmsFailedReason().hashCode());
        result = prime * result + ((getIsAutoAudit() == null) ? 43 : getIsAutoAudit().hashCode());
        result = prime * result + ((getAutoAuditFailedReason() == null) ? 43 : getAutoAuditFailedReason().hashCode());
        result = prime * result + ((getWmsBillCode() == null) ? 43 : getWmsBillCode().hashCode());
        result = prime * result + ((getResultCode() == null) ? 43 : getResultCode().hashCode());
        result = prime * result + ((getDelerEname() == null) ? 43 : getDelerEname().hashCode());
        // Date is mutable, so changing delTime, or any other field, after the object is placed in
        // a HashSet or used as a HashMap key leaves it filed under a stale hash.
        result = prime * result + ((getDelTime() == null) ? 43 : getDelTime().hashCode());
        result = prime * result + ((getDelerName() == null) ? 43 : getDelerName().hashCode());
        result = prime * result + ((getThirdType() == null) ? 43 : getThirdType().hashCode());
        return result;
    }

    /**
     * Prints every declared field as name=value in declaration order, with nulls shown as "null";
     * outResultStr and the failure reasons are printed in full.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SgWmsToPhyOutResult(");
        sb.append("id=").append(getId());
        sb.append(", outType=").append(getOutType());
        sb.append(", outResultStr=").append(getOutResultStr());
        sb.append(", returnStatus=").append(getReturnStatus());
        sb.append(", wmsFailedCount=").append(getWmsFailedCount());
        sb.append(", noticesBillNo=").append(getNoticesBillNo());
        sb.append(", wmsFailedReason=").append(getWmsFailedReason());
        sb.append(", wmsBackCount=").append(getWmsBackCount());
        sb.append(", resultId=").append(getResultId());
        sb.append(", isAutoAudit=").append(getIsAutoAudit());
        sb.append(", autoAuditFailedReason=").append(getAutoAuditFailedReason());
        sb.append(", autoAuditCnt=").append(getAutoAuditCnt());
        sb.append(", wmsBillCode=").append(getWmsBillCode());
        sb.append(", resultCode=").append(getResultCode());
        sb.append(", delerEname=").append(getDelerEname());
        sb.append(", delTime=").append(getDelTime());
        sb.append(", delerId=").append(getDelerId());
        sb.append(", delerName=").append(getDelerName());
        sb.append(", thirdType=").append(getThirdType());
        sb.append(")");
        return sb.toString();
    }
}
