/*
 * Carries the header of one stock bill: its type, its own and its source ids and numbers, order
 * and notice references, WMS and SAP numbers, a transfer key, two dates, a shop id and a cancel
 * flag that starts as false. It only stores values; the setters accept anything, including null,
 * and check nothing. equals and hashCode both use the same 19 fields, so objects that compare
 * equal also hash alike. canEqual is declared here and overridden by SgStorageUpdateBillDto, so a
 * base instance never equals a subclass instance.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 单据
 *
 */
public class SgStorageUpdateBillBaseDto implements Serializable {
    /**
     * 单据类型
     */
    private Integer billType;
    /**
     * 服务点
     */
    private Long serviceNode;

    /**
     * 单据id
     */
    private Long billId;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;
    /**
     * 单据id(商品入库通知单id 和 商品出库通知单id )
     */
    private Long orderId;

    /**
     * 单据编号(商品入库通知单编号 和 商品出库通知单编号 )
     */
    private String orderNo;

    /**
     * 单据创建时间
     */
    private Date billDate;
    /**
     * 单据修改时间
     */
    private Date changeDate;

    /**
     * 店铺id
     */
    private Long cpCshopId;


    /**
     * 是否作废
     */
    private Boolean isCancel = false;

    /**
     * 实体出库通知单id号
     */
    private Long phyOutNoticesId;

    /**
     * 实体出库通知单编号
     */
    private String phyOutNoticesNo;

    /**
     * 实体入库通知单id号
     */
    private Long phyInNoticesId;

    /**
     * 实体入库通知单编号
     */
    private String phyInNoticesNo;

    /**
     * wms单号
     */
    private String wmsBillNo;

    /**
     * sap单号
     */
    private String sapNo;

    /**
     * 单据报文传输key
     */
    private String redisBillFtpKey;

    /**
     * The getters return the stored references as they are. For billDate and changeDate that is
     * the mutable Date itself, so changing it through a getter changes the result of this object's
     * equals and hashCode.
     */
    public Integer getBillType() {
        return this.billType;
    }

    public Long getServiceNode() {
        return this.serviceNode;
    }

    public Long getBillId() {
        return this.billId;
    }

    public String getBillNo() {
        return this.billNo;
    }

    public Long getSourceBillId() {
        return this.sourceBillId;
    }

    public String getSourceBillNo() {
        return this.sourceBillNo;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public Date getBillDate() {
        return this.billDate;
    }

    public Date getChangeDate() {
        return this.changeDate;
    }

    public Long getCpCshopId() {
        return this.cpCshopId;
    }

    /**
     * This is false on a new object, but it can be null after setIsCancel(null).
     */
    public Boolean getIsCancel() {
        return this.isCancel;
    }

    public Long getPhyOutNoticesId() {
        return this.phyOutNoticesId;
    }

    public String getPhyOutNoticesNo() {
        return this.phyOutNoticesNo;
    }

    public Long getPhyInNoticesId() {
        return this.phyInNoticesId;
    }

    public String getPhyInNoticesNo() {
        return this.phyInNoticesNo;
    }

    public String getWmsBillNo() {
        return this.wmsBillNo;
    }

    public String getSapNo() {
        return this.sapNo;
    }

    public String getRedisBillFtpKey() {
        return this.redisBillFtpKey;
    }

    /**
     * The setters store their argument unchanged. There is no range or format check, and null is
     * accepted for every field.
     */
    public void setBillType(final Integer billType) {
        this.billType = billType;
    }

    public void setServiceNode(final Long serviceNode) {
        this.serviceNode = serviceNode;
    }

    public void setBillId(final Long billId) {
        this.billId = billId;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    public void setSourceBillId(final Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public void setSourceBillNo(final String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setOrderId(final Long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(final String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The caller's Date object is kept, not a snapshot of it. Later changes the caller makes to
     * that Date show up here, including in hashCode, so an instance held as a HashMap key or in a
     * HashSet can then no longer be found.
     */
    public void setBillDate(final Date billDate) {
        this.billDate = billDate;
    }

    public void setChangeDate(final Date changeDate) {
        this.changeDate = changeDate;
    }

    public void setCpCshopId(final Long cpCshopId) {
        this.cpCshopId = cpCshopId;
    }

    /**
     * Passing null replaces the false default. equals then treats this object as different from
     * one whose flag is false.
     */
    public void setIsCancel(final Boolean isCancel) {
        this.isCancel = isCancel;
    }

    public void setPhyOutNoticesId(final Long phyOutNoticesId) {
        this.phyOutNoticesId = phyOutNoticesId;
    }

    public void setPhyOutNoticesNo(final String phyOutNoticesNo) {
        this.phyOutNoticesNo = phyOutNoticesNo;
    }

    public void setPhyInNoticesId(final Long phyInNoticesId) {
        this.phyInNoticesId = phyInNoticesId;
    }

    public void setPhyInNoticesNo(final String phyInNoticesNo) {
        this.phyInNoticesNo = phyInNoticesNo;
    }

    public void setWmsBillNo(final String wmsBillNo) {
        this.wmsBillNo = wmsBillNo;
    }

    public void setSapNo(final String sapNo) {
        this.sapNo = sapNo;
    }

    public void setRedisBillFtpKey(final String redisBillFtpKey) {
        this.redisBillFtpKey = redisBillFtpKey;
    }

    @Override
    public boolean equals(final Object o) {
        // A same-instance call returns true before any field is read.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException.
        if (!(o instanceof SgStorageUpdateBillBaseDto)) {
            return false;
        }
        final SgStorageUpdateBillBaseDto other = (SgStorageUpdateBillBaseDto) o;
        // Asking the other side lets a subclass such as SgStorageUpdateBillDto turn down a base
        // instance, so base.equals(sub) and sub.equals(base) are both false.
        if (!other.canEqual(this)) {
            return false;
        }
        // The numeric and Boolean fields are compared first and the strings and dates after them.
        // The first mismatch returns false, so the order changes only how soon the method stops,
        // never its result.
        final Object this$billType = this.getBillType();
        final Object other$billType = other.getBillType();
        // Integer.equals matches only another Integer with the same value, and null matches only
        // null.
        if (this$billType == null ? other$billType != null : !this$billType.equals(other$billType)) {
            return false;
        }
        final Object this$serviceNode = this.getServiceNode();
        final Object other$serviceNode = other.getServiceNode();
        if (this$serviceNode == null ? other$serviceNode != null : !this$serviceNode.equals(other$serviceNode)) {
            return false;
        }
        final Object this$billId = this.getBillId();
        final Object other$billId = other.getBillId();
        if (this$billId == null ? other$billId != null : !this$billId.equals(other$billId)) {
            return false;
        }
        final Object this$sourceBillId = this.getSourceBillId();
        final Object other$sourceBillId = other.getSourceBillId();
        if (this$sourceBillId == null ? other$sourceBillId != null : !this$sourceBillId.equals(other$sourceBillId)) {
            return false;
        }
        final Object this$orderId = this.getOrderId();
        final Object other$orderId = other.getOrderId();
        if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) {
            return false;
        }
        final Object this$cpCshopId = this.getCpCshopId();
        final Object other$cpCshopId = other.getCpCshopId();
        if (this$cpCshopId == null ? other$cpCshopId != null : !this$cpCshopId.equals(other$cpCshopId)) {
            return false;
        }
        // Null and false are different values here, so an object whose cancel flag was cleared to
        // null does not equal a new object.
        final Object this$isCancel = this.getIsCancel();
        final Object other$isCancel = other.getIsCancel();
        if (this$isCancel == null ? other$isCancel != null : !this$isCancel.equals(other$isCancel)) {
            return false;
        }
        final Object this$phyOutNoticesId = this.getPhyOutNoticesId();
        final Object other$phyOutNoticesId = other.getPhyOutNoticesId();
        if (this$phyOutNoticesId == null ? other$phyOutNoticesId != null : !this$phyOutNoticesId.equals(other$phyOutNoticesId)) {
            return false;
        }
        final Object this$phyInNoticesId = this.getPhyInNoticesId();
        final Object other$phyInNoticesId = other.getPhyInNoticesId();
        if (this$phyInNoticesId == null ? other$phyInNoticesId != null : !this$phyInNoticesId.equals(other$phyInNoticesId)) {
            return false;
        }
        final Object this$billNo = this.getBillNo();
        final Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) {
            return false;
        }
        final Object this$sourceBillNo = this.getSourceBillNo();
        final Object other$sourceBillNo = other.getSourceBillNo();
        if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo)) {
            return false;
        }
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) {
            return false;
        }
        // Date.equals compares the millisecond values, so two distinct Date objects for the same
        // instant match.
        final Object this$billDate = this.getBillDate();
        final Object other$billDate = other.getBillDate();
        if (this$billDate == null ? other$billDate != null : !this$billDate.equals(other$billDate)) {
            return false;
        }
        final Object this$changeDate = this.getChangeDate();
        final Object other$changeDate = other.getChangeDate();
        if (this$changeDate == null ? other$changeDate != null : !this$changeDate.equals(other$changeDate)) {
            return false;
        }
        final Object this$phyOutNoticesNo = this.getPhyOutNoticesNo();
        final Object other$phyOutNoticesNo = other.getPhyOutNoticesNo();
        if (this$phyOutNoticesNo == null ? other$phyOutNoticesNo != null : !this$phyOutNoticesNo.equals(other$phyOutNoticesNo)) {
            return false;
        }
        final Object this$phyInNoticesNo = this.getPhyInNoticesNo();
        final Object other$phyInNoticesNo = other.getPhyInNoticesNo();
        if (this$phyInNoticesNo == null ? other$phyInNoticesNo != null : !this$phyInNoticesNo.equals(other$phyInNoticesNo)) {
            return false;
        }
        final Object this$wmsBillNo = this.getWmsBillNo();
        final Object other$wmsBillNo = other.getWmsBillNo();
        if (this$wmsBillNo == null ? other$wmsBillNo != null : !this$wmsBillNo.equals(other$wmsBillNo)) {
            return false;
        }
        final Object this$sapNo = this.getSapNo();
        final Object other$sapNo = other.getSapNo();
        if (this$sapNo == null ? other$sapNo != null : !this$sapNo.equals(other$sapNo)) {
            return false;
        }
        final Object this$redisBillFtpKey = this.getRedisBillFtpKey();
        final Object other$redisBillFtpKey = other.getRedisBillFtpKey();
        if (this$redisBillFtpKey == null ? other$redisBillFtpKey != null : !this$redisBillFtpKey.equals(other$redisBillFtpKey)) {
            return false;
        }
        // Reaching this line means all 19 fields matched.
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgStorageUpdateBillBaseDto;
    }

    @Override
    public int hashCode() {
        // Each of the 19 fields, in the same order equals uses, is folded in as result*59 plus its
        // hash, or 43 when null. For example, billType 2 followed by a null serviceNode gives
        // 1*59+2 = 61, then 61*59+43 = 3642.
        final int PRIME = 59;
        // The int arithmetic wraps on overflow, so large or negative results are normal. They are
        // still consistent with equals.
        int result = 1;
        final Object $billType = this.getBillType();
        result = result * PRIME + ($billType == null ? 43 : $billType.hashCode());
        final Object $serviceNode = this.getServiceNode();
        result = result * PRIME + ($serviceNode == null ? 43 : $serviceNode.hashCode());
        final Object $billId = this.getBillId();
        // For a Long, hashCode is the value XORed with its upper 32 bits, so a small positive id
        // such as 7 contributes exactly 7.
        result = result * PRIME + ($billId == null ? 43 : $billId.hashCode());
        final Object $sourceBillId = this.getSourceBillId();
        result = result * PRIME + ($sourceBillId == null ? 43 : $sourceBillId.hashCode());
        final Object $orderId = this.getOrderId();
        result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
        final Object $cpCshopId = this.getCpCshopId();
        result = result * PRIME + ($cpCshopId == null ? 43 : $cpCshopId.hashCode());
        final Object $isCancel = this.getIsCancel();
        // Boolean hashes to 1231 for true and 1237 for false, so the default false adds 1237 at
        // this step, while null adds 43.
        result = result * PRIME + ($isCancel == null ? 43 : $isCancel.hashCode());
        final Object $phyOutNoticesId = this.getPhyOutNoticesId();
        result = result * PRIME + ($phyOutNoticesId == null ? 43 : $phyOutNoticesId.hashCode());
        final Object $phyInNoticesId = this.getPhyInNoticesId();
        result = result * PRIME + ($phyInNoticesId == null ? 43 : $phyInNoticesId.hashCode());
        final Object $billNo = this.getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        final Object $sourceBillNo = this.getSourceBillNo();
        result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
        final Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $billDate = this.getBillDate();
        // Date.hashCode comes from the millisecond value, matching the Date.equals check above.
        result = result * PRIME + ($billDate == null ? 43 : $billDate.hashCode());
        final Object $changeDate = this.getChangeDate();
        result = result * PRIME + ($changeDate == null ? 43 : $changeDate.hashCode());
        final Object $phyOutNoticesNo = this.getPhyOutNoticesNo();
        result = result * PRIME + ($phyOutNoticesNo == null ? 43 : $phyOutNoticesNo.hashCode());
        final Object $phyInNoticesNo = this.getPhyInNoticesNo();
        result = result * PRIME + ($phyInNoticesNo == null ? 43 : $phyInNoticesNo.hashCode());
        final Object $wmsBillNo = this.getWmsBillNo();
        result = result * PRIME + ($wmsBillNo == null ? 43 : $wmsBillNo.hashCode());
        final Object $sapNo = this.getSapNo();
        result = result * PRIME + ($sapNo == null ? 43 : $sapNo.hashCode());
        final Object $redisBillFtpKey = this.getRedisBillFtpKey();
        result = result * PRIME + ($redisBillFtpKey == null ? 43 : $redisBillFtpKey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order, which differs from the equals order. Null
        // fields appear as null, and dates go through Date.toString in the JVM's default time
        // zone.
        return "SgStorageUpdateBillBaseDto(billType=" + this.getBillType() + ", serviceNode=" + this.getServiceNode() + ", billId=" + this.getBillId() + ", billNo=" + this.getBillNo() + ", sourceBillId=" + this.getSourceBillId() + ", sourceBillNo=" + this.getSourceBillNo() + ", orderId=" + this.getOrderId() + ", orderNo=" + this.getOrderNo() + ", billDate=" + this.getBillDate() + ", changeDate=" + this.getChangeDate() + ", cpCshopId=" + this.getCpCshopId() + ", isCancel=" + this.getIsCancel() + ", phyOutNoticesId=" + this.getPhyOutNoticesId() + ", phyOutNoticesNo=" + this.getPhyOutNoticesNo() + ", phyInNoticesId=" + this.getPhyInNoticesId() + ", phyInNoticesNo=" + this.getPhyInNoticesNo() + ", wmsBillNo=" + this.getWmsBillNo() + ", sapNo=" + this.getSapNo() + ", redisBillFtpKey=" + this.getRedisBillFtpKey() + ")";
    }
}
