/*
 * A mutable, serializable carrier for one detail line of a miscellaneous inbound receipt. It holds
 * the product, SKU and colour identity, the required, received and difference quantities, prices
 * and amounts, audit fields, and batch and expiry data. Nothing is calculated or validated here:
 * every setter stores its argument as given, and every getter returns the stored reference.
 * equals, hashCode and toString all read through the getters and cover every instance field, so
 * two instances match only when each field matches, nulls included. Four monetary fields carry
 * Jackson serializer annotations, which change only their JSON output, not the stored values or
 * equality.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Implements Serializable, and every field type it uses (Long, Integer, String, BigDecimal, Date)
 * is itself serializable, so the whole object serializes without custom hooks. There is no
 * explicit constructor, so the implicit no-argument constructor leaves every field null until a
 * setter runs. A bean-based mapper that fills the object through its setters therefore starts from
 * that all-null state.
 */
public class SgBPhyInOtherItemDetailVo implements Serializable {

	/**
	 * Fixed serialization version id: Java deserialization rejects a stream whose id differs from
	 * this one. Keeping it unchanged lets streams written before a compatible field change still
	 * be read, while changing it deliberately makes old serialized forms unreadable.
	 */
	private static final long serialVersionUID = 3196019747883867563L;
	/**
	 * Primary key of this detail line. It is the first field compared in equals and the first
	 * input to hashCode, but equality still needs every other field to match. Two copies of the
	 * same row that differ only in, say, modifieddate are therefore not equal.
	 */
	private Long id;
	/**
	 * 杂收主表id
	 */
	private Long sgBPhyInOtherId;
	/**
	 * 商品条码
	 */
	private String barCode;
	/**
	 * SKUid
	 */
	private Long psCSkuId;
	/**
	 * SKU编码
	 */
	private String psCSkuEcode;
	/**
	 * 商品id
	 */
	private Long psCProId;
	/**
	 * 商品编码
	 */
	private String psCProEcode;
	/**
	 * 商品名称
	 */
	private String psCProEname;
	/**
	 * 商品分类
	 */
	private Integer psProClassify;
	/**
	 * 颜色id
	 */
	private Long psCSpec1Id;
	/**
	 * 颜色编码
	 */
	private String psCSpec1Ecode;
	/**
	 * 颜色名称
	 */
	private String psCSpec1Ename;
	/**
	 * 需收数量
	 */
	private BigDecimal qty;
	/**
	 * 本次入库数量
	 */
	private BigDecimal qtyIn;
	/**
	 * 差异数量
	 */
	private BigDecimal qtyDiff;
	/**
	 * 成本单价
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
	private BigDecimal priceCostActual;
	/**
	 * 吊牌价/零售价
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal priceList;
	/**
	 * 金额总价
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal amtList;
	/**
	 * 入库金额
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal amtListIn;
	/**
	 * 是否启用
	 */
	private String isactive;
	/**
	 * 创建者id
	 */
	private Long ownerid;
	/**
	 * owner编码
	 */
	private String ownerename;
	/**
	 * ownername
	 */
	private String ownername;
	/**
	 * 创建时间
	 */
	private Date creationdate;
	/**
	 * 更新者id（修改者）
	 */
	private Long modifierid;
	/**
	 * 修改者编码
	 */
	private String modifierename;
	/**
	 * 修改者名字
	 */
	private String modifiername;
	/**
	 * 修改时间
	 */
	private Date modifieddate;
	/**
	 * 商品品牌id
	 */
	private Long psCBrandId;
	/**
	 * 商品品牌名称
	 */
	private String psCBrandName;
	/**
	 * WMS第三方编码
	 */
	private String wmsThirdCode;
	/**
	 * 父级商品code
	 */
	private String pWmsThirdCode;
	/**
	 * 实际成本金额
	 */
	private BigDecimal amtPriceCostActual;
	/**
	 * Stored separately from ownerid, ownerename and ownername. Nothing in this class links the
	 * four values to each other, and equals compares each one independently.
	 */
	private String ownerCode;
	/**
	 * 库存类型
	 */
	private Integer inventoryType;
	/**
	 * 批次号
	 */
	private String batchCode;
	/**
	 * 有效期
	 */
	private String expireDate;
	/**
	 * 生产日期
	 */
	private String productDate;
	/**
	 * SKU类型
	 */
	private Integer psSkuType;

	public Long getId() {
		return id;
	}

	public Long getSgBPhyInOtherId() {
		return sgBPhyInOtherId;
	}

	public String getBarCode() {
		return barCode;
	}

	/**
	 * The SKU id, SKU code and barCode are three independent fields. Nothing here keeps them
	 * consistent with each other, so a caller that changes one must update the others itself if
	 * they should describe the same SKU.
	 */
	public Long getPsCSkuId() {
		return psCSkuId;
	}

	public String getPsCSkuEcode() {
		return psCSkuEcode;
	}

	public Long getPsCProId() {
		return psCProId;
	}

	public String getPsCProEcode() {
		return psCProEcode;
	}

	public String getPsCProEname() {
		return psCProEname;
	}

	public Integer getPsProClassify() {
		return psProClassify;
	}

	public Long getPsCSpec1Id() {
		return psCSpec1Id;
	}

	public String getPsCSpec1Ecode() {
		return psCSpec1Ecode;
	}

	public String getPsCSpec1Ename() {
		return psCSpec1Ename;
	}

	/**
	 * qty, qtyIn and qtyDiff are stored independently, and nothing in this class derives qtyDiff
	 * from the other two. For example, if qty is 10 and qtyIn is changed to 7, qtyDiff keeps
	 * whatever value was last set until setQtyDiff is called.
	 */
	public BigDecimal getQty() {
		return qty;
	}

	public BigDecimal getQtyIn() {
		return qtyIn;
	}

	public BigDecimal getQtyDiff() {
		return qtyDiff;
	}

	/**
	 * Returns the stored BigDecimal exactly as set. The CustomBigDecimalAmtSerializeByEight
	 * annotation on this field applies only when Jackson writes the object, so Java callers see
	 * the raw value while JSON consumers see that serializer's output.
	 */
	public BigDecimal getPriceCostActual() {
		return priceCostActual;
	}

	public BigDecimal getPriceList() {
		return priceList;
	}

	/**
	 * priceList, amtList and amtListIn share CustomBigDecimalAmtSerialize for their JSON output,
	 * which is a different serializer from the one on priceCostActual. Nothing here multiplies a
	 * price by a quantity, so amtList and amtListIn hold only what the caller set.
	 */
	public BigDecimal getAmtList() {
		return amtList;
	}

	public BigDecimal getAmtListIn() {
		return amtListIn;
	}

	/**
	 * Held as a String rather than a boolean, so any text, including null, is accepted. equals
	 * compares it case-sensitively, so differently cased spellings of the same flag do not match.
	 */
	public String getIsactive() {
		return isactive;
	}

	public Long getOwnerid() {
		return ownerid;
	}

	public String getOwnerename() {
		return ownerename;
	}

	public String getOwnername() {
		return ownername;
	}

	/**
	 * Returns the stored Date object itself, not a copy. Mutating it through this reference
	 * changes this instance's equals, hashCode and toString results. That matters when the
	 * instance is already held in a hash-based set or used as a map key.
	 */
	public Date getCreationdate() {
		return creationdate;
	}

	public Long getModifierid() {
		return modifierid;
	}

	public String getModifierename() {
		return modifierename;
	}

	public String getModifiername() {
		return modifiername;
	}

	public Date getModifieddate() {
		return modifieddate;
	}

	public Long getPsCBrandId() {
		return psCBrandId;
	}

	public String getPsCBrandName() {
		return psCBrandName;
	}

	public String getWmsThirdCode() {
		return wmsThirdCode;
	}

	public String getPWmsThirdCode() {
		return pWmsThirdCode;
	}

	/**
	 * Unlike the four annotated amount fields, this one has no custom serializer. Its JSON form
	 * therefore follows Jackson's default BigDecimal handling rather than either custom serializer
	 * used above.
	 */
	public BigDecimal getAmtPriceCostActual() {
		return amtPriceCostActual;
	}

	public String getOwnerCode() {
		return ownerCode;
	}

	public Integer getInventoryType() {
		return inventoryType;
	}

	public String getBatchCode() {
		return batchCode;
	}

	/**
	 * expireDate and productDate are plain text rather than Date values, so no format is parsed or
	 * checked here. equals compares the strings character by character, so the same day written in
	 * two different formats counts as different.
	 */
	public String getExpireDate() {
		return expireDate;
	}

	public String getProductDate() {
		return productDate;
	}

	/**
	 * psSkuType, psProClassify and inventoryType are Integer codes whose allowed values are not
	 * defined in this class. Any integer, or null, is stored as given.
	 */
	public Integer getPsSkuType() {
		return psSkuType;
	}

	/**
	 * Every setter in this class assigns its argument directly, with no null check, trimming or
	 * range check. Passing null simply clears the field, and equals and hashCode then take their
	 * null branches for it.
	 */
	public void setId(final Long id) {
		this.id = id;
	}

	public void setSgBPhyInOtherId(final Long sgBPhyInOtherId) {
		this.sgBPhyInOtherId = sgBPhyInOtherId;
	}

	public void setBarCode(final String barCode) {
		this.barCode = barCode;
	}

	public void setPsCSkuId(final Long psCSkuId) {
		this.psCSkuId = psCSkuId;
	}

	public void setPsCSkuEcode(final String psCSkuEcode) {
		this.psCSkuEcode = psCSkuEcode;
	}

	public void setPsCProId(final Long psCProId) {
		this.psCProId = psCProId;
	}

	public void setPsCProEcode(final String psCProEcode) {
		this.psCProEcode = psCProEcode;
	}

	public void setPsCProEname(final String psCProEname) {
		this.psCProEname = psCProEname;
	}

	public void setPsProClassify(final Integer psProClassify) {
		this.psProClassify = psProClassify;
	}

	public void setPsCSpec1Id(final Long psCSpec1Id) {
		this.psCSpec1Id = psCSpec1Id;
	}

	public void setPsCSpec1Ecode(final String psCSpec1Ecode) {
		this.psCSpec1Ecode = psCSpec1Ecode;
	}

	public void setPsCSpec1Ename(final String psCSpec1Ename) {
		this.psCSpec1Ename = psCSpec1Ename;
	}

	/**
	 * Accepts any BigDecimal, including negative values and any scale. The scale is kept as given,
	 * which matters for equals because BigDecimal.equals treats 5 and 5.00 as different values.
	 */
	public void setQty(final BigDecimal qty) {
		this.qty = qty;
	}

	public void setQtyIn(final BigDecimal qtyIn) {
		this.qtyIn = qtyIn;
	}

	public void setQtyDiff(final BigDecimal qtyDiff) {
		this.qtyDiff = qtyDiff;
	}

	public void setPriceCostActual(final BigDecimal priceCostActual) {
		this.priceCostActual = priceCostActual;
	}

	public void setPriceList(final BigDecimal priceList) {
		this.priceList = priceList;
	}

	public void setAmtList(final BigDecimal amtList) {
		this.amtList = amtList;
	}

	public void setAmtListIn(final BigDecimal amtListIn) {
		this.amtListIn = amtListIn;
	}

	public void setIsactive(final String isactive) {
		this.isactive = isactive;
	}

	public void setOwnerid(final Long ownerid) {
		this.ownerid = ownerid;
	}

	public void setOwnerename(final String ownerename) {
		this.ownerename = ownerename;
	}

	public void setOwnername(final String ownername) {
		this.ownername = ownername;
	}

	/**
	 * Stores the caller's Date reference as is. Any later change the caller makes to that Date
	 * object therefore shows up in this instance too, including in equals and hashCode.
	 */
	public void setCreationdate(final Date creationdate) {
		this.creationdate = creationdate;
	}

	public void setModifierid(final Long modifierid) {
		this.modifierid = modifierid;
	}

	public void setModifierename(final String modifierename) {
		this.modifierename = modifierename;
	}

	public void setModifiername(final String modifiername) {
		this.modifiername = modifiername;
	}

	public void setModifieddate(final Date modifieddate) {
		this.modifieddate = modifieddate;
	}

	public void setPsCBrandId(final Long psCBrandId) {
		this.psCBrandId = psCBrandId;
	}

	public void setPsCBrandName(final String psCBrandName) {
		this.psCBrandName = psCBrandName;
	}

	public void setWmsThirdCode(final String wmsThirdCode) {
		this.wmsThirdCode = wmsThirdCode;
	}

	public void setPWmsThirdCode(final String pWmsThirdCode) {
		this.pWmsThirdCode = pWmsThirdCode;
	}

	public void setAmtPriceCostActual(final BigDecimal amtPriceCostActual) {
		this.amtPriceCostActual = amtPriceCostActual;
	}

	public void setOwnerCode(final String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public void setInventoryType(final Integer inventoryType) {
		this.inventoryType = inventoryType;
	}

	public void setBatchCode(final String batchCode) {
		this.batchCode = batchCode;
	}

	public void setExpireDate(final String expireDate) {
		this.expireDate = expireDate;
	}

	public void setProductDate(final String productDate) {
		this.productDate = productDate;
	}

	public void setPsSkuType(final Integer psSkuType) {
		this.psSkuType = psSkuType;
	}

	/**
	 * Compares every instance field through its getter and returns false at the first mismatch.
	 * The Long and Integer fields are checked first, followed by the String, BigDecimal and Date
	 * fields. For each field, two nulls count as equal, and null against non-null counts as
	 * unequal.
	 */
	@Override
	public boolean equals(final Object o) {
		// A same-reference match returns true before any getter runs, which also skips all of the
		// field comparisons below.
		if (o == this) return true;
		// Rejects null and any object that is not an instance of this class. instanceof is already
		// false for null, so no separate null check is needed before the cast.
		if (!(o instanceof SgBPhyInOtherItemDetailVo)) return false;
		final SgBPhyInOtherItemDetailVo other = (SgBPhyInOtherItemDetailVo) o;
		// Asks the other object whether it accepts this one as an equal. If a subclass overrides
		// canEqual to require its own type, then a.equals(b) and b.equals(a) are both false when
		// only one side is that subclass, which keeps equals symmetric.
		if (!other.canEqual(this)) return false;
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		// This null-safe pattern is repeated for every field below. If this side is null, the
		// other side must also be null; otherwise the value's own equals decides.
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		final Object this$sgBPhyInOtherId = this.getSgBPhyInOtherId();
		final Object other$sgBPhyInOtherId = other.getSgBPhyInOtherId();
		if (this$sgBPhyInOtherId == null ? other$sgBPhyInOtherId != null : !this$sgBPhyInOtherId.equals(other$sgBPhyInOtherId)) return false;
		final Object this$psCSkuId = this.getPsCSkuId();
		final Object other$psCSkuId = other.getPsCSkuId();
		if (this$psCSkuId == null ? other$psCSkuId != null : !this$psCSkuId.equals(other$psCSkuId)) return false;
		final Object this$psCProId = this.getPsCProId();
		final Object other$psCProId = other.getPsCProId();
		if (this$psCProId == null ? other$psCProId != null : !this$psCProId.equals(other$psCProId)) return false;
		final Object this$psProClassify = this.getPsProClassify();
		final Object other$psProClassify = other.getPsProClassify();
		if (this$psProClassify == null ? other$psProClassify != null : !this$psProClassify.equals(other$psProClassify)) return false;
		final Object this$psCSpec1Id = this.getPsCSpec1Id();
		final Object other$psCSpec1Id = other.getPsCSpec1Id();
		if (this$psCSpec1Id == null ? other$psCSpec1Id != null : !this$psCSpec1Id.equals(other$psCSpec1Id)) return false;
		final Object this$ownerid = this.getOwnerid();
		final Object other$ownerid = other.getOwnerid();
		if (this$ownerid == null ? other$ownerid != null : !this$ownerid.equals(other$ownerid)) return false;
		final Object this$modifierid = this.getModifierid();
		final Object other$modifierid = other.getModifierid();
		if (this$modifierid == null ? other$modifierid != null : !this$modifierid.equals(other$modifierid)) return false;
		final Object this$psCBrandId = this.getPsCBrandId();
		final Object other$psCBrandId = other.getPsCBrandId();
		if (this$psCBrandId == null ? other$psCBrandId != null : !this$psCBrandId.equals(other$psCBrandId)) return false;
		final Object this$inventoryType = this.getInventoryType();
		final Object other$inventoryType = other.getInventoryType();
		if (this$inventoryType == null ? other$inventoryType != null : !this$inventoryType.equals(other$inventoryType)) return false;
		final Object this$psSkuType = this.getPsSkuType();
		final Object other$psSkuType = other.getPsSkuType();
		if (this$psSkuType == null ? other$psSkuType != null : !this$psSkuType.equals(other$psSkuType)) return false;
		final Object this$barCode = this.getBarCode();
		final Object other$barCode = other.getBarCode();
		if (this$barCode == null ? other$barCode != null : !this$barCode.equals(other$barCode)) return false;
		final Object this$psCSkuEcode = this.getPsCSkuEcode();
		final Object other$psCSkuEcode = other.getPsCSkuEcode();
		if (this$psCSkuEcode == null ? other$psCSkuEcode != null : !this$psCSkuEcode.equals(other$psCSkuEcode)) return false;
		final Object this$psCProEcode = this.getPsCProEcode();
		final Object other$psCProEcode = other.getPsCProEcode();
		if (this$psCProEcode == null ? other$psCProEcode != null : !this$psCProEcode.equals(other$psCProEcode)) return false;
		final Object this$psCProEname = this.getPsCProEname();
		final Object other$psCProEname = other.getPsCProEname();
		if (this$psCProEname == null ? other$psCProEname != null : !this$psCProEname.equals(other$psCProEname)) return false;
		final Object this$psCSpec1Ecode = this.getPsCSpec1Ecode();
		final Object other$psCSpec1Ecode = other.getPsCSpec1Ecode();
		if (this$psCSpec1Ecode == null ? other$psCSpec1Ecode != null : !this$psCSpec1Ecode.equals(other$psCSpec1Ecode)) return false;
		final Object this$psCSpec1Ename = this.getPsCSpec1Ename();
		final Object other$psCSpec1Ename = other.getPsCSpec1Ename();
		if (this$psCSpec1Ename == null ? other$psCSpec1Ename != null : !this$psCSpec1Ename.equals(other$psCSpec1Ename)) return false;
		final Object this$qty = this.getQty();
		final Object other$qty = other.getQty();
		// BigDecimal.equals compares both value and scale, so a qty of 1 and a qty of 1.0 are
		// unequal here. Numeric equality that ignores scale would need compareTo instead.
		if (this$qty == null ? other$qty != null : !this$qty.equals(other$qty)) return false;
		final Object this$qtyIn = this.getQtyIn();
		final Object other$qtyIn = other.getQtyIn();
		if (this$qtyIn == null ? other$qtyIn != null : !this$qtyIn.equals(other$qtyIn)) return false;
		final Object this$qtyDiff = this.getQtyDiff();
		final Object other$qtyDiff = other.getQtyDiff();
		if (this$qtyDiff == null ? other$qtyDiff != null : !this$qtyDiff.equals(other$qtyDiff)) return false;
		final Object this$priceCostActual = this.getPriceCostActual();
		final Object other$priceCostActual = other.getPriceCostActual();
		if (this$priceCostActual == null ? other$priceCostActual != null : !this$priceCostActual.equals(other$priceCostActual)) return false;
		final Object this$priceList = this.getPriceList();
		final Object other$priceList = other.getPriceList();
		if (this$priceList == null ? other$priceList != null : !this$priceList.equals(other$priceList)) return false;
		final Object this$amtList = this.getAmtList();
		final Object other$amtList = other.getAmtList();
		if (this$amtList == null ? other$amtList != null : !this$amtList.equals(other$amtList)) return false;
		final Object this$amtListIn = this.getAmtListIn();
		final Object other$amtListIn = other.getAmtListIn();
		if (this$amtListIn == null ? other$amtListIn != null : !this$amtListIn.equals(other$amtListIn)) return false;
		final Object this$isactive = this.getIsactive();
		final Object other$isactive = other.getIsactive();
		if (this$isactive == null ? other$isactive != null : !this$isactive.equals(other$isactive)) return false;
		final Object this$ownerename = this.getOwnerename();
		final Object other$ownerename = other.getOwnerename();
		if (this$ownerename == null ? other$ownerename != null : !this$ownerename.equals(other$ownerename)) return false;
		final Object this$ownername = this.getOwnername();
		final Object other$ownername = other.getOwnername();
		if (this$ownername == null ? other$ownername != null : !this$ownername.equals(other$ownername)) return false;
		final Object this$creationdate = this.getCreationdate();
		final Object other$creationdate = other.getCreationdate();
		// Date.equals compares the millisecond time values, so two distinct Date objects for the
		// same instant are equal here.
		if (this$creationdate == null ? other$creationdate != null : !this$creationdate.equals(other$creationdate)) return false;
		final Object this$modifierename = this.getModifierename();
		final Object other$modifierename = other.getModifierename();
		if (this$modifierename == null ? other$modifierename != null : !this$modifierename.equals(other$modifierename)) return false;
		final Object this$modifiername = this.getModifiername();
		final Object other$modifiername = other.getModifiername();
		if (this$modifiername == null ? other$modifiername != null : !this$modifiername.equals(other$modifiername)) return false;
		final Object this$modifieddate = this.getModifieddate();
		final Object other$modifieddate = other.getModifieddate();
		if (this$modifieddate == null ? other$modifieddate != null : !this$modifieddate.equals(other$modifieddate)) return false;
		final Object this$psCBrandName = this.getPsCBrandName();
		final Object other$psCBrandName = other.getPsCBrandName();
		if (this$psCBrandName == null ? other$psCBrandName != null : !this$psCBrandName.equals(other$psCBrandName)) return false;
		final Object this$wmsThirdCode = this.getWmsThirdCode();
		final Object other$wmsThirdCode = other.getWmsThirdCode();
		if (this$wmsThirdCode == null ? other$wmsThirdCode != null : !this$wmsThirdCode.equals(other$wmsThirdCode)) return false;
		final Object this$pWmsThirdCode = this.getPWmsThirdCode();
		final Object other$pWmsThirdCode = other.getPWmsThirdCode();
		if (this$pWmsThirdCode == null ? other$pWmsThirdCode != null : !this$pWmsThirdCode.equals(other$pWmsThirdCode)) return false;
		final Object this$amtPriceCostActual = this.getAmtPriceCostActual();
		final Object other$amtPriceCostActual = other.getAmtPriceCostActual();
		if (this$amtPriceCostActual == null ? other$amtPriceCostActual != null : !this$amtPriceCostActual.equals(other$amtPriceCostActual)) return false;
		final Object this$ownerCode = this.getOwnerCode();
		final Object other$ownerCode = other.getOwnerCode();
		if (this$ownerCode == null ? other$ownerCode != null : !this$ownerCode.equals(other$ownerCode)) return false;
		final Object this$batchCode = this.getBatchCode();
		final Object other$batchCode = other.getBatchCode();
		if (this$batchCode == null ? other$batchCode != null : !this$batchCode.equals(other$batchCode)) return false;
		final Object this$expireDate = this.getExpireDate();
		final Object other$expireDate = other.getExpireDate();
		if (this$expireDate == null ? other$expireDate != null : !this$expireDate.equals(other$expireDate)) return false;
		final Object this$productDate = this.getProductDate();
		final Object other$productDate = other.getProductDate();
		if (this$productDate == null ? other$productDate != null : !this$productDate.equals(other$productDate)) return false;
		// Reached only when every field pair above has matched.
		return true;
	}

	/**
	 * Protected hook that equals calls on the other object. It returns whether the argument is an
	 * instance of this class, and a subclass can override it to narrow equality to its own type.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof SgBPhyInOtherItemDetailVo;
	}

	/**
	 * Combines exactly the fields that equals compares, in a fixed order, so equal objects always
	 * get equal codes. The int arithmetic wraps on overflow without any error.
	 */
	@Override
	public int hashCode() {
		// Each step multiplies the running result by 59 and adds the field's hash, or adds 43 when
		// the field is null. With id and sgBPhyInOtherId both null, the first two steps give
		// 1*59+43 = 102 and then 102*59+43 = 6061.
		final int PRIME = 59;
		int result = 1;
		final Object $id = this.getId();
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		final Object $sgBPhyInOtherId = this.getSgBPhyInOtherId();
		result = result * PRIME + ($sgBPhyInOtherId == null ? 43 : $sgBPhyInOtherId.hashCode());
		final Object $psCSkuId = this.getPsCSkuId();
		result = result * PRIME + ($psCSkuId == null ? 43 : $psCSkuId.hashCode());
		final Object $psCProId = this.getPsCProId();
		result = result * PRIME + ($psCProId == null ? 43 : $psCProId.hashCode());
		final Object $psProClassify = this.getPsProClassify();
		result = result * PRIME + ($psProClassify == null ? 43 : $psProClassify.hashCode());
		final Object $psCSpec1Id = this.getPsCSpec1Id();
		result = result * PRIME + ($psCSpec1Id == null ? 43 : $psCSpec1Id.hashCode());
		final Object $ownerid = this.getOwnerid();
		result = result * PRIME + ($ownerid == null ? 43 : $ownerid.hashCode());
		final Object $modifierid = this.getModifierid();
		result = result * PRIME + ($modifierid == null ? 43 : $modifierid.hashCode());
		final Object $psCBrandId = this.getPsCBrandId();
		result = result * PRIME + ($psCBrandId == null ? 43 : $psCBrandId.hashCode());
		final Object $inventoryType = this.getInventoryType();
		result = result * PRIME + ($inventoryType == null ? 43 : $inventoryType.hashCode());
		final Object $psSkuType = this.getPsSkuType();
		result = result * PRIME + ($psSkuType == null ? 43 : $psSkuType.hashCode());
		final Object $barCode = this.getBarCode();
		result = result * PRIME + ($barCode == null ? 43 : $barCode.hashCode());
		final Object $psCSkuEcode = this.getPsCSkuEcode();
		result = result * PRIME + ($psCSkuEcode == null ? 43 : $psCSkuEcode.hashCode());
		final Object $psCProEcode = this.getPsCProEcode();
		result = result * PRIME + ($psCProEcode == null ? 43 : $psCProEcode.hashCode());
		final Object $psCProEname = this.getPsCProEname();
		result = result * PRIME + ($psCProEname == null ? 43 : $psCProEname.hashCode());
		final Object $psCSpec1Ecode = this.getPsCSpec1Ecode();
		result = result * PRIME + ($psCSpec1Ecode == null ? 43 : $psCSpec1Ecode.hashCode());
		final Object $psCSpec1Ename = this.getPsCSpec1Ename();
		result = result * PRIME + ($psCSpec1Ename == null ? 43 : $psCSpec1Ename.hashCode());
		final Object $qty = this.getQty();
		// BigDecimal.hashCode also depends on scale, which matches equals. A qty of 1 and a qty of
		// 1.0 usually hash differently, and a hash set can hold two lines that differ only in that
		// scale.
		result = result * PRIME + ($qty == null ? 43 : $qty.hashCode());
		final Object $qtyIn = this.getQtyIn();
		result = result * PRIME + ($qtyIn == null ? 43 : $qtyIn.hashCode());
		final Object $qtyDiff = this.getQtyDiff();
		result = result * PRIME + ($qtyDiff == null ? 43 : $qtyDiff.hashCode());
		final Object $priceCostActual = this.getPriceCostActual();
		result = result * PRIME + ($priceCostActual == null ? 43 : $priceCostActual.hashCode());
		final Object $priceList = this.getPriceList();
		result = result * PRIME + ($priceList == null ? 43 : $priceList.hashCode());
		final Object $amtList = this.getAmtList();
		result = result * PRIME + ($amtList == null ? 43 : $amtList.hashCode());
		final Object $amtListIn = this.getAmtListIn();
		result = result * PRIME + ($amtListIn == null ? 43 : $amtListIn.hashCode());
		final Object $isactive = this.getIsactive();
		result = result * PRIME + ($isactive == null ? 43 : $isactive.hashCode());
		final Object $ownerename = this.getOwnerename();
		result = result * PRIME + ($ownerename == null ? 43 : $ownerename.hashCode());
		final Object $ownername = this.getOwnername();
		result = result * PRIME + ($ownername == null ? 43 : $ownername.hashCode());
		final Object $creationdate = this.getCreationdate();
		result = result * PRIME + ($creationdate == null ? 43 : $creationdate.hashCode());
		final Object $modifierename = this.getModifierename();
		result = result * PRIME + ($modifierename == null ? 43 : $modifierename.hashCode());
		final Object $modifiername = this.getModifiername();
		result = result * PRIME + ($modifiername == null ? 43 : $modifiername.hashCode());
		final Object $modifieddate = this.getModifieddate();
		result = result * PRIME + ($modifieddate == null ? 43 : $modifieddate.hashCode());
		final Object $psCBrandName = this.getPsCBrandName();
		result = result * PRIME + ($psCBrandName == null ? 43 : $psCBrandName.hashCode());
		final Object $wmsThirdCode = this.getWmsThirdCode();
		result = result * PRIME + ($wmsThirdCode == null ? 43 : $wmsThirdCode.hashCode());
		final Object $pWmsThirdCode = this.getPWmsThirdCode();
		result = result * PRIME + ($pWmsThirdCode == null ? 43 : $pWmsThirdCode.hashCode());
		final Object $amtPriceCostActual = this.getAmtPriceCostActual();
		result = result * PRIME + ($amtPriceCostActual == null ? 43 : $amtPriceCostActual.hashCode());
		final Object $ownerCode = this.getOwnerCode();
		result = result * PRIME + ($ownerCode == null ? 43 : $ownerCode.hashCode());
		final Object $batchCode = this.getBatchCode();
		result = result * PRIME + ($batchCode == null ? 43 : $batchCode.hashCode());
		final Object $expireDate = this.getExpireDate();
		result = result * PRIME + ($expireDate == null ? 43 : $expireDate.hashCode());
		final Object $productDate = this.getProductDate();
		result = result * PRIME + ($productDate == null ? 43 : $productDate.hashCode());
		// Reordering these steps changes every computed code but not which objects are equal.
		// Hashing a field here that equals ignores would let equal objects get different codes,
		// breaking the equals and hashCode contract.
		return result;
	}

	/**
	 * Builds one line of text listing every field in declaration order, read through the getters.
	 * Null fields print as "null", BigDecimals use their own toString rather than the JSON
	 * serializers, and Dates print in Date's default format. The output suits logs rather than
	 * parsing.
	 */
	@Override
	public String toString() {
		// Every label in this expression is literal text, so renaming a field does not update its
		// label. A new field appears in the output only when it is added to this expression.
		return "SgBPhyInOtherItemDetailVo(id=" + this.getId() + ", sgBPhyInOtherId=" + this.getSgBPhyInOtherId() + ", barCode=" + this.getBarCode() + ", psCSkuId=" + this.getPsCSkuId() + ", psCSkuEcode=" + this.getPsCSkuEcode() + ", psCProId=" + this.getPsCProId() + ", psCProEcode=" + this.getPsCProEcode() + ", psCProEname=" + this.getPsCProEname() + ", psProClassify=" + this.getPsProClassify() + ", psCSpec1Id=" + this.getPsCSpec1Id() + ", psCSpec1Ecode=" + this.getPsCSpec1Ecode() + ", psCSpec1Ename=" + this.getPsCSpec1Ename() + ", qty=" + this.getQty() + ", qtyIn=" + this.getQtyIn() + ", qtyDiff=" + this.getQtyDiff() + ", priceCostActual=" + this.getPriceCostActual() + ", priceList=" + this.getPriceList() + ", amtList=" + this.getAmtList() + ", amtListIn=" + this.getAmtListIn() + ", isactive=" + this.getIsactive() + ", ownerid=" + this.getOwnerid() + ", ownerename=" + this.getOwnerename() + ", ownername=" + this.getOwnername() + ", creationdate=" + this.getCreationdate() + ", modifierid=" + this.getModifierid() + ", modifierename=" + this.getModifierename() + ", modifiername=" + this.getModifiername() + ", modifieddate=" + this.getModifieddate() + ", psCBrandId=" + this.getPsCBrandId() + ", psCBrandName=" + this.getPsCBrandName() + ", wmsThirdCode=" + this.getWmsThirdCode() + ", pWmsThirdCode=" + this.getPWmsThirdCode() + ", amtPriceCostActual=" + this.getAmtPriceCostActual() + ", ownerCode=" + this.getOwnerCode() + ", inventoryType=" + this.getInventoryType() + ", batchCode=" + this.getBatchCode() + ", expireDate=" + this.getExpireDate() + ", productDate=" + this.getProductDate() + ", psSkuType=" + this.getPsSkuType() + ")";
	}
}
