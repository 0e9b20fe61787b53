/*
 * Bundles one cost adjustment bill's header with its two detail lists so the whole bill can be
 * serialized, compared and logged as one value. equals, hashCode and toString all cover main,
 * itemList and ftpItemList in that order, and a null field matches only another null. The object
 * holds references only: the header and lists it returns are the same ones that were passed to the
 * setters.
 */
package com.valsalin.sg.warehouse.api.model.vo.costadjust;

import java.io.Serial;
import java.io.Serializable;
import java.util.List;

public class SgBPhyCostAdjustBillDetailVo implements Serializable {

	@Serial
	private static final long serialVersionUID = -8335142524508084304L;

	/**
	 * 成本调整单主表
	 */
	private SgBPhyCostAdjustDetailVo main;

	/**
	 * 成本调整实体明细表
	 */
	private List<SgBPhyCostAdjustItemDetailVo> itemList;
	
	/**
	 * 成本调整ftp明细表
	 */
	private List<SgBPhyCostAdjustFtpItemVo> ftpItemList;

	public SgBPhyCostAdjustDetailVo getMain() {
		return main;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller who edits it also changes
	 * this object's equals and hashCode results.
	 */
	public List<SgBPhyCostAdjustItemDetailVo> getItemList() {
		return itemList;
	}

	public List<SgBPhyCostAdjustFtpItemVo> getFtpItemList() {
		return ftpItemList;
	}

	public void setMain(SgBPhyCostAdjustDetailVo main) {
		this.main = main;
	}

	public void setItemList(List<SgBPhyCostAdjustItemDetailVo> itemList) {
		this.itemList = itemList;
	}

	public void setFtpItemList(List<SgBPhyCostAdjustFtpItemVo> ftpItemList) {
		this.ftpItemList = ftpItemList;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SgBPhyCostAdjustBillDetailVo)) return false;
		final SgBPhyCostAdjustBillDetailVo other = (SgBPhyCostAdjustBillDetailVo) o;
		// Asking the other object's canEqual lets a subclass that overrides canEqual refuse
		// equality with a plain instance, which keeps equals symmetric.
		if (!other.canEqual(this)) return false;
		final Object this$main = this.getMain();
		final Object other$main = other.getMain();
		if (this$main == null ? other$main != null : !this$main.equals(other$main)) return false;
		final Object this$itemList = this.getItemList();
		final Object other$itemList = other.getItemList();
		if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList)) return false;
		final Object this$ftpItemList = this.getFtpItemList();
		final Object other$ftpItemList = other.getFtpItemList();
		if (this$ftpItemList == null ? other$ftpItemList != null : !this$ftpItemList.equals(other$ftpItemList))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof SgBPhyCostAdjustBillDetailVo;
	}

	@Override
	public int hashCode() {
		// Each field adds result * 59 plus its hash, or 43 when null, so with all three fields
		// null the hash is ((1*59+43)*59+43)*59+43 = 357642.
		final int PRIME = 59;
		int result = 1;
		final Object $main = this.getMain();
		result = result * PRIME + ($main == null ? 43 : $main.hashCode());
		final Object $itemList = this.getItemList();
		result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
		final Object $ftpItemList = this.getFtpItemList();
		result = result * PRIME + ($ftpItemList == null ? 43 : $ftpItemList.hashCode());
		return result;
	}

	public String toString() {
		return "SgBPhyCostAdjustBillDetailVo(main=" + this.getMain() + ", itemList=" + this.getItemList() + ", ftpItemList=" + this.getFtpItemList() + ")";
	}
}
