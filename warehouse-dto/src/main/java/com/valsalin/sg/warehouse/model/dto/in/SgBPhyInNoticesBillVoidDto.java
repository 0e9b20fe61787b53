/*
 * Carries a source bill's id, number and type together with a clearing flag, a node value and a
 * text field as one serializable value. Each of the six fields is a nullable wrapper set on its
 * own, and nothing checks that they agree with one another. Equality and hashing read every field
 * but no state from SgBasicDto. They visit the fields in a different order from their declaration,
 * which does not change which objects compare equal.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgBasicDto;

import java.io.Serializable;

public class SgBPhyInNoticesBillVoidDto extends SgBasicDto implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the value is kept; changing it makes
     * older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1016979170221599655L;
    /**
     * 源单据ID
     */
    private Long sourceBillId;
    /**
     * 源单据号
     */
    private String sourceBillNo;
    /**
     * 源单据类型
     */
    private Integer sourceBillType;

    /**
     * 是否是清零
     */
    private Boolean isCleanReceive;
    /**
     * 当前节点
     */
    private Long serviceNode;

    /**
     * 原单的实退金额
     */
    private String reserveVarchar08;

    public Long getSourceBillId() {
        return sourceBillId;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public Integer getSourceBillType() {
        return sourceBillType;
    }

    /**
     * Returns the wrapper as stored, so it is null when never set, and unboxing it straight into a
     * boolean then throws NullPointerException.
     */
    public Boolean getIsCleanReceive() {
        return isCleanReceive;
    }

    public Long getServiceNode() {
        return serviceNode;
    }

    /**
     * The value is text, so any comparison is by string: "10" and "10.00" count as different
     * values here.
     */
    public String getReserveVarchar08() {
        return reserveVarchar08;
    }

    public void setSourceBillId(final Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public void setSourceBillNo(final String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setSourceBillType(final Integer sourceBillType) {
        this.sourceBillType = sourceBillType;
    }

    public void setIsCleanReceive(final Boolean isCleanReceive) {
        this.isCleanReceive = isCleanReceive;
    }

    public void setServiceNode(final Long serviceNode) {
        this.serviceNode = serviceNode;
    }

    public void setReserveVarchar08(final String reserveVarchar08) {
        this.reserveVarchar08 = reserveVarchar08;
    }


    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgBPhyInNoticesBillVoidDto)) return false;
        final SgBPhyInNoticesBillVoidDto other = (SgBPhyInNoticesBillVoidDto) o;
        // Asking the other object whether it accepts this one lets a subclass that overrides
        // canEqual decline, which keeps equality symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$sourceBillId = this.getSourceBillId();
        final Object other$sourceBillId = other.getSourceBillId();
        // Each field check treats two nulls as equal and a null against a non-null as unequal, and
        // otherwise defers to the field's own equals.
        if (this$sourceBillId == null ? other$sourceBillId != null : !this$sourceBillId.equals(other$sourceBillId))
            return false;
        final Object this$sourceBillType = this.getSourceBillType();
        final Object other$sourceBillType = other.getSourceBillType();
        if (this$sourceBillType == null ? other$sourceBillType != null : !this$sourceBillType.equals(other$sourceBillType))
            return false;
        final Object this$isCleanReceive = this.getIsCleanReceive();
        final Object other$isCleanReceive = other.getIsCleanReceive();
        if (this$isCleanReceive == null ? other$isCleanReceive != null : !this$isCleanReceive.equals(other$isCleanReceive))
            return false;
        final Object this$serviceNode = this.getServiceNode();
        final Object other$serviceNode = other.getServiceNode();
        if (this$serviceNode == null ? other$serviceNode != null : !this$serviceNode.equals(other$serviceNode))
            return false;
        final Object this$sourceBillNo = this.getSourceBillNo();
        final Object other$sourceBillNo = other.getSourceBillNo();
        if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo))
            return false;
        final Object this$reserveVarchar08 = this.getReserveVarchar08();
        final Object other$reserveVarchar08 = other.getReserveVarchar08();
        if (this$reserveVarchar08 == null ? other$reserveVarchar08 != null : !this$reserveVarchar08.equals(other$reserveVarchar08))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgBPhyInNoticesBillVoidDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sourceBillId = this.getSourceBillId();
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 for null.
        // With every field null the first three steps give 102, 6061 and 357642, and later steps
        // overflow and wrap as int arithmetic does.
        result = result * PRIME + ($sourceBillId == null ? 43 : $sourceBillId.hashCode());
        final Object $sourceBillType = this.getSourceBillType();
        result = result * PRIME + ($sourceBillType == null ? 43 : $sourceBillType.hashCode());
        final Object $isCleanReceive = this.getIsCleanReceive();
        result = result * PRIME + ($isCleanReceive == null ? 43 : $isCleanReceive.hashCode());
        final Object $serviceNode = this.getServiceNode();
        result = result * PRIME + ($serviceNode == null ? 43 : $serviceNode.hashCode());
        final Object $sourceBillNo = this.getSourceBillNo();
        result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
        final Object $reserveVarchar08 = this.getReserveVarchar08();
        result = result * PRIME + ($reserveVarchar08 == null ? 43 : $reserveVarchar08.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, and unset fields show as "null".
        return "SgBPhyInNoticesBillVoidDto(sourceBillId=" + this.getSourceBillId() + ", sourceBillNo=" + this.getSourceBillNo() + ", sourceBillType=" + this.getSourceBillType() + ", isCleanReceive=" + this.getIsCleanReceive() + ", serviceNode=" + this.getServiceNode() + ", reserveVarchar08=" + this.getReserveVarchar08() + ")";
    }
}
