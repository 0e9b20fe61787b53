/*
 * Bundles a list of SgBPhyResultItemCostPriceVo rows with a batch number, three record ids and a
 * timestamp, so one batch can be serialized and passed as a single value. equals and hashCode
 * visit the four Long fields first, then batchNo, then the list, with a null field matching only
 * another null. The list is held and handed back by reference, so later edits to it change this
 * batch's equality and hash.
 */
package com.valsalin.sg.warehouse.api.model.vo.costadjust;

import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;

import java.io.Serial;
import java.io.Serializable;
import java.util.List;

public class SgBPhyCostAdjustSyncToFcBatchVo implements Serializable {
    /**
     * Changing this value makes batches serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    @Serial
    private static final long serialVersionUID = 1L;
	private String batchNo;

	private Long sgBPhyCostAdjustId;

	private Long sgBPhyCostAdjustItemId;

	private Long sgBPhyCostChangeFtpId;

	private Long timestamp;

	/**
	 * Whoever passes a list to the setter keeps sharing it with this object, since it is neither
	 * copied nor wrapped.
	 */
	private List<SgBPhyResultItemCostPriceVo> sgBPhyResultItemCostPriceVoList;

	public String getBatchNo() {
		return batchNo;
	}

	public Long getSgBPhyCostAdjustId() {
		return sgBPhyCostAdjustId;
	}

	public Long getSgBPhyCostAdjustItemId() {
		return sgBPhyCostAdjustItemId;
	}

	public Long getSgBPhyCostChangeFtpId() {
		return sgBPhyCostChangeFtpId;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns the stored list itself, so adding or removing rows through it alters this batch's
	 * equals and hashCode results.
	 */
	public List<SgBPhyResultItemCostPriceVo> getSgBPhyResultItemCostPriceVoList() {
		return sgBPhyResultItemCostPriceVoList;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setSgBPhyCostAdjustId(Long sgBPhyCostAdjustId) {
		this.sgBPhyCostAdjustId = sgBPhyCostAdjustId;
	}

	public void setSgBPhyCostAdjustItemId(Long sgBPhyCostAdjustItemId) {
		this.sgBPhyCostAdjustItemId = sgBPhyCostAdjustItemId;
	}

	public void setSgBPhyCostChangeFtpId(Long sgBPhyCostChangeFtpId) {
		this.sgBPhyCostChangeFtpId = sgBPhyCostChangeFtpId;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSgBPhyResultItemCostPriceVoList(List<SgBPhyResultItemCostPriceVo> sgBPhyResultItemCostPriceVoList) {
		this.sgBPhyResultItemCostPriceVoList = sgBPhyResultItemCostPriceVoList;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SgBPhyCostAdjustSyncToFcBatchVo)) return false;
		final SgBPhyCostAdjustSyncToFcBatchVo other = (SgBPhyCostAdjustSyncToFcBatchVo) o;
		// Asking the other object's canEqual keeps equals symmetric when a subclass overrides
		// canEqual to refuse plain instances.
		if (!other.canEqual(this)) return false;
		final Object this$sgBPhyCostAdjustId = this.getSgBPhyCostAdjustId();
		final Object other$sgBPhyCostAdjustId = other.getSgBPhyCostAdjustId();
		if (this$sgBPhyCostAdjustId == null ? other$sgBPhyCostAdjustId != null : !this$sgBPhyCostAdjustId.equals(other$sgBPhyCostAdjustId))
			return false;
		final Object this$sgBPhyCostAdjustItemId = this.getSgBPhyCostAdjustItemId();
		final Object other$sgBPhyCostAdjustItemId = other.getSgBPhyCostAdjustItemId();
		if (this$sgBPhyCostAdjustItemId == null ? other$sgBPhyCostAdjustItemId != null : !this$sgBPhyCostAdjustItemId.equals(other$sgBPhyCostAdjustItemId))
			return false;
		final Object this$sgBPhyCostChangeFtpId = this.getSgBPhyCostChangeFtpId();
		final Object other$sgBPhyCostChangeFtpId = other.getSgBPhyCostChangeFtpId();
		if (this$sgBPhyCostChangeFtpId == null ? other$sgBPhyCostChangeFtpId != null : !this$sgBPhyCostChangeFtpId.equals(other$sgBPhyCostChangeFtpId))
			return false;
		final Object this$timestamp = this.getTimestamp();
		final Object other$timestamp = other.getTimestamp();
		// Long.equals compares values, so timestamps match whenever their numbers are equal, even
		// outside the boxed cache range.
		if (this$timestamp == null ? other$timestamp != null : !this$timestamp.equals(other$timestamp))
			return false;
		// batchNo is declared first but compared after the ids; the order only changes which
		// mismatch returns first.
		final Object this$batchNo = this.getBatchNo();
		final Object other$batchNo = other.getBatchNo();
		if (this$batchNo == null ? other$batchNo != null : !this$batchNo.equals(other$batchNo)) return false;
		final Object this$sgBPhyResultItemCostPriceVoList = this.getSgBPhyResultItemCostPriceVoList();
		final Object other$sgBPhyResultItemCostPriceVoList = other.getSgBPhyResultItemCostPriceVoList();
		// List.equals compares elements pairwise in order, so the same rows in a different order
		// make two batches unequal.
		if (this$sgBPhyResultItemCostPriceVoList == null ? other$sgBPhyResultItemCostPriceVoList != null : !this$sgBPhyResultItemCostPriceVoList.equals(other$sgBPhyResultItemCostPriceVoList))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof SgBPhyCostAdjustSyncToFcBatchVo;
	}

	@Override
	public int hashCode() {
		// With all six fields null the hash climbs 102, 6061, 357642, 21100921, 1244954382 and
		// then wraps on int overflow to 437864549.
		final int PRIME = 59;
		int result = 1;
		final Object $sgBPhyCostAdjustId = this.getSgBPhyCostAdjustId();
		result = result * PRIME + ($sgBPhyCostAdjustId == null ? 43 : $sgBPhyCostAdjustId.hashCode());
		final Object $sgBPhyCostAdjustItemId = this.getSgBPhyCostAdjustItemId();
		result = result * PRIME + ($sgBPhyCostAdjustItemId == null ? 43 : $sgBPhyCostAdjustItemId.hashCode());
		final Object $sgBPhyCostChangeFtpId = this.getSgBPhyCostChangeFtpId();
		result = result * PRIME + ($sgBPhyCostChangeFtpId == null ? 43 : $sgBPhyCostChangeFtpId.hashCode());
		final Object $timestamp = this.getTimestamp();
		result = result * PRIME + ($timestamp == null ? 43 : $timestamp.hashCode());
		final Object $batchNo = this.getBatchNo();
		result = result * PRIME + ($batchNo == null ? 43 : $batchNo.hashCode());
		final Object $sgBPhyResultItemCostPriceVoList = this.getSgBPhyResultItemCostPriceVoList();
		result = result * PRIME + ($sgBPhyResultItemCostPriceVoList == null ? 43 : $sgBPhyResultItemCostPriceVoList.hashCode());
		return result;
	}

	public String toString() {
		// The list prints through its own toString, so a large batch yields a long string listing
		// every row.
		return "SgBPhyCostAdjustSyncToFcBatchVo(batchNo=" + this.getBatchNo() + ", sgBPhyCostAdjustId=" + this.getSgBPhyCostAdjustId() + ", sgBPhyCostAdjustItemId=" + this.getSgBPhyCostAdjustItemId() + ", sgBPhyCostChangeFtpId=" + this.getSgBPhyCostChangeFtpId() + ", timestamp=" + this.getTimestamp() + ", sgBPhyResultItemCostPriceVoList=" + this.getSgBPhyResultItemCostPriceVoList() + ")";
	}
}
