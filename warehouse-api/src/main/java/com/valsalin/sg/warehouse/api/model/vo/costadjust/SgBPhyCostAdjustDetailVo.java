/*
 * Carries the header of one cost adjustment bill: its id and number, dates, integer codes for
 * status, source, type and reason, links to an inbound result and a source bill, an average-cost
 * time window, the owning company and a remark. equals, hashCode and toString cover only the
 * nineteen fields declared here and never consult inherited BaseDo state. equals and hashCode
 * visit the fields in the same order, Long and Integer fields first and then the String and Date
 * fields, which is not declaration order.
 */
package com.valsalin.sg.warehouse.api.model.vo.costadjust;

import com.valsalin.framework.model.BaseDo;

import java.io.Serial;
import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 成本调整主表
 * </p>
 *
 */
public class SgBPhyCostAdjustDetailVo extends BaseDo implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	@Serial
	private static final long serialVersionUID = -8425440384805172002L;

	/**
	 * Compared in equals like every other field, so two headers that differ only in id are
	 * unequal, and two null ids match.
	 */
	private Long id;

	/**
	 * 调整单号
	 */
	private String billNo;

	/**
	 * 单据日期
	 */
	private Date billDate;

	/**
	 * 入库时间
	 */
	private Date inTime;

	/**
	 * 单据状态
	 */
	private Integer billStatus;

	/**
	 * 单据来源
	 */
	private Integer billSource;

	/**
	 * 调整类型
	 */
	private Integer adjustType;

	/**
	 * 调整原因
	 */
	private Integer adjustReason;

	/**
	 * 单据类型
	 */
	private Integer billType;

	/**
	 * 入库单Id
	 */
	private Long sgBPhyInResultId;

	/**
	 * 入库单号
	 */
	private String sgBPhyInResultNo;

	/**
	 * 来源单据ID
	 */
	private Long sourceBillId;

	/**
	 * 来源单据号
	 */
	private String sourceBillNo;

	/**
	 * 来源单据类型
	 */
	private Integer sourceBillType;

	/**
	 * 平均成本开始时间
	 */
	private Date beginTime;

	/**
	 * 平均成本结束时间
	 */
	private Date endTime;

	/**
	 * 归属公司
	 */
	private Long ownerCompanyId;

	/**
	 * 归属公司
	 */
	private String ownerCompanyName;

	/**
	 * 备注
	 */
	private String remark;

	public Long getId() {
		return id;
	}

	public String getBillNo() {
		return billNo;
	}

	/**
	 * Returns the stored Date itself, so calling setTime on the result changes this object and its
	 * hash.
	 */
	public Date getBillDate() {
		return billDate;
	}

	public Date getInTime() {
		return inTime;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public Integer getBillSource() {
		return billSource;
	}

	public Integer getAdjustType() {
		return adjustType;
	}

	public Integer getAdjustReason() {
		return adjustReason;
	}

	public Integer getBillType() {
		return billType;
	}

	public Long getSgBPhyInResultId() {
		return sgBPhyInResultId;
	}

	public String getSgBPhyInResultNo() {
		return sgBPhyInResultNo;
	}

	public Long getSourceBillId() {
		return sourceBillId;
	}

	public String getSourceBillNo() {
		return sourceBillNo;
	}

	public Integer getSourceBillType() {
		return sourceBillType;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Long getOwnerCompanyId() {
		return ownerCompanyId;
	}

	public String getOwnerCompanyName() {
		return ownerCompanyName;
	}

	public String getRemark() {
		return remark;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public void setBillDate(Date billDate) {
		this.billDate = billDate;
	}

	public void setInTime(Date inTime) {
		this.inTime = inTime;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	public void setBillSource(Integer billSource) {
		this.billSource = billSource;
	}

	public void setAdjustType(Integer adjustType) {
		this.adjustType = adjustType;
	}

	public void setAdjustReason(Integer adjustReason) {
		this.adjustReason = adjustReason;
	}

	public void setBillType(Integer billType) {
		this.billType = billType;
	}

	public void setSgBPhyInResultId(Long sgBPhyInResultId) {
		this.sgBPhyInResultId = sgBPhyInResultId;
	}

	public void setSgBPhyInResultNo(String sgBPhyInResultNo) {
		this.sgBPhyInResultNo = sgBPhyInResultNo;
	}

	public void setSourceBillId(Long sourceBillId) {
		this.sourceBillId = sourceBillId;
	}

	public void setSourceBillNo(String sourceBillNo) {
		this.sourceBillNo = sourceBillNo;
	}

	public void setSourceBillType(Integer sourceBillType) {
		this.sourceBillType = sourceBillType;
	}

	/**
	 * Stores the value as given; no check here ties it to endTime, so either may be null or fall
	 * after the other.
	 */
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setOwnerCompanyId(Long ownerCompanyId) {
		this.ownerCompanyId = ownerCompanyId;
	}

	public void setOwnerCompanyName(String ownerCompanyName) {
		this.ownerCompanyName = ownerCompanyName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * The same fields feed hashCode, so equal objects always get equal hashes; a field added here
	 * must also be added there.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SgBPhyCostAdjustDetailVo)) return false;
		final SgBPhyCostAdjustDetailVo other = (SgBPhyCostAdjustDetailVo) o;
		// Calling canEqual on the other object lets a subclass that overrides canEqual decline
		// equality with a base instance, keeping equals symmetric.
		if (!other.canEqual(this)) return false;
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		// Integer.equals and Long.equals compare values, not identity, so boxed codes above the
		// small-value cache still match when their numbers are equal.
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		final Object this$billStatus = this.getBillStatus();
		final Object other$billStatus = other.getBillStatus();
		if (this$billStatus == null ? other$billStatus != null : !this$billStatus.equals(other$billStatus))
			return false;
		final Object this$billSource = this.getBillSource();
		final Object other$billSource = other.getBillSource();
		if (this$billSource == null ? other$billSource != null : !this$billSource.equals(other$billSource))
			return false;
		final Object this$adjustType = this.getAdjustType();
		final Object other$adjustType = other.getAdjustType();
		if (this$adjustType == null ? other$adjustType != null : !this$adjustType.equals(other$adjustType))
			return false;
		final Object this$adjustReason = this.getAdjustReason();
		final Object other$adjustReason = other.getAdjustReason();
		if (this$adjustReason == null ? other$adjustReason != null : !this$adjustReason.equals(other$adjustReason))
			return false;
		final Object this$billType = this.getBillType();
		final Object other$billType = other.getBillType();
		if (this$billType == null ? other$billType != null : !this$billType.equals(other$billType)) return false;
		final Object this$sgBPhyInResultId = this.getSgBPhyInResultId();
		final Object other$sgBPhyInResultId = other.getSgBPhyInResultId();
		if (this$sgBPhyInResultId == null ? other$sgBPhyInResultId != null : !this$sgBPhyInResultId.equals(other$sgBPhyInResultId))
			return false;
		final Object this$sourceBillId = this.getSourceBillId();
		final Object other$sourceBillId = other.getSourceBillId();
		if (this$sourceBillId == null ? other$sourceBillId != null : !this$sourceBillId.equals(other$sourceBillId))
			return false;
		final Object this$sourceBillType = this.getSourceBillType();
		final Object other$sourceBillType = other.getSourceBillType();
		if (this$sourceBillType == null ? other$sourceBillType != null : !this$sourceBillType.equals(other$sourceBillType))
			return false;
		final Object this$ownerCompanyId = this.getOwnerCompanyId();
		final Object other$ownerCompanyId = other.getOwnerCompanyId();
		if (this$ownerCompanyId == null ? other$ownerCompanyId != null : !this$ownerCompanyId.equals(other$ownerCompanyId))
			return false;
		// String and Date fields are checked after the numeric ones; the order only decides which
		// mismatch returns false first, never the result.
		final Object this$billNo = this.getBillNo();
		final Object other$billNo = other.getBillNo();
		if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
		final Object this$billDate = this.getBillDate();
		final Object other$billDate = other.getBillDate();
		// Date.equals compares millisecond instants, so two dates one millisecond apart make the
		// headers unequal.
		if (this$billDate == null ? other$billDate != null : !this$billDate.equals(other$billDate)) return false;
		final Object this$inTime = this.getInTime();
		final Object other$inTime = other.getInTime();
		if (this$inTime == null ? other$inTime != null : !this$inTime.equals(other$inTime)) return false;
		final Object this$sgBPhyInResultNo = this.getSgBPhyInResultNo();
		final Object other$sgBPhyInResultNo = other.getSgBPhyInResultNo();
		if (this$sgBPhyInResultNo == null ? other$sgBPhyInResultNo != null : !this$sgBPhyInResultNo.equals(other$sgBPhyInResultNo))
			return false;
		final Object this$sourceBillNo = this.getSourceBillNo();
		final Object other$sourceBillNo = other.getSourceBillNo();
		if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo))
			return false;
		final Object this$beginTime = this.getBeginTime();
		final Object other$beginTime = other.getBeginTime();
		if (this$beginTime == null ? other$beginTime != null : !this$beginTime.equals(other$beginTime)) return false;
		final Object this$endTime = this.getEndTime();
		final Object other$endTime = other.getEndTime();
		if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
		final Object this$ownerCompanyName = this.getOwnerCompanyName();
		final Object other$ownerCompanyName = other.getOwnerCompanyName();
		if (this$ownerCompanyName == null ? other$ownerCompanyName != null : !this$ownerCompanyName.equals(other$ownerCompanyName))
			return false;
		final Object this$remark = this.getRemark();
		final Object other$remark = other.getRemark();
		// The free-text remark also counts, so two headers that differ only in remark are unequal.
		if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof SgBPhyCostAdjustDetailVo;
	}

	@Override
	public int hashCode() {
		// Folds each field as result = result * 59 + fieldHash, using 43 for null; with id = 5L
		// and billStatus null the first two steps give 1*59+5 = 64 and 64*59+43 = 3819.
		final int PRIME = 59;
		int result = 1;
		final Object $id = this.getId();
		// With nineteen fields, int overflow wraps the result silently; that is harmless for
		// hashing, but it means the hash carries no order.
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		final Object $billStatus = this.getBillStatus();
		result = result * PRIME + ($billStatus == null ? 43 : $billStatus.hashCode());
		final Object $billSource = this.getBillSource();
		result = result * PRIME + ($billSource == null ? 43 : $billSource.hashCode());
		final Object $adjustType = this.getAdjustType();
		result = result * PRIME + ($adjustType == null ? 43 : $adjustType.hashCode());
		final Object $adjustReason = this.getAdjustReason();
		result = result * PRIME + ($adjustReason == null ? 43 : $adjustReason.hashCode());
		final Object $billType = this.getBillType();
		result = result * PRIME + ($billType == null ? 43 : $billType.hashCode());
		final Object $sgBPhyInResultId = this.getSgBPhyInResultId();
		result = result * PRIME + ($sgBPhyInResultId == null ? 43 : $sgBPhyInResultId.hashCode());
		final Object $sourceBillId = this.getSourceBillId();
		result = result * PRIME + ($sourceBillId == null ? 43 : $sourceBillId.hashCode());
		final Object $sourceBillType = this.getSourceBillType();
		result = result * PRIME + ($sourceBillType == null ? 43 : $sourceBillType.hashCode());
		final Object $ownerCompanyId = this.getOwnerCompanyId();
		result = result * PRIME + ($ownerCompanyId == null ? 43 : $ownerCompanyId.hashCode());
		// Adding a field here that equals does not compare would let equal objects get different
		// hashes, so edit both methods together.
		final Object $billNo = this.getBillNo();
		result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
		final Object $billDate = this.getBillDate();
		result = result * PRIME + ($billDate == null ? 43 : $billDate.hashCode());
		final Object $inTime = this.getInTime();
		result = result * PRIME + ($inTime == null ? 43 : $inTime.hashCode());
		final Object $sgBPhyInResultNo = this.getSgBPhyInResultNo();
		result = result * PRIME + ($sgBPhyInResultNo == null ? 43 : $sgBPhyInResultNo.hashCode());
		final Object $sourceBillNo = this.getSourceBillNo();
		result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
		final Object $beginTime = this.getBeginTime();
		result = result * PRIME + ($beginTime == null ? 43 : $beginTime.hashCode());
		final Object $endTime = this.getEndTime();
		result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
		final Object $ownerCompanyName = this.getOwnerCompanyName();
		result = result * PRIME + ($ownerCompanyName == null ? 43 : $ownerCompanyName.hashCode());
		final Object $remark = this.getRemark();
		result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
		return result;
	}

	public String toString() {
		// Null fields print as "null", and Date fields print through Date.toString in the JVM's
		// default time zone.
		return "SgBPhyCostAdjustDetailVo(id=" + this.getId() + ", billNo=" + this.getBillNo() + ", billDate=" + this.getBillDate() + ", inTime=" + this.getInTime() + ", billStatus=" + this.getBillStatus() + ", billSource=" + this.getBillSource() + ", adjustType=" + this.getAdjustType() + ", adjustReason=" + this.getAdjustReason() + ", billType=" + this.getBillType() + ", sgBPhyInResultId=" + this.getSgBPhyInResultId() + ", sgBPhyInResultNo=" + this.getSgBPhyInResultNo() + ", sourceBillId=" + this.getSourceBillId() + ", sourceBillNo=" + this.getSourceBillNo() + ", sourceBillType=" + this.getSourceBillType() + ", beginTime=" + this.getBeginTime() + ", endTime=" + this.getEndTime() + ", ownerCompanyId=" + this.getOwnerCompanyId() + ", ownerCompanyName=" + this.getOwnerCompanyName() + ", remark=" + this.getRemark() + ")";
	}
}
