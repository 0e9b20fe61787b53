/*
 * Holds one row of table sg_wms_to_refund_in_task as a MyBatis-Plus entity with fifteen fields,
 * plain getters and setters, and value-based equals, hashCode and toString over all fifteen. The
 * three value methods read fields only through the getters and cover the same field set, so two
 * records that compare equal also hash alike. Nothing here checks input: any field may be null,
 * and each setter stores exactly what it is given.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import java.io.Serializable;
import java.util.Date;

/**
 * The annotation binds the class to this table name, so renaming the table means changing this
 * string as well.
 */
@TableName("sg_wms_to_refund_in_task")
public class SgWmsToRefundInTask extends BaseDo implements Serializable {

    /**
     * Fixed at 1, so serialized instances still load after fields are added or removed; fields
     * missing from the stream simply come back as null.
     */
    private static final long serialVersionUID=1L;

    /**
     * id
     */
    private Long id;

    private String orderType;

    private String msg;

    /**
     * Boxed Integer: compare values with equals rather than ==, and expect null as well as
     * numbers; equals treats null and 0 as different.
     */
    private Integer billStatus;

    /**
     * 业务唯一单号
     */
    private String returnBillNo;

    /**
     * 同步次数
     */
    private Integer wmsBackCount;

    /**
     * 退货单id
     */
    private Long refundInId;

    private String wmsBillNo;

    /**
     * 失败原因
     */
    private String failedReason;

    /**
     * 同步失败次数
     */
    private Integer failedCount;

    /**
     * 确认收货人
     */
    private String delerName;

    /**
     * 确认收货人id
     */
    private Long delerId;

    /**
     * 确认收货时间
     */
    private Date delTime;

    /**
     * 确认收货人工号
     */
    private String delerEname;

    /**
     * Compared case-sensitively in equals like every other String field here, so "A" and "a" count
     * as different values.
     */
    private String thirdType;

    public Long getId() {
        return id;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getBillStatus() {
        return billStatus;
    }

    public String getReturnBillNo() {
        return returnBillNo;
    }

    public Integer getWmsBackCount() {
        return wmsBackCount;
    }

    public Long getRefundInId() {
        return refundInId;
    }

    public String getWmsBillNo() {
        return wmsBillNo;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public Integer getFailedCount() {
        return failedCount;
    }

    public String getDelerName() {
        return delerName;
    }

    public Long getDelerId() {
        return delerId;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it also changes this entity's
     * equality and hash code.
     */
    public Date getDelTime() {
        return delTime;
    }

    public String getDelerEname() {
        return delerEname;
    }

    public String getThirdType() {
        return thirdType;
    }

    /**
     * Setters assign without checks; because the fields feed hashCode, changing any of them while
     * the object sits in a HashSet or HashMap key leaves it in the wrong bucket.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setOrderType(final String orderType) {
        this.orderType = orderType;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setBillStatus(final Integer billStatus) {
        this.billStatus = billStatus;
    }

    public void setReturnBillNo(final String returnBillNo) {
        this.returnBillNo = returnBillNo;
    }

    public void setWmsBackCount(final Integer wmsBackCount) {
        this.wmsBackCount = wmsBackCount;
    }

    public void setRefundInId(final Long refundInId) {
        this.refundInId = refundInId;
    }

    public void setWmsBillNo(final String wmsBillNo) {
        this.wmsBillNo = wmsBillNo;
    }

    public void setFailedReason(final String failedReason) {
        this.failedReason = failedReason;
    }

    public void setFailedCount(final Integer failedCount) {
        this.failedCount = failedCount;
    }

    public void setDelerName(final String delerName) {
        this.delerName = delerName;
    }

    public void setDelerId(final Long delerId) {
        this.delerId = delerId;
    }

    /**
     * Keeps the caller's Date object rather than a snapshot, so later changes the caller makes to
     * that Date show up here.
     */
    public void setDelTime(final Date delTime) {
        this.delTime = delTime;
    }

    public void setDelerEname(final String delerEname) {
        this.delerEname = delerEname;
    }

    public void setThirdType(final String thirdType) {
        this.thirdType = thirdType;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgWmsToRefundInTask)) return false;
        final SgWmsToRefundInTask other = (SgWmsToRefundInTask) o;
        // Asks the other object whether it accepts this class; a subclass that overrides canEqual
        // can refuse, so a.equals(b) and b.equals(a) stay in agreement.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // The same null-safe test repeats for each field: two nulls match, null against a value
        // fails, otherwise the field's own equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$billStatus = this.getBillStatus();
        final Object other$billStatus = other.getBillStatus();
        if (this$billStatus == null ? other$billStatus != null : !this$billStatus.equals(other$billStatus))
            return false;
        final Object this$wmsBackCount = this.getWmsBackCount();
        final Object other$wmsBackCount = other.getWmsBackCount();
        if (this$wmsBackCount == null ? other$wmsBackCount != null : !this$wmsBackCount.equals(other$wmsBackCount))
            return false;
        final Object this$refundInId = this.getRefundInId();
        final Object other$refundInId = other.getRefundInId();
        if (this$refundInId == null ? other$refundInId != null : !this$refundInId.equals(other$refundInId))
            return false;
        final Object this$failedCount = this.getFailedCount();
        final Object other$failedCount = other.getFailedCount();
        if (this$failedCount == null ? other$failedCount != null : !this$failedCount.equals(other$failedCount))
            return false;
        final Object this$delerId = this.getDelerId();
        final Object other$delerId = other.getDelerId();
        if (this$delerId == null ? other$delerId != null : !this$delerId.equals(other$delerId)) return false;
        final Object this$orderType = this.getOrderType();
        final Object other$orderType = other.getOrderType();
        // String fields are checked after the numeric ones; the order changes only how soon a
        // mismatch is found, not the outcome.
        if (this$orderType == null ? other$orderType != null : !this$orderType.equals(other$orderType)) return false;
        final Object this$msg = this.getMsg();
        final Object other$msg = other.getMsg();
        if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
        final Object this$returnBillNo = this.getReturnBillNo();
        final Object other$returnBillNo = other.getReturnBillNo();
        if (this$returnBillNo == null ? other$returnBillNo != null : !this$returnBillNo.equals(other$returnBillNo))
            return false;
        final Object this$wmsBillNo = this.getWmsBillNo();
        final Object other$wmsBillNo = other.getWmsBillNo();
        if (this$wmsBillNo == null ? other$wmsBillNo != null : !this$wmsBillNo.equals(other$wmsBillNo)) return false;
        final Object this$failedReason = this.getFailedReason();
        final Object other$failedReason = other.getFailedReason();
        if (this$failedReason == null ? other$failedReason != null : !this$failedReason.equals(other$failedReason))
            return false;
        final Object this$delerName = this.getDelerName();
        final Object other$delerName = other.getDelerName();
        if (this$delerName == null ? other$delerName != null : !this$delerName.equals(other$delerName)) return false;
        final Object this$delTime = this.getDelTime();
        final Object other$delTime = other.getDelTime();
        // Date.equals compares the millisecond instant, so two dates differing only by
        // milliseconds are not equal.
        if (this$delTime == null ? other$delTime != null : !this$delTime.equals(other$delTime)) return false;
        final Object this$delerEname = this.getDelerEname();
        final Object other$delerEname = other.getDelerEname();
        if (this$delerEname == null ? other$delerEname != null : !this$delerEname.equals(other$delerEname))
            return false;
        final Object this$thirdType = this.getThirdType();
        final Object other$thirdType = other.getThirdType();
        if (this$thirdType == null ? other$thirdType != null : !this$thirdType.equals(other$thirdType)) return false;
        // Reached only when every field pair matched, counting null against null as a match.
        return true;
    }

    /**
     * Kept protected so subclasses can narrow which classes they accept as equal; it must stay
     * consistent with the instanceof check in equals.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SgWmsToRefundInTask;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running total with multiplier 59, in the same field order as
        // equals; the int silently wraps on overflow.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A null field contributes 43; for an all-null entity the first two steps give
        // 1*59+43=102, then 102*59+43=6061.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $billStatus = this.getBillStatus();
        result = result * PRIME + ($billStatus == null ? 43 : $billStatus.hashCode());
        final Object $wmsBackCount = this.getWmsBackCount();
        result = result * PRIME + ($wmsBackCount == null ? 43 : $wmsBackCount.hashCode());
        final Object $refundInId = this.getRefundInId();
        result = result * PRIME + ($refundInId == null ? 43 : $refundInId.hashCode());
        final Object $failedCount = this.getFailedCount();
        result = result * PRIME + ($failedCount == null ? 43 : $failedCount.hashCode());
        final Object $delerId = this.getDelerId();
        result = result * PRIME + ($delerId == null ? 43 : $delerId.hashCode());
        final Object $orderType = this.getOrderType();
        result = result * PRIME + ($orderType == null ? 43 : $orderType.hashCode());
        final Object $msg = this.getMsg();
        result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
        final Object $returnBillNo = this.getReturnBillNo();
        result = result * PRIME + ($returnBillNo == null ? 43 : $returnBillNo.hashCode());
        final Object $wmsBillNo = this.getWmsBillNo();
        result = result * PRIME + ($wmsBillNo == null ? 43 : $wmsBillNo.hashCode());
        final Object $failedReason = this.getFailedReason();
        result = result * PRIME + ($failedReason == null ? 43 : $failedReason.hashCode());
        final Object $delerName = this.getDelerName();
        result = result * PRIME + ($delerName == null ? 43 : $delerName.hashCode());
        final Object $delTime = this.getDelTime();
        result = result * PRIME + ($delTime == null ? 43 : $delTime.hashCode());
        final Object $delerEname = this.getDelerEname();
        result = result * PRIME + ($delerEname == null ? 43 : $delerEname.hashCode());
        final Object $thirdType = this.getThirdType();
        result = result * PRIME + ($thirdType == null ? 43 : $thirdType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field by name, with "null" for unset ones; msg and failedReason appear in
        // full, so long texts make long output.
        return "SgWmsToRefundInTask(id=" + this.getId() + ", orderType=" + this.getOrderType() + ", msg=" + this.getMsg() + ", billStatus=" + this.getBillStatus() + ", returnBillNo=" + this.getReturnBillNo() + ", wmsBackCount=" + this.getWmsBackCount() + ", refundInId=" + this.getRefundInId() + ", wmsBillNo=" + this.getWmsBillNo() + ", failedReason=" + this.getFailedReason() + ", failedCount=" + this.getFailedCount() + ", delerName=" + this.getDelerName() + ", delerId=" + this.getDelerId() + ", delTime=" + this.getDelTime() + ", delerEname=" + this.getDelerEname() + ", thirdType=" + this.getThirdType() + ")";
    }
}
