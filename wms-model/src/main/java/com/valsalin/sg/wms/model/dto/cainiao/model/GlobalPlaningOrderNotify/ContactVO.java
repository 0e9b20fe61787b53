/*
 * Holds a shipper and a consignee string as a serializable value object with value-based equality,
 * hashing and a text form. Either field may be null; equals and hashCode read both fields in the
 * same order and treat null as a distinct value.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderNotify;

import java.io.Serializable;

/**
  * 联系方信息
 */
public class ContactVO implements Serializable{
	private static final long serialVersionUID = -54526976499348470L;
	/**
	 * 发货方信息
	 */
	private String shipper;
	/**
	 * 收货方信息
	 */
	private String consignee;

	public String getShipper() {
		return shipper;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setShipper(String shipper) {
		this.shipper = shipper;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof ContactVO)) return false;
		final ContactVO other = (ContactVO) o;
		// Asking the other object's canEqual lets a subclass that overrides it refuse equality
		// with a plain ContactVO, so equals stays symmetric.
		if (!other.canEqual(this)) return false;
		final Object this$shipper = this.getShipper();
		final Object other$shipper = other.getShipper();
		if (this$shipper == null ? other$shipper != null : !this$shipper.equals(other$shipper)) return false;
		final Object this$consignee = this.getConsignee();
		final Object other$consignee = other.getConsignee();
		if (this$consignee == null ? other$consignee != null : !this$consignee.equals(other$consignee)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof ContactVO;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $shipper = this.getShipper();
		// A null field contributes 43, so two null fields hash to (1*59+43)*59+43 = 6061.
		result = result * PRIME + ($shipper == null ? 43 : $shipper.hashCode());
		final Object $consignee = this.getConsignee();
		result = result * PRIME + ($consignee == null ? 43 : $consignee.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "ContactVO(shipper=" + this.getShipper() + ", consignee=" + this.getConsignee() + ")";
	}
}
