/*
 * Holds one plan line as a mutable, serializable bean with 18 string fields and one boolean flag.
 * Each field has a plain getter and setter and no other logic. Data goes in through the setters
 * and comes out through the getters, so no call order is required and any field may be left unset.
 * The equals, hashCode and toString methods all read state through the getters rather than the
 * fields, so a subclass that overrides a getter changes what they see. All three walk the fields
 * in the same order and together define value identity over all 19 fields.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderNotify;

import java.io.Serializable;

/**
 * One line of a plan. Every quantity, measure, money and date value is held as raw text, and
 * nothing here parses or checks it. Equality is therefore textual, so "10" and "10.0" in planQty
 * make two items unequal.
 */
public class PlanItem implements Serializable {
	/**
	 * Keep this value when fields change; a different value makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -6077865093400334921L;
	/**
	 * No field is final and none is set by a constructor, so a new PlanItem starts with every
	 * string null until a setter runs.
	 */
	private String totalVolume;
	private String supplierName;
	private String planQty;
	private String inventoryType;
	/**
	 * Stored exactly as supplied with no format imposed, so two items holding the same moment
	 * written differently compare unequal.
	 */
	private String cargoReadyTime;
	private String supplierId;
	private String depChannelCode;
	private String bizItemLineId;
	/**
	 * Nothing links this to currency; each is set and compared on its own, so changing one leaves
	 * the other as it was.
	 */
	private String goodsValue;
	/**
	 * Equality does not single this identifier out, so two lines with the same itemId but a
	 * different bizItemLineId are unequal.
	 */
	private String itemId;
	private String grossWeight;
	private String productCode;
	/**
	 * The only primitive field. It defaults to false when never set, unlike the strings, which
	 * default to null.
	 */
	private boolean isIdentify;
	/**
	 * Not compared with maxExpirationDate anywhere here, so a minimum later than the maximum is
	 * stored and compared as given.
	 */
	private String minExpirationDate;
	private String originPo;
	private String currency;
	private String maxExpirationDate;
	/**
	 * Kept apart from depChannelCode and compared separately, so swapping the two values between
	 * the fields yields an unequal item.
	 */
	private String dstChannelCode;
	private String originInboundOrder;

	/**
	 * Every getter returns the stored reference unchanged, and since String is immutable a caller
	 * cannot alter the item through a returned value.
	 */
	public String getTotalVolume() {
		return this.totalVolume;
	}

	public String getSupplierName() {
		return this.supplierName;
	}

	public String getPlanQty() {
		return this.planQty;
	}

	public String getInventoryType() {
		return this.inventoryType;
	}

	public String getCargoReadyTime() {
		return this.cargoReadyTime;
	}

	public String getSupplierId() {
		return this.supplierId;
	}

	public String getDepChannelCode() {
		return this.depChannelCode;
	}

	public String getBizItemLineId() {
		return this.bizItemLineId;
	}

	public String getGoodsValue() {
		return this.goodsValue;
	}

	public String getItemId() {
		return this.itemId;
	}

	public String getGrossWeight() {
		return this.grossWeight;
	}

	public String getProductCode() {
		return this.productCode;
	}

	/**
	 * Under JavaBeans naming, this getter and setIdentify expose the property as "identify", not
	 * "isIdentify". Renaming either one changes the property name that bean tools see.
	 */
	public boolean isIdentify() {
		return this.isIdentify;
	}

	public String getMinExpirationDate() {
		return this.minExpirationDate;
	}

	public String getOriginPo() {
		return this.originPo;
	}

	public String getCurrency() {
		return this.currency;
	}

	public String getMaxExpirationDate() {
		return this.maxExpirationDate;
	}

	public String getDstChannelCode() {
		return this.dstChannelCode;
	}

	public String getOriginInboundOrder() {
		return this.originInboundOrder;
	}

	/**
	 * Setters take any value, null included, and overwrite it without checks. A null passed here
	 * later counts as 43 in hashCode and matches only another null in equals.
	 */
	public void setTotalVolume(String totalVolume) {
		this.totalVolume = totalVolume;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public void setPlanQty(String planQty) {
		this.planQty = planQty;
	}

	public void setInventoryType(String inventoryType) {
		this.inventoryType = inventoryType;
	}

	public void setCargoReadyTime(String cargoReadyTime) {
		this.cargoReadyTime = cargoReadyTime;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public void setDepChannelCode(String depChannelCode) {
		this.depChannelCode = depChannelCode;
	}

	public void setBizItemLineId(String bizItemLineId) {
		this.bizItemLineId = bizItemLineId;
	}

	public void setGoodsValue(String goodsValue) {
		this.goodsValue = goodsValue;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setGrossWeight(String grossWeight) {
		this.grossWeight = grossWeight;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * The setter must keep this name to stay paired with isIdentify() as one property.
	 */
	public void setIdentify(boolean isIdentify) {
		// Once stored, an explicit false cannot be told apart from a flag that was never set,
		// since both read back as false.
		this.isIdentify = isIdentify;
	}

	public void setMinExpirationDate(String minExpirationDate) {
		this.minExpirationDate = minExpirationDate;
	}

	public void setOriginPo(String originPo) {
		this.originPo = originPo;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setMaxExpirationDate(String maxExpirationDate) {
		this.maxExpirationDate = maxExpirationDate;
	}

	public void setDstChannelCode(String dstChannelCode) {
		this.dstChannelCode = dstChannelCode;
	}

	public void setOriginInboundOrder(String originInboundOrder) {
		this.originInboundOrder = originInboundOrder;
	}

	@Override
	public boolean equals(final Object o) {
		// Comparing an item with itself returns true at once without reading any field.
		if (o == this) return true;
		// A null argument fails this instanceof test, so equals(null) returns false rather than
		// throwing.
		if (!(o instanceof PlanItem)) return false;
		final PlanItem other = (PlanItem) o;
		// Also asks the other object, so a subclass that overrides canEqual keeps equals
		// symmetric.
		if (!other.canEqual(this)) return false;
		// The flag is compared first because it needs no null handling. Every string after it is
		// compared null-safely: two nulls are equal, and a null never equals a value.
		if (this.isIdentify() != other.isIdentify()) return false;
		// Fields are checked in declaration order and the method returns at the first mismatch, so
		// later getters are not called once one field differs.
		final Object this$totalVolume = this.getTotalVolume();
		final Object other$totalVolume = other.getTotalVolume();
		if (this$totalVolume == null ? other$totalVolume != null : !this$totalVolume.equals(other$totalVolume))
			return false;
		final Object this$supplierName = this.getSupplierName();
		final Object other$supplierName = other.getSupplierName();
		if (this$supplierName == null ? other$supplierName != null : !this$supplierName.equals(other$supplierName))
			return false;
		final Object this$planQty = this.getPlanQty();
		final Object other$planQty = other.getPlanQty();
		// For example, an item whose planQty is null and one whose planQty holds any string differ
		// here, because the null side takes the first branch and sees a non-null value.
		if (this$planQty == null ? other$planQty != null : !this$planQty.equals(other$planQty)) return false;
		final Object this$inventoryType = this.getInventoryType();
		final Object other$inventoryType = other.getInventoryType();
		if (this$inventoryType == null ? other$inventoryType != null : !this$inventoryType.equals(other$inventoryType))
			return false;
		final Object this$cargoReadyTime = this.getCargoReadyTime();
		final Object other$cargoReadyTime = other.getCargoReadyTime();
		if (this$cargoReadyTime == null ? other$cargoReadyTime != null : !this$cargoReadyTime.equals(other$cargoReadyTime))
			return false;
		final Object this$supplierId = this.getSupplierId();
		final Object other$supplierId = other.getSupplierId();
		if (this$supplierId == null ? other$supplierId != null : !this$supplierId.equals(other$supplierId))
			return false;
		final Object this$depChannelCode = this.getDepChannelCode();
		final Object other$depChannelCode = other.getDepChannelCode();
		if (this$depChannelCode == null ? other$depChannelCode != null : !this$depChannelCode.equals(other$depChannelCode))
			return false;
		final Object this$bizItemLineId = this.getBizItemLineId();
		final Object other$bizItemLineId = other.getBizItemLineId();
		if (this$bizItemLineId == null ? other$bizItemLineId != null : !this$bizItemLineId.equals(other$bizItemLineId))
			return false;
		final Object this$goodsValue = this.getGoodsValue();
		final Object other$goodsValue = other.getGoodsValue();
		if (this$goodsValue == null ? other$goodsValue != null : !this$goodsValue.equals(other$goodsValue))
			return false;
		final Object this$itemId = this.getItemId();
		final Object other$itemId = other.getItemId();
		if (this$itemId == null ? other$itemId != null : !this$itemId.equals(other$itemId)) return false;
		final Object this$grossWeight = this.getGrossWeight();
		final Object other$grossWeight = other.getGrossWeight();
		if (this$grossWeight == null ? other$grossWeight != null : !this$grossWeight.equals(other$grossWeight))
			return false;
		final Object this$productCode = this.getProductCode();
		final Object other$productCode = other.getProductCode();
		if (this$productCode == null ? other$productCode != null : !this$productCode.equals(other$productCode))
			return false;
		final Object this$minExpirationDate = this.getMinExpirationDate();
		final Object other$minExpirationDate = other.getMinExpirationDate();
		if (this$minExpirationDate == null ? other$minExpirationDate != null : !this$minExpirationDate.equals(other$minExpirationDate))
			return false;
		final Object this$originPo = this.getOriginPo();
		final Object other$originPo = other.getOriginPo();
		if (this$originPo == null ? other$originPo != null : !this$originPo.equals(other$originPo)) return false;
		final Object this$currency = this.getCurrency();
		final Object other$currency = other.getCurrency();
		// String.equals is case-sensitive, so currency values that differ only in letter case,
		// such as usd and USD, make the items unequal.
		if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
		final Object this$maxExpirationDate = this.getMaxExpirationDate();
		final Object other$maxExpirationDate = other.getMaxExpirationDate();
		if (this$maxExpirationDate == null ? other$maxExpirationDate != null : !this$maxExpirationDate.equals(other$maxExpirationDate))
			return false;
		final Object this$dstChannelCode = this.getDstChannelCode();
		final Object other$dstChannelCode = other.getDstChannelCode();
		if (this$dstChannelCode == null ? other$dstChannelCode != null : !this$dstChannelCode.equals(other$dstChannelCode))
			return false;
		final Object this$originInboundOrder = this.getOriginInboundOrder();
		final Object other$originInboundOrder = other.getOriginInboundOrder();
		if (this$originInboundOrder == null ? other$originInboundOrder != null : !this$originInboundOrder.equals(other$originInboundOrder))
			return false;
		// Reached only when the flag and all 18 strings match, so equality means every field
		// agrees, and no field acts as a key on its own.
		return true;
	}

	/**
	 * As written, this accepts any PlanItem, subclasses included, so a plain item and a subclass
	 * instance with matching base fields compare equal unless the subclass overrides this method.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof PlanItem;
	}

	@Override
	public int hashCode() {
		// This must hash exactly the fields that equals compares, or equal items could land in
		// different hash buckets. A new field has to be added to equals, hashCode and toString
		// together.
		final int PRIME = 59;
		int result = 1;
		// The flag contributes 79 when true and 97 when false. The first step therefore gives
		// 1*59+79 = 138 or 1*59+97 = 156. Each string then multiplies by 59 and adds its own hash,
		// or 43 when null. Overflow simply wraps within int.
		result = result * PRIME + (this.isIdentify() ? 79 : 97);
		// Each getter is read once into a local, so the null check and the hashCode call use the
		// same value.
		final Object $totalVolume = this.getTotalVolume();
		// Worked case: a false flag and a null totalVolume give 156*59+43 = 9247, and a null
		// supplierName next gives 9247*59+43 = 545616.
		result = result * PRIME + ($totalVolume == null ? 43 : $totalVolume.hashCode());
		final Object $supplierName = this.getSupplierName();
		result = result * PRIME + ($supplierName == null ? 43 : $supplierName.hashCode());
		final Object $planQty = this.getPlanQty();
		result = result * PRIME + ($planQty == null ? 43 : $planQty.hashCode());
		final Object $inventoryType = this.getInventoryType();
		result = result * PRIME + ($inventoryType == null ? 43 : $inventoryType.hashCode());
		final Object $cargoReadyTime = this.getCargoReadyTime();
		result = result * PRIME + ($cargoReadyTime == null ? 43 : $cargoReadyTime.hashCode());
		final Object $supplierId = this.getSupplierId();
		result = result * PRIME + ($supplierId == null ? 43 : $supplierId.hashCode());
		final Object $depChannelCode = this.getDepChannelCode();
		result = result * PRIME + ($depChannelCode == null ? 43 : $depChannelCode.hashCode());
		final Object $bizItemLineId = this.getBizItemLineId();
		result = result * PRIME + ($bizItemLineId == null ? 43 : $bizItemLineId.hashCode());
		final Object $goodsValue = this.getGoodsValue();
		result = result * PRIME + ($goodsValue == null ? 43 : $goodsValue.hashCode());
		final Object $itemId = this.getItemId();
		result = result * PRIME + ($itemId == null ? 43 : $itemId.hashCode());
		final Object $grossWeight = this.getGrossWeight();
		result = result * PRIME + ($grossWeight == null ? 43 : $grossWeight.hashCode());
		final Object $productCode = this.getProductCode();
		result = result * PRIME + ($productCode == null ? 43 : $productCode.hashCode());
		final Object $minExpirationDate = this.getMinExpirationDate();
		result = result * PRIME + ($minExpirationDate == null ? 43 : $minExpirationDate.hashCode());
		final Object $originPo = this.getOriginPo();
		result = result * PRIME + ($originPo == null ? 43 : $originPo.hashCode());
		final Object $currency = this.getCurrency();
		result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
		final Object $maxExpirationDate = this.getMaxExpirationDate();
		result = result * PRIME + ($maxExpirationDate == null ? 43 : $maxExpirationDate.hashCode());
		final Object $dstChannelCode = this.getDstChannelCode();
		result = result * PRIME + ($dstChannelCode == null ? 43 : $dstChannelCode.hashCode());
		final Object $originInboundOrder = this.getOriginInboundOrder();
		result = result * PRIME + ($originInboundOrder == null ? 43 : $originInboundOrder.hashCode());
		// Every field is mutable, so changing one after the item is placed in a HashSet or used as
		// a HashMap key changes this value, and the collection then looks in the wrong bucket and
		// no longer finds the item.
		return result;
	}

	/**
	 * Reads the fields through the getters in the same order as equals and hashCode. The flag is
	 * printed under the field name isIdentify, not the property name identify.
	 */
	@Override
	public String toString() {
		// Prints every field as it is, including supplier, goods value and currency. Null fields
		// appear as the text "null".
		return "PlanItem(totalVolume=" + this.getTotalVolume() + ", supplierName=" + this.getSupplierName() + ", planQty=" + this.getPlanQty() + ", inventoryType=" + this.getInventoryType() + ", cargoReadyTime=" + this.getCargoReadyTime() + ", supplierId=" + this.getSupplierId() + ", depChannelCode=" + this.getDepChannelCode() + ", bizItemLineId=" + this.getBizItemLineId() + ", goodsValue=" + this.getGoodsValue() + ", itemId=" + this.getItemId() + ", grossWeight=" + this.getGrossWeight() + ", productCode=" + this.getProductCode() + ", isIdentify=" + this.isIdentify() + ", minExpirationDate=" + this.getMinExpirationDate() + ", originPo=" + this.getOriginPo() + ", currency=" + this.getCurrency() + ", maxExpirationDate=" + this.getMaxExpirationDate() + ", dstChannelCode=" + this.getDstChannelCode() + ", originInboundOrder=" + this.getOriginInboundOrder() + ")";
	}
}
