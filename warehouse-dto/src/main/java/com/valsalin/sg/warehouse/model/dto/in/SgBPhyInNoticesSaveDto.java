/*
 * Holds the header values of one inbound notice: warehouse, source bill, status flags, dates,
 * sender contact and region, carrier, shop, goods owner, supplier, companies, customer, salesmen,
 * departments, return reason, amounts and currency. Every value is a nullable Long, Integer,
 * String, Date or BigDecimal that callers write through the setters and read back through the
 * getters. No method here derives, converts or validates one value from another. equals, hashCode
 * and toString read the fields through the getters in one fixed order, so all three agree on which
 * fields matter. Because every field is a JDK value type and none is transient, default Java
 * serialization writes them all.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Mutable transfer object. No constructor is declared, so every field starts as null, and no
 * setter checks its value. equals and hashCode read every field, so an instance used as a HashMap
 * key or kept in a HashSet must not be changed afterwards, or it can no longer be found under its
 * old hash.
 */
public class SgBPhyInNoticesSaveDto implements Serializable {

	/**
	 * A fixed UID keeps earlier serialized forms readable after compatible changes such as adding
	 * a field. Changing the number makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7255555565577532064L;

	/** 入库通知单id **/
	private Long id;

	/** 物理仓id **/
	private Long cpCPhyWarehouseId;

	/** 物理仓编码 **/
	private String cpCPhyWarehouseEcode;

	/** 物理仓名称 **/
	private String cpCPhyWarehouseEname;

	/** 入库类型 **/
	private Integer inType;

	/** 源单类型 **/
	private Integer sourceBillType;

	/** 源单id **/
	private Long sourceBillId;

	/** 源单单号 **/
	private String sourceBillNo;

	/** 单据状态 **/
	private Integer billStatus;

	/** 是否推送WMS **/
	private Integer isPassWms;

	/** 货主 **/
	private String goodsOwner;

	/** 通知要求到货时间 **/
	private Date receiveTime;

	/** 供应商Id **/
	private Long cpCSupplierId;

	/** 下单时间 **/
	private Date orderTime;

	/** WMS状态 **/
	private Long wmsStatus;

	/** 联系人 **/
	private String sendName;

	/** 移动电话 **/
	private String sendMobile;

	/** 固定电话号码 **/
	private String sendPhone;

	/** 省Id **/
	private Long cpCRegionProvinceId;

	/** 省编码 **/
	private String cpCRegionProvinceEcode;

	/** 省名称 **/
	private String cpCRegionProvinceEname;

	/** 城市Id **/
	private Long cpCRegionCityId;

	/** 城市编码 **/
	private String cpCRegionCityEcode;

	/** 城市名称 **/
	private String cpCRegionCityEname;

	/** 区域Id **/
	private Long cpCRegionAreaId;

	/** 区域编码 **/
	private String cpCRegionAreaEcode;

	/** 区域名称 **/
	private String cpCRegionAreaEname;

	/** 发货地址 **/
	private String sendAddress;

	/** ZIP邮编 **/
	private String sendZip;

	/** 物流公司Id **/
	private Long cpCLogisticsId;

	/** 物流公司编码 **/
	private String cpCLogisticsEcode;

	/** 物流公司名称 **/
	private String cpCLogisticsEname;

	/** 物流运单号 **/
	private String logisticNumber;

	/** 店铺 **/
	private Long cpCShopId;

	/** 店铺名称 **/
	private String cpCShopTitle;

	/** 原系统源单号 **/
	private String sourcecode;

	/** 卖家备注 **/
	private String sellerRemark;

	/** 买家留言 **/
	private String buyerRemark;

	/** 备注 **/
	private String remark;

	/** 到货状态 **/
	private Integer receiveBillStatus;

	/** 入库时间 **/
	private Date inTime;

	/** 预留字段 **/
	private Long reserveBigint01;

	/** 预留字段 **/
	private String reserveVarchar02;

	/** 单据编号 **/
	private String billNo;

	/** 单据日期 **/
	private Date billDate;

	/** 源单据编码(通知编码) **/
	private String noticesBillNo;

	/** WMS单号 **/
	private String wmsBillNo;

	/** 预留字段 **/
	private Long reserveBigint02;

	/** 外部源单号 **/
	private String externalBillNo;

	/** 预计入库时间 **/
	private Date estimateInTime;

	/** 货主id **/
	private Long goodsOwnerId;

	/** 货主名称字段 **/
	private String goodsOwnerName;

	/** 货主编码字段 **/
	private String goodsOwnerCode;

	/** 供应商 **/
	private Long supplierId;

	/** 供应商名称 **/
	private String supplierName;

	/** 供应商编码字段 **/
	private String supplierCode;

	/** 归属公司id **/
	private Long mdmBelongCompanyId;

	/** 归属公司 **/
	private String mdmBelongCompany;

	/** 出库结果单id **/
	private Long outResultBillId;

	/** 原单号**/
	private String originalOrderNo;

	/** 原单Tid **/
	private String originalOrderTid;

	/** 线下订单号**/
	private String originalRetailOrderNo;

	/** 客户id **/
	private Long cusCustomerId;

	/** 客户编号 **/
	private String cusCustomerCode;

	/** 客户名称 **/
	private String cusCustomerName;

	/** 业务员id **/
	private String orgSalesmanId;

	/** 业务员工号 **/
	private String orgSalesmanCode;

	/** 业务员名称 **/
	private String orgSalesmanName;

	/** 退货人id **/
	private String returnOrgSalesmanId;

	/** 退货人编码 **/
	private String returnOrgSalesmanCode;

	/** 退货人名称 **/
	private String returnOrgSalesmanName;

	/** 部门id **/
	private String orgSalesmanDeptId;

	/** 部门编码 **/
	private String orgSalesmanDeptCode;

	/** 部门名称 **/
	private String orgSalesmanDeptName;

	/** 退货数量 **/
	private BigDecimal totReturnQty;

	/** 部门id **/
	private Long orgSalesmanCauseDeptId;

	/** 部门编码 **/
	private String orgSalesmanCauseDeptCode;

	/** 部门名称 **/
	private String orgSalesmanCauseDeptName;

	/** 预留字段 **/
	private String reserveVarchar08;

	/** 退货归属公司id **/
	private Long ocMdmBelongCompanyId;

	/** 退货归属公司 **/
	private String ocMdmBelongCompanyName;

	/** 退款金额 **/
	private BigDecimal refundAmountAmt;

	/** 退货原因类型编码 **/
	private Integer reasonType;

	/** 退货原因 **/
	private String reasonTypeName;

	/** 目标公司id **/
	private Long destMdmCompanyId;

	/** 目标公司编码 **/
	private String destMdmCompanyCode;

	/** 目标公司名称 **/
	private String destMdmCompanyName;

	/** 币别id **/
	private Long paymentCurrencyId;

	/** 币别编码**/
	private String paymentCurrencyCode;

	/** 币别名称**/
	private String paymentCurrencyName;

	/** 汇率 **/
	private BigDecimal paymentExchangeRate;

	/** 本位币所有产品总结算价格 **/
	private BigDecimal totForexSettlementPrice;

	/**
	 * Any value, including null, is accepted. Because id feeds hashCode, changing it on an
	 * instance held in a HashSet or used as a map key strands that entry.
	 */
	public void setId(final Long id) {
    // The setter runs no other logic. Because id is the first value equals compares, two notices
    // whose ids differ are rejected there before any other getter runs. A matching id alone does
    // not make two notices equal, since every later field must match too.
    this.id = id;
	}

	/**
	 * The warehouse id, code and name are three independent fields. Setting the id does not look
	 * up, fill or clear the code and name, and equals compares each of the three on its own. An
	 * instance can therefore carry an id from one warehouse and a code from another without any
	 * error here.
	 */
	public void setCpCPhyWarehouseId(final Long cpCPhyWarehouseId) {
    this.cpCPhyWarehouseId = cpCPhyWarehouseId;
	}

	/**
	 * The code is kept exactly as given, including case and surrounding spaces. String.equals is
	 * case-sensitive and compares every character, so codes "wh01" and "WH01", or "WH01" and "WH01
	 * ", make two otherwise identical notices unequal and give them different hash codes.
	 */
	public void setCpCPhyWarehouseEcode(final String cpCPhyWarehouseEcode) {
    this.cpCPhyWarehouseEcode = cpCPhyWarehouseEcode;
	}

	/**
	 * The name is independent of the id and code. Changing it alone changes equality and the hash
	 * but leaves both other warehouse fields as they were.
	 */
	public void setCpCPhyWarehouseEname(final String cpCPhyWarehouseEname) {
    this.cpCPhyWarehouseEname = cpCPhyWarehouseEname;
	}

	/**
	 * inType is stored unchecked; a null is kept as null and compares equal only to another null.
	 */
	public void setInType(final Integer inType) {
    // Integer.hashCode is the int value itself, so an inType of 2 adds exactly 2 at its step in
    // hashCode. A null inType adds 43 instead, the same amount an inType of 43 would add; equals
    // still tells those two apart.
    this.inType = inType;
	}

	/**
	 * Any Integer, including null, is stored. No range is checked here.
	 */
	public void setSourceBillType(final Integer sourceBillType) {
    // A plain int argument autoboxes to Integer here, so a call such as setSourceBillType(3)
    // compiles. The Long-typed setters in this class do not accept an int literal in the same way.
    this.sourceBillType = sourceBillType;
	}

	/**
	 * sourceBillId, sourceBillNo and sourceBillType are stored by separate setters. Nothing checks
	 * that the number belongs to the id or that the type matches either, so a caller that changes
	 * one must set the others itself if they are meant to agree.
	 */
	public void setSourceBillId(final Long sourceBillId) {
    this.sourceBillId = sourceBillId;
	}

	/**
	 * A null and an empty string are different values here. equals treats a null as equal only to
	 * another null, and in hashCode an empty string contributes 0, since "".hashCode() is 0, while
	 * a null contributes 43.
	 */
	public void setSourceBillNo(final String sourceBillNo) {
    this.sourceBillNo = sourceBillNo;
	}

	/**
	 * billStatus is stored without any check that the new state may follow the old one.
	 */
	public void setBillStatus(final Integer billStatus) {
    // Setting billStatus leaves receiveBillStatus and wmsStatus untouched. A caller that moves a
    // notice to a new state must update each of those status fields itself if they are meant to
    // follow.
    this.billStatus = billStatus;
	}

	/**
	 * Integer flag stored as given. Any value, not only 0 or 1, is accepted.
	 */
	public void setIsPassWms(final Integer isPassWms) {
    // Integer.hashCode of 0 is 0 and of 1 is 1, so this flag adds 0 or 1 to the running hash when
    // set to those values, and 43 when left null. Any other integer, including a negative one, is
    // stored and hashed the same way.
    this.isPassWms = isPassWms;
	}

	/**
	 * goodsOwner is a separate string from goodsOwnerName and goodsOwnerCode. Nothing here keeps
	 * them in step.
	 */
	public void setGoodsOwner(final String goodsOwner) {
    // The owner string is stored as given. equals compares it with String.equals, so two owners
    // written with different spacing or case count as different.
    this.goodsOwner = goodsOwner;
	}

	/**
	 * The Date reference is stored as given. Changing that Date object after this call also
	 * changes this DTO's equals, hashCode and toString results.
	 */
	public void setReceiveTime(final Date receiveTime) {
    this.receiveTime = receiveTime;
	}

	/**
	 * cpCSupplierId and supplierId are separate fields. Setting one leaves the other unchanged,
	 * and equals compares both.
	 */
	public void setCpCSupplierId(final Long cpCSupplierId) {
    // A null here is allowed even when supplierId is set, and the reverse holds too. equals
    // compares this field only against the other notice's cpCSupplierId.
    this.cpCSupplierId = cpCSupplierId;
	}

	/**
	 * Like setReceiveTime, this keeps the caller's Date object rather than a copy of its instant.
	 * A later setTime on that object changes orderTime here and shifts the hash of this notice.
	 */
	public void setOrderTime(final Date orderTime) {
    this.orderTime = orderTime;
	}

	/**
	 * Takes a Long, unlike the Integer status setters. A plain int literal does not autobox to
	 * Long, so a call like setWmsStatus(1) does not compile and needs 1L.
	 */
	public void setWmsStatus(final Long wmsStatus) {
    this.wmsStatus = wmsStatus;
	}

	/**
	 * The contact name is kept separate from sendMobile and sendPhone. Any of the three may be
	 * null independently, and each one is compared and hashed on its own.
	 */
	public void setSendName(final String sendName) {
    this.sendName = sendName;
	}

	/**
	 * Stored as given. This value also appears in toString output.
	 */
	public void setSendMobile(final String sendMobile) {
    this.sendMobile = sendMobile;
	}

	/**
	 * The number is kept as text exactly as given. No separators, spaces or prefixes are stripped,
	 * so "12-34" and "1234" compare unequal and hash differently.
	 */
	public void setSendPhone(final String sendPhone) {
    this.sendPhone = sendPhone;
	}

	/**
	 * Province, city and area each have an id, a code and a name set by their own setters. Nothing
	 * here checks that the city lies in the province or that the area lies in the city, and
	 * setting an id never fills the matching code or name.
	 */
	public void setCpCRegionProvinceId(final Long cpCRegionProvinceId) {
    this.cpCRegionProvinceId = cpCRegionProvinceId;
	}

	public void setCpCRegionProvinceEcode(final String cpCRegionProvinceEcode) {
    this.cpCRegionProvinceEcode = cpCRegionProvinceEcode;
	}

	public void setCpCRegionProvinceEname(final String cpCRegionProvinceEname) {
    this.cpCRegionProvinceEname = cpCRegionProvinceEname;
	}

	/**
	 * The city id is independent of the city code and name. The three are compared separately: the
	 * id among the Long fields near the start of equals, the code and name later among the
	 * strings.
	 */
	public void setCpCRegionCityId(final Long cpCRegionCityId) {
    this.cpCRegionCityId = cpCRegionCityId;
	}

	public void setCpCRegionCityEcode(final String cpCRegionCityEcode) {
    this.cpCRegionCityEcode = cpCRegionCityEcode;
	}

	public void setCpCRegionCityEname(final String cpCRegionCityEname) {
    this.cpCRegionCityEname = cpCRegionCityEname;
	}

	/**
	 * The area id is stored on its own. Leaving it null while setting the area code and name is
	 * allowed, and such a notice is unequal to one with the same code and name and a non-null id.
	 */
	public void setCpCRegionAreaId(final Long cpCRegionAreaId) {
    this.cpCRegionAreaId = cpCRegionAreaId;
	}

	public void setCpCRegionAreaEcode(final String cpCRegionAreaEcode) {
    this.cpCRegionAreaEcode = cpCRegionAreaEcode;
	}

	public void setCpCRegionAreaEname(final String cpCRegionAreaEname) {
    this.cpCRegionAreaEname = cpCRegionAreaEname;
	}

	/**
	 * The address is stored as given and printed in full by toString.
	 */
	public void setSendAddress(final String sendAddress) {
    this.sendAddress = sendAddress;
	}

	/**
	 * Held as a String, so a leading zero in a postal code such as "012345" survives, which a
	 * numeric type would drop. The value is not checked for length or digits.
	 */
	public void setSendZip(final String sendZip) {
    this.sendZip = sendZip;
	}

	/**
	 * The carrier id, code and name are independent of logisticNumber. Setting a new carrier id
	 * does not clear a tracking number recorded for another carrier.
	 */
	public void setCpCLogisticsId(final Long cpCLogisticsId) {
    this.cpCLogisticsId = cpCLogisticsId;
	}

	public void setCpCLogisticsEcode(final String cpCLogisticsEcode) {
    this.cpCLogisticsEcode = cpCLogisticsEcode;
	}

	public void setCpCLogisticsEname(final String cpCLogisticsEname) {
    this.cpCLogisticsEname = cpCLogisticsEname;
	}

	/**
	 * The tracking number is kept as text and compared character for character. Any whitespace a
	 * caller leaves in makes it differ from the same number without it.
	 */
	public void setLogisticNumber(final String logisticNumber) {
    this.logisticNumber = logisticNumber;
	}

	/**
	 * The shop id is a Long while cpCShopTitle is a String. Setting one does not affect the other,
	 * and both feed equals and hashCode.
	 */
	public void setCpCShopId(final Long cpCShopId) {
    this.cpCShopId = cpCShopId;
	}

	public void setCpCShopTitle(final String cpCShopTitle) {
    this.cpCShopTitle = cpCShopTitle;
	}

	/**
	 * sourcecode is a separate string from sourceBillNo and externalBillNo. All three take part in
	 * equals.
	 */
	public void setSourcecode(final String sourcecode) {
    this.sourcecode = sourcecode;
	}

	/**
	 * sellerRemark, buyerRemark and remark are three separate strings. All three take part in
	 * equality, so a notice whose remark was edited no longer equals its earlier copy, and all
	 * three appear in toString.
	 */
	public void setSellerRemark(final String sellerRemark) {
    this.sellerRemark = sellerRemark;
	}

	public void setBuyerRemark(final String buyerRemark) {
    this.buyerRemark = buyerRemark;
	}

	public void setRemark(final String remark) {
    this.remark = remark;
	}

	/**
	 * Stored as given; receiveBillStatus is independent of billStatus in this class.
	 */
	public void setReceiveBillStatus(final Integer receiveBillStatus) {
    this.receiveBillStatus = receiveBillStatus;
	}

	/**
	 * inTime is another Date held by reference. getInTime hands out that same object, so a change
	 * made through either side is visible on the other.
	 */
	public void setInTime(final Date inTime) {
    this.inTime = inTime;
	}

	/**
	 * Reserved value stored as given. It still takes part in equals and hashCode, so setting it
	 * changes equality.
	 */
	public void setReserveBigint01(final Long reserveBigint01) {
    this.reserveBigint01 = reserveBigint01;
	}

	/**
	 * Reserved string stored as given. It takes part in equals, hashCode and toString.
	 */
	public void setReserveVarchar02(final String reserveVarchar02) {
    this.reserveVarchar02 = reserveVarchar02;
	}

	/**
	 * billNo is not used as an identity key. Two notices with the same billNo are still unequal
	 * when any other field differs, including remarks, dates or reserved values.
	 */
	public void setBillNo(final String billNo) {
    this.billNo = billNo;
	}

	/**
	 * The bill date is a full Date instant, not a calendar day. Two notices dated the same day at
	 * different times of day are unequal.
	 */
	public void setBillDate(final Date billDate) {
    this.billDate = billDate;
	}

	/**
	 * noticesBillNo is separate from billNo. Setting one leaves the other unchanged.
	 */
	public void setNoticesBillNo(final String noticesBillNo) {
    this.noticesBillNo = noticesBillNo;
	}

	/**
	 * wmsBillNo is independent of isPassWms and wmsStatus. Setting a number here does not change
	 * either flag, and clearing it to null does not reset them.
	 */
	public void setWmsBillNo(final String wmsBillNo) {
    this.wmsBillNo = wmsBillNo;
	}

	/**
	 * Reserved value. Like every field, it takes part in equals and hashCode.
	 */
	public void setReserveBigint02(final Long reserveBigint02) {
    this.reserveBigint02 = reserveBigint02;
	}

	/**
	 * The external number is stored as given and compared on its own. A notice may carry both an
	 * externalBillNo and a sourcecode with different values.
	 */
	public void setExternalBillNo(final String externalBillNo) {
    this.externalBillNo = externalBillNo;
	}

	/**
	 * Stores the Date reference as given, like the other Date setters. Nothing here orders it
	 * against receiveTime or inTime.
	 */
	public void setEstimateInTime(final Date estimateInTime) {
    this.estimateInTime = estimateInTime;
	}

	/**
	 * goodsOwnerId is set independently of the goodsOwner strings. All of them take part in
	 * equals.
	 */
	public void setGoodsOwnerId(final Long goodsOwnerId) {
    this.goodsOwnerId = goodsOwnerId;
	}

	/**
	 * The owner name is independent of goodsOwnerId and goodsOwnerCode. Nothing fills it from the
	 * id.
	 */
	public void setGoodsOwnerName(final String goodsOwnerName) {
    this.goodsOwnerName = goodsOwnerName;
	}

	/**
	 * The owner code is stored exactly as given, without trimming or case folding, and it takes
	 * part in equality on its own.
	 */
	public void setGoodsOwnerCode(final String goodsOwnerCode) {
    this.goodsOwnerCode = goodsOwnerCode;
	}

	/**
	 * Independent of cpCSupplierId. Two notices with the same supplier in only one of the two
	 * fields are not equal.
	 */
	public void setSupplierId(final Long supplierId) {
    this.supplierId = supplierId;
	}

	/**
	 * The supplier name is set separately from supplierId and supplierCode. A mismatch between
	 * them is not detected here.
	 */
	public void setSupplierName(final String supplierName) {
    this.supplierName = supplierName;
	}

	public void setSupplierCode(final String supplierCode) {
    this.supplierCode = supplierCode;
	}

	/**
	 * Independent of ocMdmBelongCompanyId and destMdmCompanyId; each company id is set and
	 * compared on its own.
	 */
	public void setMdmBelongCompanyId(final Long mdmBelongCompanyId) {
    this.mdmBelongCompanyId = mdmBelongCompanyId;
	}

	/**
	 * This string is set separately from mdmBelongCompanyId. Changing it alone changes equality
	 * and the hash without touching the id.
	 */
	public void setMdmBelongCompany(final String mdmBelongCompany) {
    this.mdmBelongCompany = mdmBelongCompany;
	}

	/**
	 * Stored unchecked. A null outResultBillId equals only another null.
	 */
	public void setOutResultBillId(final Long outResultBillId) {
    this.outResultBillId = outResultBillId;
	}

	/**
	 * originalOrderNo, originalOrderTid and originalRetailOrderNo are three independent strings.
	 * Setting one never copies into the others, and each is compared on its own.
	 */
	public void setOriginalOrderNo(final String originalOrderNo) {
    this.originalOrderNo = originalOrderNo;
	}

	public void setOriginalOrderTid(final String originalOrderTid) {
    this.originalOrderTid = originalOrderTid;
	}

	public void setOriginalRetailOrderNo(final String originalRetailOrderNo) {
    this.originalRetailOrderNo = originalRetailOrderNo;
	}

	/**
	 * The customer id is a Long, while the customer code and name are Strings set by their own
	 * setters. None of them is derived from another.
	 */
	public void setCusCustomerId(final Long cusCustomerId) {
    this.cusCustomerId = cusCustomerId;
	}

	public void setCusCustomerCode(final String cusCustomerCode) {
    this.cusCustomerCode = cusCustomerCode;
	}

	public void setCusCustomerName(final String cusCustomerName) {
    this.cusCustomerName = cusCustomerName;
	}

	/**
	 * Stored as a String, unlike the Long customer and company ids. The value is kept exactly as
	 * given, with no trimming or numeric parsing.
	 */
	public void setOrgSalesmanId(final String orgSalesmanId) {
    this.orgSalesmanId = orgSalesmanId;
	}

	/**
	 * The salesman code is separate from orgSalesmanId. Both are Strings and both are compared
	 * exactly.
	 */
	public void setOrgSalesmanCode(final String orgSalesmanCode) {
    this.orgSalesmanCode = orgSalesmanCode;
	}

	public void setOrgSalesmanName(final String orgSalesmanName) {
    this.orgSalesmanName = orgSalesmanName;
	}

	/**
	 * A String like orgSalesmanId; compared exactly, with no trimming.
	 */
	public void setReturnOrgSalesmanId(final String returnOrgSalesmanId) {
    this.returnOrgSalesmanId = returnOrgSalesmanId;
	}

	/**
	 * The return salesman fields are independent of the orgSalesman fields. Setting one group
	 * leaves the other as it was, even when both name the same person.
	 */
	public void setReturnOrgSalesmanCode(final String returnOrgSalesmanCode) {
    this.returnOrgSalesmanCode = returnOrgSalesmanCode;
	}

	public void setReturnOrgSalesmanName(final String returnOrgSalesmanName) {
    this.returnOrgSalesmanName = returnOrgSalesmanName;
	}

	/**
	 * The department id here is a String, while orgSalesmanCauseDeptId is a Long. The two are
	 * separate fields, and setting one never fills the other.
	 */
	public void setOrgSalesmanDeptId(final String orgSalesmanDeptId) {
    this.orgSalesmanDeptId = orgSalesmanDeptId;
	}

	/**
	 * The department code is separate from orgSalesmanDeptId and from orgSalesmanCauseDeptCode.
	 * Each is compared on its own.
	 */
	public void setOrgSalesmanDeptCode(final String orgSalesmanDeptCode) {
    this.orgSalesmanDeptCode = orgSalesmanDeptCode;
	}

	public void setOrgSalesmanDeptName(final String orgSalesmanDeptName) {
    this.orgSalesmanDeptName = orgSalesmanDeptName;
	}

	/**
	 * The quantity is stored with whatever scale the caller used, and that scale takes part in
	 * equality.
	 */
	public void setTotReturnQty(final BigDecimal totReturnQty) {
    // Scale is kept, so new BigDecimal("2") and new BigDecimal("2.0") are both stored as given.
    // They compare equal with compareTo but not with equals, and equals is what this class uses.
    this.totReturnQty = totReturnQty;
	}

	/**
	 * Long, unlike the String orgSalesmanDeptId. equals compares the two department groups
	 * independently.
	 */
	public void setOrgSalesmanCauseDeptId(final Long orgSalesmanCauseDeptId) {
    this.orgSalesmanCauseDeptId = orgSalesmanCauseDeptId;
	}

	/**
	 * This cause department code is a separate String from orgSalesmanDeptCode. Nothing keeps the
	 * two department groups in step.
	 */
	public void setOrgSalesmanCauseDeptCode(final String orgSalesmanCauseDeptCode) {
    this.orgSalesmanCauseDeptCode = orgSalesmanCauseDeptCode;
	}

	public void setOrgSalesmanCauseDeptName(final String orgSalesmanCauseDeptName) {
    this.orgSalesmanCauseDeptName = orgSalesmanCauseDeptName;
	}

	/**
	 * Reserved string. It is compared, hashed and printed like any other field.
	 */
	public void setReserveVarchar08(final String reserveVarchar08) {
    this.reserveVarchar08 = reserveVarchar08;
	}

	/**
	 * ocMdmBelongCompanyId is separate from mdmBelongCompanyId. equals compares both, and neither
	 * setter fills the other.
	 */
	public void setOcMdmBelongCompanyId(final Long ocMdmBelongCompanyId) {
    this.ocMdmBelongCompanyId = ocMdmBelongCompanyId;
	}

	/**
	 * The name is set separately from ocMdmBelongCompanyId. A change to the id does not refresh
	 * the name.
	 */
	public void setOcMdmBelongCompanyName(final String ocMdmBelongCompanyName) {
    this.ocMdmBelongCompanyName = ocMdmBelongCompanyName;
	}

	/**
	 * The amount is stored as given, with no rounding or scale applied. Its scale then affects
	 * equals and hashCode.
	 */
	public void setRefundAmountAmt(final BigDecimal refundAmountAmt) {
    this.refundAmountAmt = refundAmountAmt;
	}

	/**
	 * reasonType and reasonTypeName are set separately. Nothing here keeps the name consistent
	 * with the code.
	 */
	public void setReasonType(final Integer reasonType) {
    this.reasonType = reasonType;
	}

	/**
	 * The name is stored as given. Setting it does not change reasonType, and equals compares the
	 * two fields independently.
	 */
	public void setReasonTypeName(final String reasonTypeName) {
    this.reasonTypeName = reasonTypeName;
	}

	/**
	 * destMdmCompanyId is a separate id from the two belong-company ids and takes part in equality
	 * on its own.
	 */
	public void setDestMdmCompanyId(final Long destMdmCompanyId) {
    this.destMdmCompanyId = destMdmCompanyId;
	}

	/**
	 * The target company code and name are set by their own setters, apart from destMdmCompanyId.
	 * Nothing here looks one up from another.
	 */
	public void setDestMdmCompanyCode(final String destMdmCompanyCode) {
    this.destMdmCompanyCode = destMdmCompanyCode;
	}

	public void setDestMdmCompanyName(final String destMdmCompanyName) {
    this.destMdmCompanyName = destMdmCompanyName;
	}

	/**
	 * paymentCurrencyId, code and name are set separately, and all three take part in equals.
	 */
	public void setPaymentCurrencyId(final Long paymentCurrencyId) {
    this.paymentCurrencyId = paymentCurrencyId;
	}

	/**
	 * The currency code is kept as text. A lower-case and an upper-case code compare unequal.
	 */
	public void setPaymentCurrencyCode(final String paymentCurrencyCode) {
    this.paymentCurrencyCode = paymentCurrencyCode;
	}

	public void setPaymentCurrencyName(final String paymentCurrencyName) {
    this.paymentCurrencyName = paymentCurrencyName;
	}

	/**
	 * The rate is stored as given. Nothing in this class derives totForexSettlementPrice from it,
	 * so both must be set by the caller.
	 */
	public void setPaymentExchangeRate(final BigDecimal paymentExchangeRate) {
    // Nothing rejects a rate of zero or a negative rate. Such a value is stored and compared like
    // any other.
    this.paymentExchangeRate = paymentExchangeRate;
	}

	/**
	 * Stored as given. This class does no currency conversion with paymentExchangeRate.
	 */
	public void setTotForexSettlementPrice(final BigDecimal totForexSettlementPrice) {
    // The settlement price keeps the caller's scale. A price set as 100 and one set as 100.00 make
    // two notices unequal.
    this.totForexSettlementPrice = totForexSettlementPrice;
	}

	/**
	 * Returns true only when the other object passes canEqual and every getter pair matches. The
	 * first mismatch returns false at once, so later getters are not called on either side.
	 */
	@Override
	public boolean equals(final Object o) {
    // The identity test returns true before any getter runs. Comparing an instance with itself
    // therefore skips the field-by-field comparison entirely.
    if (o == this) return true;
    // instanceof is false for null, so equals(null) returns false here without a separate null
    // test.
    if (!(o instanceof SgBPhyInNoticesSaveDto)) return false;
    // The cast cannot throw ClassCastException, because the instanceof test above has just passed.
    final SgBPhyInNoticesSaveDto other = (SgBPhyInNoticesSaveDto) o;
    // canEqual is asked of the other object, with this as the argument. A subclass that overrides
    // canEqual to accept only its own type therefore makes equals false in both directions, which
    // keeps equality symmetric between parent and child instances.
    if (!other.canEqual(this)) return false;
    // Values are read through the getters, not the fields, so a subclass that overrides a getter
    // changes what equals, hashCode and toString see. The numeric ids and types are compared first
    // and strings, dates and amounts later; the order only decides how early a mismatch returns,
    // never the result.
    final Object this$id = this.getId();
    final Object other$id = other.getId();
    // Two nulls count as equal and a null never equals a non-null. Every later check follows the
    // same rule.
    if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
    // Each pair is read into locals once, so each getter is called once per side per comparison.
    // The same read-then-compare pattern repeats for every later field.
    final Object this$cpCPhyWarehouseId = this.getCpCPhyWarehouseId();
    final Object other$cpCPhyWarehouseId = other.getCpCPhyWarehouseId();
    if (this$cpCPhyWarehouseId == null ? other$cpCPhyWarehouseId != null : !this$cpCPhyWarehouseId.equals(other$cpCPhyWarehouseId))
      return false;
    // inType and sourceBillType are Integer on both sides, so Integer.equals sees matching types
    // and compares the int values.
    final Object this$inType = this.getInType();
    final Object other$inType = other.getInType();
    if (this$inType == null ? other$inType != null : !this$inType.equals(other$inType)) return false;
    final Object this$sourceBillType = this.getSourceBillType();
    final Object other$sourceBillType = other.getSourceBillType();
    if (this$sourceBillType == null ? other$sourceBillType != null : !this$sourceBillType.equals(other$sourceBillType))
      return false;
    final Object this$sourceBillId = this.getSourceBillId();
    final Object other$sourceBillId = other.getSourceBillId();
    if (this$sourceBillId == null ? other$sourceBillId != null : !this$sourceBillId.equals(other$sourceBillId))
      return false;
    final Object this$billStatus = this.getBillStatus();
    final Object other$billStatus = other.getBillStatus();
    // Integer.equals compares the int values. Two separately boxed Integers of 200 therefore match
    // here even though == on them could be false outside the small-value cache that
    // Integer.valueOf keeps.
    if (this$billStatus == null ? other$billStatus != null : !this$billStatus.equals(other$billStatus)) return false;
    final Object this$isPassWms = this.getIsPassWms();
    final Object other$isPassWms = other.getIsPassWms();
    if (this$isPassWms == null ? other$isPassWms != null : !this$isPassWms.equals(other$isPassWms)) return false;
    // cpCSupplierId is compared here and supplierId further down. Each is compared only with the
    // same field of the other notice, never with each other.
    final Object this$cpCSupplierId = this.getCpCSupplierId();
    final Object other$cpCSupplierId = other.getCpCSupplierId();
    if (this$cpCSupplierId == null ? other$cpCSupplierId != null : !this$cpCSupplierId.equals(other$cpCSupplierId))
      return false;
    final Object this$wmsStatus = this.getWmsStatus();
    final Object other$wmsStatus = other.getWmsStatus();
    // wmsStatus is a Long while billStatus and receiveBillStatus are Integer. Long.equals never
    // matches an Integer, so the value held here is always a Long for the comparison to succeed.
    if (this$wmsStatus == null ? other$wmsStatus != null : !this$wmsStatus.equals(other$wmsStatus)) return false;
    // The region ids are compared here among the Long fields. Their codes and names come later
    // among the strings, so a notice with matching region ids but a different city name fails only
    // at that later check.
    final Object this$cpCRegionProvinceId = this.getCpCRegionProvinceId();
    final Object other$cpCRegionProvinceId = other.getCpCRegionProvinceId();
    if (this$cpCRegionProvinceId == null ? other$cpCRegionProvinceId != null : !this$cpCRegionProvinceId.equals(other$cpCRegionProvinceId))
      return false;
    final Object this$cpCRegionCityId = this.getCpCRegionCityId();
    final Object other$cpCRegionCityId = other.getCpCRegionCityId();
    if (this$cpCRegionCityId == null ? other$cpCRegionCityId != null : !this$cpCRegionCityId.equals(other$cpCRegionCityId))
      return false;
    final Object this$cpCRegionAreaId = this.getCpCRegionAreaId();
    final Object other$cpCRegionAreaId = other.getCpCRegionAreaId();
    if (this$cpCRegionAreaId == null ? other$cpCRegionAreaId != null : !this$cpCRegionAreaId.equals(other$cpCRegionAreaId))
      return false;
    final Object this$cpCLogisticsId = this.getCpCLogisticsId();
    final Object other$cpCLogisticsId = other.getCpCLogisticsId();
    if (this$cpCLogisticsId == null ? other$cpCLogisticsId != null : !this$cpCLogisticsId.equals(other$cpCLogisticsId))
      return false;
    final Object this$cpCShopId = this.getCpCShopId();
    final Object other$cpCShopId = other.getCpCShopId();
    if (this$cpCShopId == null ? other$cpCShopId != null : !this$cpCShopId.equals(other$cpCShopId)) return false;
    // receiveBillStatus is compared independently of billStatus. Two notices that agree on one
    // status and differ on the other are unequal.
    final Object this$receiveBillStatus = this.getReceiveBillStatus();
    final Object other$receiveBillStatus = other.getReceiveBillStatus();
    if (this$receiveBillStatus == null ? other$receiveBillStatus != null : !this$receiveBillStatus.equals(other$receiveBillStatus))
      return false;
    final Object this$reserveBigint01 = this.getReserveBigint01();
    final Object other$reserveBigint01 = other.getReserveBigint01();
    if (this$reserveBigint01 == null ? other$reserveBigint01 != null : !this$reserveBigint01.equals(other$reserveBigint01))
      return false;
    final Object this$reserveBigint02 = this.getReserveBigint02();
    final Object other$reserveBigint02 = other.getReserveBigint02();
    if (this$reserveBigint02 == null ? other$reserveBigint02 != null : !this$reserveBigint02.equals(other$reserveBigint02))
      return false;
    final Object this$goodsOwnerId = this.getGoodsOwnerId();
    final Object other$goodsOwnerId = other.getGoodsOwnerId();
    if (this$goodsOwnerId == null ? other$goodsOwnerId != null : !this$goodsOwnerId.equals(other$goodsOwnerId))
      return false;
    // supplierId is compared only with the other notice's supplierId. A supplier recorded in
    // cpCSupplierId on one side and in supplierId on the other fails one of the two checks.
    final Object this$supplierId = this.getSupplierId();
    final Object other$supplierId = other.getSupplierId();
    if (this$supplierId == null ? other$supplierId != null : !this$supplierId.equals(other$supplierId)) return false;
    final Object this$mdmBelongCompanyId = this.getMdmBelongCompanyId();
    final Object other$mdmBelongCompanyId = other.getMdmBelongCompanyId();
    if (this$mdmBelongCompanyId == null ? other$mdmBelongCompanyId != null : !this$mdmBelongCompanyId.equals(other$mdmBelongCompanyId))
      return false;
    final Object this$outResultBillId = this.getOutResultBillId();
    final Object other$outResultBillId = other.getOutResultBillId();
    if (this$outResultBillId == null ? other$outResultBillId != null : !this$outResultBillId.equals(other$outResultBillId))
      return false;
    final Object this$cusCustomerId = this.getCusCustomerId();
    final Object other$cusCustomerId = other.getCusCustomerId();
    if (this$cusCustomerId == null ? other$cusCustomerId != null : !this$cusCustomerId.equals(other$cusCustomerId))
      return false;
    // orgSalesmanCauseDeptId is the only department id compared as a Long. Its code and name are
    // compared much later, after the String department fields.
    final Object this$orgSalesmanCauseDeptId = this.getOrgSalesmanCauseDeptId();
    final Object other$orgSalesmanCauseDeptId = other.getOrgSalesmanCauseDeptId();
    if (this$orgSalesmanCauseDeptId == null ? other$orgSalesmanCauseDeptId != null : !this$orgSalesmanCauseDeptId.equals(other$orgSalesmanCauseDeptId))
      return false;
    final Object this$ocMdmBelongCompanyId = this.getOcMdmBelongCompanyId();
    final Object other$ocMdmBelongCompanyId = other.getOcMdmBelongCompanyId();
    if (this$ocMdmBelongCompanyId == null ? other$ocMdmBelongCompanyId != null : !this$ocMdmBelongCompanyId.equals(other$ocMdmBelongCompanyId))
      return false;
    // reasonType is compared as an Integer here. reasonTypeName is compared later as a String, so
    // code and name must both match.
    final Object this$reasonType = this.getReasonType();
    final Object other$reasonType = other.getReasonType();
    if (this$reasonType == null ? other$reasonType != null : !this$reasonType.equals(other$reasonType)) return false;
    final Object this$destMdmCompanyId = this.getDestMdmCompanyId();
    final Object other$destMdmCompanyId = other.getDestMdmCompanyId();
    if (this$destMdmCompanyId == null ? other$destMdmCompanyId != null : !this$destMdmCompanyId.equals(other$destMdmCompanyId))
      return false;
    // paymentCurrencyId is the last Long or Integer compared. From the next check on, the
    // comparisons cover Strings, Dates and BigDecimals.
    final Object this$paymentCurrencyId = this.getPaymentCurrencyId();
    final Object other$paymentCurrencyId = other.getPaymentCurrencyId();
    if (this$paymentCurrencyId == null ? other$paymentCurrencyId != null : !this$paymentCurrencyId.equals(other$paymentCurrencyId))
      return false;
    // From here String fields use String.equals, which is case-sensitive and compares every
    // character. For example, "wh01" and "WH01" differ.
    final Object this$cpCPhyWarehouseEcode = this.getCpCPhyWarehouseEcode();
    final Object other$cpCPhyWarehouseEcode = other.getCpCPhyWarehouseEcode();
    if (this$cpCPhyWarehouseEcode == null ? other$cpCPhyWarehouseEcode != null : !this$cpCPhyWarehouseEcode.equals(other$cpCPhyWarehouseEcode))
      return false;
    final Object this$cpCPhyWarehouseEname = this.getCpCPhyWarehouseEname();
    final Object other$cpCPhyWarehouseEname = other.getCpCPhyWarehouseEname();
    if (this$cpCPhyWarehouseEname == null ? other$cpCPhyWarehouseEname != null : !this$cpCPhyWarehouseEname.equals(other$cpCPhyWarehouseEname))
      return false;
    final Object this$sourceBillNo = this.getSourceBillNo();
    final Object other$sourceBillNo = other.getSourceBillNo();
    if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo))
      return false;
    final Object this$goodsOwner = this.getGoodsOwner();
    final Object other$goodsOwner = other.getGoodsOwner();
    if (this$goodsOwner == null ? other$goodsOwner != null : !this$goodsOwner.equals(other$goodsOwner)) return false;
    final Object this$receiveTime = this.getReceiveTime();
    final Object other$receiveTime = other.getReceiveTime();
    // Date.equals compares the millisecond instant only, so two Dates for the same moment are
    // equal whatever time zone they were built in.
    if (this$receiveTime == null ? other$receiveTime != null : !this$receiveTime.equals(other$receiveTime))
      return false;
    // Dates compare to the millisecond. Two order times in the same second but different
    // milliseconds make the notices unequal.
    final Object this$orderTime = this.getOrderTime();
    final Object other$orderTime = other.getOrderTime();
    if (this$orderTime == null ? other$orderTime != null : !this$orderTime.equals(other$orderTime)) return false;
    final Object this$sendName = this.getSendName();
    final Object other$sendName = other.getSendName();
    if (this$sendName == null ? other$sendName != null : !this$sendName.equals(other$sendName)) return false;
    // Contact strings are compared exactly. A mobile number written with and without a leading
    // plus sign, or with internal spaces, counts as different.
    final Object this$sendMobile = this.getSendMobile();
    final Object other$sendMobile = other.getSendMobile();
    if (this$sendMobile == null ? other$sendMobile != null : !this$sendMobile.equals(other$sendMobile)) return false;
    final Object this$sendPhone = this.getSendPhone();
    final Object other$sendPhone = other.getSendPhone();
    if (this$sendPhone == null ? other$sendPhone != null : !this$sendPhone.equals(other$sendPhone)) return false;
    // The region codes and names are compared here, after their ids were matched earlier.
    final Object this$cpCRegionProvinceEcode = this.getCpCRegionProvinceEcode();
    final Object other$cpCRegionProvinceEcode = other.getCpCRegionProvinceEcode();
    if (this$cpCRegionProvinceEcode == null ? other$cpCRegionProvinceEcode != null : !this$cpCRegionProvinceEcode.equals(other$cpCRegionProvinceEcode))
      return false;
    final Object this$cpCRegionProvinceEname = this.getCpCRegionProvinceEname();
    final Object other$cpCRegionProvinceEname = other.getCpCRegionProvinceEname();
    if (this$cpCRegionProvinceEname == null ? other$cpCRegionProvinceEname != null : !this$cpCRegionProvinceEname.equals(other$cpCRegionProvinceEname))
      return false;
    final Object this$cpCRegionCityEcode = this.getCpCRegionCityEcode();
    final Object other$cpCRegionCityEcode = other.getCpCRegionCityEcode();
    if (this$cpCRegionCityEcode == null ? other$cpCRegionCityEcode != null : !this$cpCRegionCityEcode.equals(other$cpCRegionCityEcode))
      return false;
    final Object this$cpCRegionCityEname = this.getCpCRegionCityEname();
    final Object other$cpCRegionCityEname = other.getCpCRegionCityEname();
    if (this$cpCRegionCityEname == null ? other$cpCRegionCityEname != null : !this$cpCRegionCityEname.equals(other$cpCRegionCityEname))
      return false;
    final Object this$cpCRegionAreaEcode = this.getCpCRegionAreaEcode();
    final Object other$cpCRegionAreaEcode = other.getCpCRegionAreaEcode();
    if (this$cpCRegionAreaEcode == null ? other$cpCRegionAreaEcode != null : !this$cpCRegionAreaEcode.equals(other$cpCRegionAreaEcode))
      return false;
    final Object this$cpCRegionAreaEname = this.getCpCRegionAreaEname();
    final Object other$cpCRegionAreaEname = other.getCpCRegionAreaEname();
    if (this$cpCRegionAreaEname == null ? other$cpCRegionAreaEname != null : !this$cpCRegionAreaEname.equals(other$cpCRegionAreaEname))
      return false;
    // The address is compared character for character, including any trailing space or line break
    // the caller left in.
    final Object this$sendAddress = this.getSendAddress();
    final Object other$sendAddress = other.getSendAddress();
    if (this$sendAddress == null ? other$sendAddress != null : !this$sendAddress.equals(other$sendAddress))
      return false;
    final Object this$sendZip = this.getSendZip();
    final Object other$sendZip = other.getSendZip();
    if (this$sendZip == null ? other$sendZip != null : !this$sendZip.equals(other$sendZip)) return false;
    final Object this$cpCLogisticsEcode = this.getCpCLogisticsEcode();
    final Object other$cpCLogisticsEcode = other.getCpCLogisticsEcode();
    if (this$cpCLogisticsEcode == null ? other$cpCLogisticsEcode != null : !this$cpCLogisticsEcode.equals(other$cpCLogisticsEcode))
      return false;
    final Object this$cpCLogisticsEname = this.getCpCLogisticsEname();
    final Object other$cpCLogisticsEname = other.getCpCLogisticsEname();
    if (this$cpCLogisticsEname == null ? other$cpCLogisticsEname != null : !this$cpCLogisticsEname.equals(other$cpCLogisticsEname))
      return false;
    // The tracking number must match exactly. A null on one side and an empty string on the other
    // count as different.
    final Object this$logisticNumber = this.getLogisticNumber();
    final Object other$logisticNumber = other.getLogisticNumber();
    if (this$logisticNumber == null ? other$logisticNumber != null : !this$logisticNumber.equals(other$logisticNumber))
      return false;
    final Object this$cpCShopTitle = this.getCpCShopTitle();
    final Object other$cpCShopTitle = other.getCpCShopTitle();
    if (this$cpCShopTitle == null ? other$cpCShopTitle != null : !this$cpCShopTitle.equals(other$cpCShopTitle))
      return false;
    final Object this$sourcecode = this.getSourcecode();
    final Object other$sourcecode = other.getSourcecode();
    if (this$sourcecode == null ? other$sourcecode != null : !this$sourcecode.equals(other$sourcecode)) return false;
    final Object this$sellerRemark = this.getSellerRemark();
    final Object other$sellerRemark = other.getSellerRemark();
    if (this$sellerRemark == null ? other$sellerRemark != null : !this$sellerRemark.equals(other$sellerRemark))
      return false;
    final Object this$buyerRemark = this.getBuyerRemark();
    final Object other$buyerRemark = other.getBuyerRemark();
    if (this$buyerRemark == null ? other$buyerRemark != null : !this$buyerRemark.equals(other$buyerRemark))
      return false;
    // The free-text remark takes part in equality, so any edit to it, even whitespace, separates
    // two notices.
    final Object this$remark = this.getRemark();
    final Object other$remark = other.getRemark();
    if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
    // inTime is compared as a millisecond instant, like the other Date fields.
    final Object this$inTime = this.getInTime();
    final Object other$inTime = other.getInTime();
    if (this$inTime == null ? other$inTime != null : !this$inTime.equals(other$inTime)) return false;
    final Object this$reserveVarchar02 = this.getReserveVarchar02();
    final Object other$reserveVarchar02 = other.getReserveVarchar02();
    if (this$reserveVarchar02 == null ? other$reserveVarchar02 != null : !this$reserveVarchar02.equals(other$reserveVarchar02))
      return false;
    // A matching billNo does not end the comparison. Every remaining field must still match.
    final Object this$billNo = this.getBillNo();
    final Object other$billNo = other.getBillNo();
    if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
    // billDate is a full instant, so two bill dates on the same calendar day but at different
    // times are unequal.
    final Object this$billDate = this.getBillDate();
    final Object other$billDate = other.getBillDate();
    if (this$billDate == null ? other$billDate != null : !this$billDate.equals(other$billDate)) return false;
    final Object this$noticesBillNo = this.getNoticesBillNo();
    final Object other$noticesBillNo = other.getNoticesBillNo();
    if (this$noticesBillNo == null ? other$noticesBillNo != null : !this$noticesBillNo.equals(other$noticesBillNo))
      return false;
    final Object this$wmsBillNo = this.getWmsBillNo();
    final Object other$wmsBillNo = other.getWmsBillNo();
    if (this$wmsBillNo == null ? other$wmsBillNo != null : !this$wmsBillNo.equals(other$wmsBillNo)) return false;
    final Object this$externalBillNo = this.getExternalBillNo();
    final Object other$externalBillNo = other.getExternalBillNo();
    if (this$externalBillNo == null ? other$externalBillNo != null : !this$externalBillNo.equals(other$externalBillNo))
      return false;
    // estimateInTime is compared as an instant, with no tolerance for small differences.
    final Object this$estimateInTime = this.getEstimateInTime();
    final Object other$estimateInTime = other.getEstimateInTime();
    if (this$estimateInTime == null ? other$estimateInTime != null : !this$estimateInTime.equals(other$estimateInTime))
      return false;
    // The owner name and code are compared after goodsOwnerId was matched among the Long fields.
    final Object this$goodsOwnerName = this.getGoodsOwnerName();
    final Object other$goodsOwnerName = other.getGoodsOwnerName();
    if (this$goodsOwnerName == null ? other$goodsOwnerName != null : !this$goodsOwnerName.equals(other$goodsOwnerName))
      return false;
    final Object this$goodsOwnerCode = this.getGoodsOwnerCode();
    final Object other$goodsOwnerCode = other.getGoodsOwnerCode();
    if (this$goodsOwnerCode == null ? other$goodsOwnerCode != null : !this$goodsOwnerCode.equals(other$goodsOwnerCode))
      return false;
    final Object this$supplierName = this.getSupplierName();
    final Object other$supplierName = other.getSupplierName();
    if (this$supplierName == null ? other$supplierName != null : !this$supplierName.equals(other$supplierName))
      return false;
    final Object this$supplierCode = this.getSupplierCode();
    final Object other$supplierCode = other.getSupplierCode();
    if (this$supplierCode == null ? other$supplierCode != null : !this$supplierCode.equals(other$supplierCode))
      return false;
    final Object this$mdmBelongCompany = this.getMdmBelongCompany();
    final Object other$mdmBelongCompany = other.getMdmBelongCompany();
    if (this$mdmBelongCompany == null ? other$mdmBelongCompany != null : !this$mdmBelongCompany.equals(other$mdmBelongCompany))
      return false;
    // The three original-order strings are compared one after another, each against the same field
    // on the other side.
    final Object this$originalOrderNo = this.getOriginalOrderNo();
    final Object other$originalOrderNo = other.getOriginalOrderNo();
    if (this$originalOrderNo == null ? other$originalOrderNo != null : !this$originalOrderNo.equals(other$originalOrderNo))
      return false;
    final Object this$originalOrderTid = this.getOriginalOrderTid();
    final Object other$originalOrderTid = other.getOriginalOrderTid();
    if (this$originalOrderTid == null ? other$originalOrderTid != null : !this$originalOrderTid.equals(other$originalOrderTid))
      return false;
    final Object this$originalRetailOrderNo = this.getOriginalRetailOrderNo();
    final Object other$originalRetailOrderNo = other.getOriginalRetailOrderNo();
    if (this$originalRetailOrderNo == null ? other$originalRetailOrderNo != null : !this$originalRetailOrderNo.equals(other$originalRetailOrderNo))
      return false;
    final Object this$cusCustomerCode = this.getCusCustomerCode();
    final Object other$cusCustomerCode = other.getCusCustomerCode();
    if (this$cusCustomerCode == null ? other$cusCustomerCode != null : !this$cusCustomerCode.equals(other$cusCustomerCode))
      return false;
    final Object this$cusCustomerName = this.getCusCustomerName();
    final Object other$cusCustomerName = other.getCusCustomerName();
    if (this$cusCustomerName == null ? other$cusCustomerName != null : !this$cusCustomerName.equals(other$cusCustomerName))
      return false;
    final Object this$orgSalesmanId = this.getOrgSalesmanId();
    final Object other$orgSalesmanId = other.getOrgSalesmanId();
    // orgSalesmanId is held and compared as a String, so "1" and "01" are different salesmen here,
    // and no trimming is applied.
    if (this$orgSalesmanId == null ? other$orgSalesmanId != null : !this$orgSalesmanId.equals(other$orgSalesmanId))
      return false;
    final Object this$orgSalesmanCode = this.getOrgSalesmanCode();
    final Object other$orgSalesmanCode = other.getOrgSalesmanCode();
    if (this$orgSalesmanCode == null ? other$orgSalesmanCode != null : !this$orgSalesmanCode.equals(other$orgSalesmanCode))
      return false;
    final Object this$orgSalesmanName = this.getOrgSalesmanName();
    final Object other$orgSalesmanName = other.getOrgSalesmanName();
    if (this$orgSalesmanName == null ? other$orgSalesmanName != null : !this$orgSalesmanName.equals(other$orgSalesmanName))
      return false;
    // returnOrgSalesmanId is a String like orgSalesmanId, so "1" and "01" differ here as well.
    final Object this$returnOrgSalesmanId = this.getReturnOrgSalesmanId();
    final Object other$returnOrgSalesmanId = other.getReturnOrgSalesmanId();
    if (this$returnOrgSalesmanId == null ? other$returnOrgSalesmanId != null : !this$returnOrgSalesmanId.equals(other$returnOrgSalesmanId))
      return false;
    final Object this$returnOrgSalesmanCode = this.getReturnOrgSalesmanCode();
    final Object other$returnOrgSalesmanCode = other.getReturnOrgSalesmanCode();
    if (this$returnOrgSalesmanCode == null ? other$returnOrgSalesmanCode != null : !this$returnOrgSalesmanCode.equals(other$returnOrgSalesmanCode))
      return false;
    final Object this$returnOrgSalesmanName = this.getReturnOrgSalesmanName();
    final Object other$returnOrgSalesmanName = other.getReturnOrgSalesmanName();
    if (this$returnOrgSalesmanName == null ? other$returnOrgSalesmanName != null : !this$returnOrgSalesmanName.equals(other$returnOrgSalesmanName))
      return false;
    // orgSalesmanDeptId is compared as text here, while orgSalesmanCauseDeptId was compared as a
    // Long earlier.
    final Object this$orgSalesmanDeptId = this.getOrgSalesmanDeptId();
    final Object other$orgSalesmanDeptId = other.getOrgSalesmanDeptId();
    if (this$orgSalesmanDeptId == null ? other$orgSalesmanDeptId != null : !this$orgSalesmanDeptId.equals(other$orgSalesmanDeptId))
      return false;
    final Object this$orgSalesmanDeptCode = this.getOrgSalesmanDeptCode();
    final Object other$orgSalesmanDeptCode = other.getOrgSalesmanDeptCode();
    if (this$orgSalesmanDeptCode == null ? other$orgSalesmanDeptCode != null : !this$orgSalesmanDeptCode.equals(other$orgSalesmanDeptCode))
      return false;
    final Object this$orgSalesmanDeptName = this.getOrgSalesmanDeptName();
    final Object other$orgSalesmanDeptName = other.getOrgSalesmanDeptName();
    if (this$orgSalesmanDeptName == null ? other$orgSalesmanDeptName != null : !this$orgSalesmanDeptName.equals(other$orgSalesmanDeptName))
      return false;
    final Object this$totReturnQty = this.getTotReturnQty();
    final Object other$totReturnQty = other.getTotReturnQty();
    // BigDecimal.equals also compares scale, so a quantity of 1.0 and one of 1.00 make two notices
    // unequal. Their hash codes at the matching hashCode line differ as well, so both methods stay
    // consistent.
    if (this$totReturnQty == null ? other$totReturnQty != null : !this$totReturnQty.equals(other$totReturnQty))
      return false;
    // The cause department code and name come after the quantity. The order only decides how early
    // a mismatch returns.
    final Object this$orgSalesmanCauseDeptCode = this.getOrgSalesmanCauseDeptCode();
    final Object other$orgSalesmanCauseDeptCode = other.getOrgSalesmanCauseDeptCode();
    if (this$orgSalesmanCauseDeptCode == null ? other$orgSalesmanCauseDeptCode != null : !this$orgSalesmanCauseDeptCode.equals(other$orgSalesmanCauseDeptCode))
      return false;
    final Object this$orgSalesmanCauseDeptName = this.getOrgSalesmanCauseDeptName();
    final Object other$orgSalesmanCauseDeptName = other.getOrgSalesmanCauseDeptName();
    if (this$orgSalesmanCauseDeptName == null ? other$orgSalesmanCauseDeptName != null : !this$orgSalesmanCauseDeptName.equals(other$orgSalesmanCauseDeptName))
      return false;
    final Object this$reserveVarchar08 = this.getReserveVarchar08();
    final Object other$reserveVarchar08 = other.getReserveVarchar08();
    if (this$reserveVarchar08 == null ? other$reserveVarchar08 != null : !this$reserveVarchar08.equals(other$reserveVarchar08))
      return false;
    final Object this$ocMdmBelongCompanyName = this.getOcMdmBelongCompanyName();
    final Object other$ocMdmBelongCompanyName = other.getOcMdmBelongCompanyName();
    if (this$ocMdmBelongCompanyName == null ? other$ocMdmBelongCompanyName != null : !this$ocMdmBelongCompanyName.equals(other$ocMdmBelongCompanyName))
      return false;
    final Object this$refundAmountAmt = this.getRefundAmountAmt();
    final Object other$refundAmountAmt = other.getRefundAmountAmt();
    // Scale counts here too: a refund of 10.5 and one of 10.50 are not equal.
    if (this$refundAmountAmt == null ? other$refundAmountAmt != null : !this$refundAmountAmt.equals(other$refundAmountAmt))
      return false;
    // The reason name is compared on its own. A matching reasonType does not excuse a different
    // name.
    final Object this$reasonTypeName = this.getReasonTypeName();
    final Object other$reasonTypeName = other.getReasonTypeName();
    if (this$reasonTypeName == null ? other$reasonTypeName != null : !this$reasonTypeName.equals(other$reasonTypeName))
      return false;
    final Object this$destMdmCompanyCode = this.getDestMdmCompanyCode();
    final Object other$destMdmCompanyCode = other.getDestMdmCompanyCode();
    if (this$destMdmCompanyCode == null ? other$destMdmCompanyCode != null : !this$destMdmCompanyCode.equals(other$destMdmCompanyCode))
      return false;
    final Object this$destMdmCompanyName = this.getDestMdmCompanyName();
    final Object other$destMdmCompanyName = other.getDestMdmCompanyName();
    if (this$destMdmCompanyName == null ? other$destMdmCompanyName != null : !this$destMdmCompanyName.equals(other$destMdmCompanyName))
      return false;
    // The currency code and name follow paymentCurrencyId, which was matched among the Long
    // fields.
    final Object this$paymentCurrencyCode = this.getPaymentCurrencyCode();
    final Object other$paymentCurrencyCode = other.getPaymentCurrencyCode();
    if (this$paymentCurrencyCode == null ? other$paymentCurrencyCode != null : !this$paymentCurrencyCode.equals(other$paymentCurrencyCode))
      return false;
    final Object this$paymentCurrencyName = this.getPaymentCurrencyName();
    final Object other$paymentCurrencyName = other.getPaymentCurrencyName();
    if (this$paymentCurrencyName == null ? other$paymentCurrencyName != null : !this$paymentCurrencyName.equals(other$paymentCurrencyName))
      return false;
    final Object this$paymentExchangeRate = this.getPaymentExchangeRate();
    final Object other$paymentExchangeRate = other.getPaymentExchangeRate();
    // Scale counts here too: a rate of 7.1 and one of 7.10 make the objects unequal.
    if (this$paymentExchangeRate == null ? other$paymentExchangeRate != null : !this$paymentExchangeRate.equals(other$paymentExchangeRate))
      return false;
    final Object this$totForexSettlementPrice = this.getTotForexSettlementPrice();
    final Object other$totForexSettlementPrice = other.getTotForexSettlementPrice();
    // Scale counts here too: 100 and 100.00 are different values for this comparison.
    if (this$totForexSettlementPrice == null ? other$totForexSettlementPrice != null : !this$totForexSettlementPrice.equals(other$totForexSettlementPrice))
      return false;
    // Reached only when every field compared above matched, or both sides held null.
    return true;
  }

  /**
   * Protected so that a subclass adding fields can override it together with equals. The
   * instanceof check also makes canEqual(null) false.
   */
  protected boolean canEqual(final Object other) {
    // Any SgBPhyInNoticesSaveDto, or any subclass instance that does not override canEqual, passes
    // this test.
    return other instanceof SgBPhyInNoticesSaveDto;
  }

  /**
   * Must stay in step with equals. Every field hashed here is also compared there; a field hashed
   * here but left out of equals would let equal objects hash differently.
   */
  @Override
	public int hashCode() {
    // Changing PRIME, the null constant 43, or the order of the fields below changes every hash
    // value but not correctness, because the same fields feed equals. For example, with id and
    // cpCPhyWarehouseId both null: 1*59+43 = 102, then 102*59+43 = 6061. After a few more fields
    // the product passes the int range and wraps silently. That is harmless, since only agreement
    // with equals matters.
    final int PRIME = 59;
    // Starting at 1 rather than 0, with an odd multiplier of 59, keeps the running value odd while
    // every field is null. A notice with all fields unset therefore never hashes to 0.
    int result = 1;
    final Object $id = this.getId();
    // A null field adds 43 rather than 0, so a null id and an id of 43L add the same amount here.
    // equals still tells them apart, so this only produces a collision.
    result = result * PRIME + ($id == null ? 43 : $id.hashCode());
    // With id 5L, Long.hashCode gives 5, so result is 1*59+5 = 64 after the id step. A null
    // warehouse id then gives 64*59+43 = 3819.
    final Object $cpCPhyWarehouseId = this.getCpCPhyWarehouseId();
    result = result * PRIME + ($cpCPhyWarehouseId == null ? 43 : $cpCPhyWarehouseId.hashCode());
    // Integer.hashCode is the value itself, so an inType of 2 adds 2 here. Both a null inType and
    // an inType of 43 add 43.
    final Object $inType = this.getInType();
    result = result * PRIME + ($inType == null ? 43 : $inType.hashCode());
    final Object $sourceBillType = this.getSourceBillType();
    result = result * PRIME + ($sourceBillType == null ? 43 : $sourceBillType.hashCode());
    // Long.hashCode folds the high 32 bits into the low ones. 0L and -1L both hash to 0, since -1L
    // XOR (-1L >>> 32) leaves zero in the low 32 bits, so they collide here though equals
    // separates them.
    final Object $sourceBillId = this.getSourceBillId();
    result = result * PRIME + ($sourceBillId == null ? 43 : $sourceBillId.hashCode());
    final Object $billStatus = this.getBillStatus();
    result = result * PRIME + ($billStatus == null ? 43 : $billStatus.hashCode());
    final Object $isPassWms = this.getIsPassWms();
    result = result * PRIME + ($isPassWms == null ? 43 : $isPassWms.hashCode());
    final Object $cpCSupplierId = this.getCpCSupplierId();
    result = result * PRIME + ($cpCSupplierId == null ? 43 : $cpCSupplierId.hashCode());
    // wmsStatus uses the same Long folding as the ids. A status of 1L adds 1, just as an Integer
    // status of 1 would.
    final Object $wmsStatus = this.getWmsStatus();
    result = result * PRIME + ($wmsStatus == null ? 43 : $wmsStatus.hashCode());
    final Object $cpCRegionProvinceId = this.getCpCRegionProvinceId();
    result = result * PRIME + ($cpCRegionProvinceId == null ? 43 : $cpCRegionProvinceId.hashCode());
    final Object $cpCRegionCityId = this.getCpCRegionCityId();
    result = result * PRIME + ($cpCRegionCityId == null ? 43 : $cpCRegionCityId.hashCode());
    final Object $cpCRegionAreaId = this.getCpCRegionAreaId();
    result = result * PRIME + ($cpCRegionAreaId == null ? 43 : $cpCRegionAreaId.hashCode());
    final Object $cpCLogisticsId = this.getCpCLogisticsId();
    result = result * PRIME + ($cpCLogisticsId == null ? 43 : $cpCLogisticsId.hashCode());
    final Object $cpCShopId = this.getCpCShopId();
    result = result * PRIME + ($cpCShopId == null ? 43 : $cpCShopId.hashCode());
    final Object $receiveBillStatus = this.getReceiveBillStatus();
    result = result * PRIME + ($receiveBillStatus == null ? 43 : $receiveBillStatus.hashCode());
    final Object $reserveBigint01 = this.getReserveBigint01();
    result = result * PRIME + ($reserveBigint01 == null ? 43 : $reserveBigint01.hashCode());
    final Object $reserveBigint02 = this.getReserveBigint02();
    result = result * PRIME + ($reserveBigint02 == null ? 43 : $reserveBigint02.hashCode());
    final Object $goodsOwnerId = this.getGoodsOwnerId();
    result = result * PRIME + ($goodsOwnerId == null ? 43 : $goodsOwnerId.hashCode());
    final Object $supplierId = this.getSupplierId();
    result = result * PRIME + ($supplierId == null ? 43 : $supplierId.hashCode());
    final Object $mdmBelongCompanyId = this.getMdmBelongCompanyId();
    result = result * PRIME + ($mdmBelongCompanyId == null ? 43 : $mdmBelongCompanyId.hashCode());
    final Object $outResultBillId = this.getOutResultBillId();
    result = result * PRIME + ($outResultBillId == null ? 43 : $outResultBillId.hashCode());
    final Object $cusCustomerId = this.getCusCustomerId();
    result = result * PRIME + ($cusCustomerId == null ? 43 : $cusCustomerId.hashCode());
    final Object $orgSalesmanCauseDeptId = this.getOrgSalesmanCauseDeptId();
    result = result * PRIME + ($orgSalesmanCauseDeptId == null ? 43 : $orgSalesmanCauseDeptId.hashCode());
    final Object $ocMdmBelongCompanyId = this.getOcMdmBelongCompanyId();
    result = result * PRIME + ($ocMdmBelongCompanyId == null ? 43 : $ocMdmBelongCompanyId.hashCode());
    final Object $reasonType = this.getReasonType();
    result = result * PRIME + ($reasonType == null ? 43 : $reasonType.hashCode());
    final Object $destMdmCompanyId = this.getDestMdmCompanyId();
    result = result * PRIME + ($destMdmCompanyId == null ? 43 : $destMdmCompanyId.hashCode());
    final Object $paymentCurrencyId = this.getPaymentCurrencyId();
    result = result * PRIME + ($paymentCurrencyId == null ? 43 : $paymentCurrencyId.hashCode());
    // String.hashCode sums the characters times powers of 31. An empty string hashes to 0, so an
    // empty code adds 0 while a null code adds 43.
    final Object $cpCPhyWarehouseEcode = this.getCpCPhyWarehouseEcode();
    result = result * PRIME + ($cpCPhyWarehouseEcode == null ? 43 : $cpCPhyWarehouseEcode.hashCode());
    final Object $cpCPhyWarehouseEname = this.getCpCPhyWarehouseEname();
    result = result * PRIME + ($cpCPhyWarehouseEname == null ? 43 : $cpCPhyWarehouseEname.hashCode());
    final Object $sourceBillNo = this.getSourceBillNo();
    result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
    final Object $goodsOwner = this.getGoodsOwner();
    result = result * PRIME + ($goodsOwner == null ? 43 : $goodsOwner.hashCode());
    // Date.hashCode XORs the high and low halves of getTime(). The epoch instant, whose getTime is
    // 0, hashes to 0, and a Date of 1000 milliseconds hashes to 1000.
    final Object $receiveTime = this.getReceiveTime();
    result = result * PRIME + ($receiveTime == null ? 43 : $receiveTime.hashCode());
    final Object $orderTime = this.getOrderTime();
    result = result * PRIME + ($orderTime == null ? 43 : $orderTime.hashCode());
    final Object $sendName = this.getSendName();
    result = result * PRIME + ($sendName == null ? 43 : $sendName.hashCode());
    final Object $sendMobile = this.getSendMobile();
    result = result * PRIME + ($sendMobile == null ? 43 : $sendMobile.hashCode());
    final Object $sendPhone = this.getSendPhone();
    result = result * PRIME + ($sendPhone == null ? 43 : $sendPhone.hashCode());
    final Object $cpCRegionProvinceEcode = this.getCpCRegionProvinceEcode();
    result = result * PRIME + ($cpCRegionProvinceEcode == null ? 43 : $cpCRegionProvinceEcode.hashCode());
    final Object $cpCRegionProvinceEname = this.getCpCRegionProvinceEname();
    result = result * PRIME + ($cpCRegionProvinceEname == null ? 43 : $cpCRegionProvinceEname.hashCode());
    final Object $cpCRegionCityEcode = this.getCpCRegionCityEcode();
    result = result * PRIME + ($cpCRegionCityEcode == null ? 43 : $cpCRegionCityEcode.hashCode());
    final Object $cpCRegionCityEname = this.getCpCRegionCityEname();
    result = result * PRIME + ($cpCRegionCityEname == null ? 43 : $cpCRegionCityEname.hashCode());
    final Object $cpCRegionAreaEcode = this.getCpCRegionAreaEcode();
    result = result * PRIME + ($cpCRegionAreaEcode == null ? 43 : $cpCRegionAreaEcode.hashCode());
    final Object $cpCRegionAreaEname = this.getCpCRegionAreaEname();
    result = result * PRIME + ($cpCRegionAreaEname == null ? 43 : $cpCRegionAreaEname.hashCode());
    final Object $sendAddress = this.getSendAddress();
    result = result * PRIME + ($sendAddress == null ? 43 : $sendAddress.hashCode());
    final Object $sendZip = this.getSendZip();
    result = result * PRIME + ($sendZip == null ? 43 : $sendZip.hashCode());
    final Object $cpCLogisticsEcode = this.getCpCLogisticsEcode();
    result = result * PRIME + ($cpCLogisticsEcode == null ? 43 : $cpCLogisticsEcode.hashCode());
    final Object $cpCLogisticsEname = this.getCpCLogisticsEname();
    result = result * PRIME + ($cpCLogisticsEname == null ? 43 : $cpCLogisticsEname.hashCode());
    final Object $logisticNumber = this.getLogisticNumber();
    result = result * PRIME + ($logisticNumber == null ? 43 : $logisticNumber.hashCode());
    final Object $cpCShopTitle = this.getCpCShopTitle();
    result = result * PRIME + ($cpCShopTitle == null ? 43 : $cpCShopTitle.hashCode());
    final Object $sourcecode = this.getSourcecode();
    result = result * PRIME + ($sourcecode == null ? 43 : $sourcecode.hashCode());
    final Object $sellerRemark = this.getSellerRemark();
    result = result * PRIME + ($sellerRemark == null ? 43 : $sellerRemark.hashCode());
    final Object $buyerRemark = this.getBuyerRemark();
    result = result * PRIME + ($buyerRemark == null ? 43 : $buyerRemark.hashCode());
    final Object $remark = this.getRemark();
    result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
    final Object $inTime = this.getInTime();
    result = result * PRIME + ($inTime == null ? 43 : $inTime.hashCode());
    final Object $reserveVarchar02 = this.getReserveVarchar02();
    result = result * PRIME + ($reserveVarchar02 == null ? 43 : $reserveVarchar02.hashCode());
    final Object $billNo = this.getBillNo();
    result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
    final Object $billDate = this.getBillDate();
    result = result * PRIME + ($billDate == null ? 43 : $billDate.hashCode());
    final Object $noticesBillNo = this.getNoticesBillNo();
    result = result * PRIME + ($noticesBillNo == null ? 43 : $noticesBillNo.hashCode());
    final Object $wmsBillNo = this.getWmsBillNo();
    result = result * PRIME + ($wmsBillNo == null ? 43 : $wmsBillNo.hashCode());
    final Object $externalBillNo = this.getExternalBillNo();
    result = result * PRIME + ($externalBillNo == null ? 43 : $externalBillNo.hashCode());
    final Object $estimateInTime = this.getEstimateInTime();
    result = result * PRIME + ($estimateInTime == null ? 43 : $estimateInTime.hashCode());
    final Object $goodsOwnerName = this.getGoodsOwnerName();
    result = result * PRIME + ($goodsOwnerName == null ? 43 : $goodsOwnerName.hashCode());
    final Object $goodsOwnerCode = this.getGoodsOwnerCode();
    result = result * PRIME + ($goodsOwnerCode == null ? 43 : $goodsOwnerCode.hashCode());
    final Object $supplierName = this.getSupplierName();
    result = result * PRIME + ($supplierName == null ? 43 : $supplierName.hashCode());
    final Object $supplierCode = this.getSupplierCode();
    result = result * PRIME + ($supplierCode == null ? 43 : $supplierCode.hashCode());
    final Object $mdmBelongCompany = this.getMdmBelongCompany();
    result = result * PRIME + ($mdmBelongCompany == null ? 43 : $mdmBelongCompany.hashCode());
    final Object $originalOrderNo = this.getOriginalOrderNo();
    result = result * PRIME + ($originalOrderNo == null ? 43 : $originalOrderNo.hashCode());
    final Object $originalOrderTid = this.getOriginalOrderTid();
    result = result * PRIME + ($originalOrderTid == null ? 43 : $originalOrderTid.hashCode());
    final Object $originalRetailOrderNo = this.getOriginalRetailOrderNo();
    result = result * PRIME + ($originalRetailOrderNo == null ? 43 : $originalRetailOrderNo.hashCode());
    final Object $cusCustomerCode = this.getCusCustomerCode();
    result = result * PRIME + ($cusCustomerCode == null ? 43 : $cusCustomerCode.hashCode());
    final Object $cusCustomerName = this.getCusCustomerName();
    result = result * PRIME + ($cusCustomerName == null ? 43 : $cusCustomerName.hashCode());
    // orgSalesmanId hashes as text. "1" has hash 49 and "01" has 48*31+49 = 1537, so the two ids
    // that equals separates also land apart here.
    final Object $orgSalesmanId = this.getOrgSalesmanId();
    result = result * PRIME + ($orgSalesmanId == null ? 43 : $orgSalesmanId.hashCode());
    final Object $orgSalesmanCode = this.getOrgSalesmanCode();
    result = result * PRIME + ($orgSalesmanCode == null ? 43 : $orgSalesmanCode.hashCode());
    final Object $orgSalesmanName = this.getOrgSalesmanName();
    result = result * PRIME + ($orgSalesmanName == null ? 43 : $orgSalesmanName.hashCode());
    final Object $returnOrgSalesmanId = this.getReturnOrgSalesmanId();
    result = result * PRIME + ($returnOrgSalesmanId == null ? 43 : $returnOrgSalesmanId.hashCode());
    final Object $returnOrgSalesmanCode = this.getReturnOrgSalesmanCode();
    result = result * PRIME + ($returnOrgSalesmanCode == null ? 43 : $returnOrgSalesmanCode.hashCode());
    final Object $returnOrgSalesmanName = this.getReturnOrgSalesmanName();
    result = result * PRIME + ($returnOrgSalesmanName == null ? 43 : $returnOrgSalesmanName.hashCode());
    final Object $orgSalesmanDeptId = this.getOrgSalesmanDeptId();
    result = result * PRIME + ($orgSalesmanDeptId == null ? 43 : $orgSalesmanDeptId.hashCode());
    final Object $orgSalesmanDeptCode = this.getOrgSalesmanDeptCode();
    result = result * PRIME + ($orgSalesmanDeptCode == null ? 43 : $orgSalesmanDeptCode.hashCode());
    final Object $orgSalesmanDeptName = this.getOrgSalesmanDeptName();
    result = result * PRIME + ($orgSalesmanDeptName == null ? 43 : $orgSalesmanDeptName.hashCode());
    final Object $totReturnQty = this.getTotReturnQty();
    result = result * PRIME + ($totReturnQty == null ? 43 : $totReturnQty.hashCode());
    final Object $orgSalesmanCauseDeptCode = this.getOrgSalesmanCauseDeptCode();
    result = result * PRIME + ($orgSalesmanCauseDeptCode == null ? 43 : $orgSalesmanCauseDeptCode.hashCode());
    final Object $orgSalesmanCauseDeptName = this.getOrgSalesmanCauseDeptName();
    result = result * PRIME + ($orgSalesmanCauseDeptName == null ? 43 : $orgSalesmanCauseDeptName.hashCode());
    final Object $reserveVarchar08 = this.getReserveVarchar08();
    result = result * PRIME + ($reserveVarchar08 == null ? 43 : $reserveVarchar08.hashCode());
    final Object $ocMdmBelongCompanyName = this.getOcMdmBelongCompanyName();
    result = result * PRIME + ($ocMdmBelongCompanyName == null ? 43 : $ocMdmBelongCompanyName.hashCode());
    final Object $refundAmountAmt = this.getRefundAmountAmt();
    result = result * PRIME + ($refundAmountAmt == null ? 43 : $refundAmountAmt.hashCode());
    final Object $reasonTypeName = this.getReasonTypeName();
    result = result * PRIME + ($reasonTypeName == null ? 43 : $reasonTypeName.hashCode());
    final Object $destMdmCompanyCode = this.getDestMdmCompanyCode();
    result = result * PRIME + ($destMdmCompanyCode == null ? 43 : $destMdmCompanyCode.hashCode());
    final Object $destMdmCompanyName = this.getDestMdmCompanyName();
    result = result * PRIME + ($destMdmCompanyName == null ? 43 : $destMdmCompanyName.hashCode());
    final Object $paymentCurrencyCode = this.getPaymentCurrencyCode();
    result = result * PRIME + ($paymentCurrencyCode == null ? 43 : $paymentCurrencyCode.hashCode());
    final Object $paymentCurrencyName = this.getPaymentCurrencyName();
    result = result * PRIME + ($paymentCurrencyName == null ? 43 : $paymentCurrencyName.hashCode());
    final Object $paymentExchangeRate = this.getPaymentExchangeRate();
    result = result * PRIME + ($paymentExchangeRate == null ? 43 : $paymentExchangeRate.hashCode());
    final Object $totForexSettlementPrice = this.getTotForexSettlementPrice();
    result = result * PRIME + ($totForexSettlementPrice == null ? 43 : $totForexSettlementPrice.hashCode());
    // The value is recomputed on every call rather than cached. It always reflects the fields at
    // the moment of the call, including any Date changed through a shared reference.
    return result;
  }
  /**
   * The getters return fields directly. equals, hashCode and toString all go through them rather
   * than the fields.
   */
  public Long getId() {
    return this.id;
	}
  public Long getCpCPhyWarehouseId() {
    return this.cpCPhyWarehouseId;
	}
  public String getCpCPhyWarehouseEcode() {
    return this.cpCPhyWarehouseEcode;
	}
  public String getCpCPhyWarehouseEname() {
    return this.cpCPhyWarehouseEname;
	}
  public Integer getInType() {
    return this.inType;
	}
  public Integer getSourceBillType() {
    return this.sourceBillType;
	}
  public Long getSourceBillId() {
    return this.sourceBillId;
	}
  public String getSourceBillNo() {
    return this.sourceBillNo;
	}
  /**
   * Returns null when the status was never set. Unboxing that result into an int, as in a switch
   * or an int assignment, then throws NullPointerException.
   */
  public Integer getBillStatus() {
    return this.billStatus;
	}
  public Integer getIsPassWms() {
    return this.isPassWms;
	}
  public String getGoodsOwner() {
    return this.goodsOwner;
	}
  /**
   * Returns the stored Date itself. Calling setTime on the result changes this DTO, including its
   * hash while it sits in a hash-based collection.
   */
  public Date getReceiveTime() {
    return this.receiveTime;
	}
  public Long getCpCSupplierId() {
    return this.cpCSupplierId;
	}
  /**
   * Returns the stored Date object itself, so a setTime on the result changes orderTime here too.
   */
  public Date getOrderTime() {
    return this.orderTime;
	}
  /**
   * Returns a Long. Calling getWmsStatus().equals(1) is false even when the status is 1, because 1
   * boxes to Integer, and it throws NullPointerException when the field is null.
   */
  public Long getWmsStatus() {
    return this.wmsStatus;
	}
  public String getSendName() {
    return this.sendName;
	}
  public String getSendMobile() {
    return this.sendMobile;
	}
  public String getSendPhone() {
    return this.sendPhone;
	}
  public Long getCpCRegionProvinceId() {
    return this.cpCRegionProvinceId;
	}
  public String getCpCRegionProvinceEcode() {
    return this.cpCRegionProvinceEcode;
	}
  public String getCpCRegionProvinceEname() {
    return this.cpCRegionProvinceEname;
	}
  public Long getCpCRegionCityId() {
    return this.cpCRegionCityId;
	}
  public String getCpCRegionCityEcode() {
    return this.cpCRegionCityEcode;
	}
  public String getCpCRegionCityEname() {
    return this.cpCRegionCityEname;
	}
  public Long getCpCRegionAreaId() {
    return this.cpCRegionAreaId;
	}
  public String getCpCRegionAreaEcode() {
    return this.cpCRegionAreaEcode;
	}
  public String getCpCRegionAreaEname() {
    return this.cpCRegionAreaEname;
	}
  public String getSendAddress() {
    return this.sendAddress;
	}
  public String getSendZip() {
    return this.sendZip;
	}
  public Long getCpCLogisticsId() {
    return this.cpCLogisticsId;
	}
  public String getCpCLogisticsEcode() {
    return this.cpCLogisticsEcode;
	}
  public String getCpCLogisticsEname() {
    return this.cpCLogisticsEname;
	}
  public String getLogisticNumber() {
    return this.logisticNumber;
	}
  public Long getCpCShopId() {
    return this.cpCShopId;
	}
  public String getCpCShopTitle() {
    return this.cpCShopTitle;
	}
  public String getSourcecode() {
    return this.sourcecode;
	}
  public String getSellerRemark() {
    return this.sellerRemark;
	}
  public String getBuyerRemark() {
    return this.buyerRemark;
	}
  public String getRemark() {
    return this.remark;
	}
  public Integer getReceiveBillStatus() {
    return this.receiveBillStatus;
	}
  /**
   * Returns the same Date object that setInTime received, not a copy.
   */
  public Date getInTime() {
    return this.inTime;
	}
  public Long getReserveBigint01() {
    return this.reserveBigint01;
	}
  public String getReserveVarchar02() {
    return this.reserveVarchar02;
	}
  public String getBillNo() {
    return this.billNo;
	}
  /**
   * The returned Date is the stored object, so changing it alters billDate and the hash of this
   * notice.
   */
  public Date getBillDate() {
    return this.billDate;
	}
  public String getNoticesBillNo() {
    return this.noticesBillNo;
	}
  public String getWmsBillNo() {
    return this.wmsBillNo;
	}
  public Long getReserveBigint02() {
    return this.reserveBigint02;
	}
  public String getExternalBillNo() {
    return this.externalBillNo;
	}
  public Date getEstimateInTime() {
    return this.estimateInTime;
	}
  public Long getGoodsOwnerId() {
    return this.goodsOwnerId;
	}
  public String getGoodsOwnerName() {
    return this.goodsOwnerName;
	}
  public String getGoodsOwnerCode() {
    return this.goodsOwnerCode;
	}
  public Long getSupplierId() {
    return this.supplierId;
	}
  public String getSupplierName() {
    return this.supplierName;
	}
  public String getSupplierCode() {
    return this.supplierCode;
	}
  public Long getMdmBelongCompanyId() {
    return this.mdmBelongCompanyId;
	}
  public String getMdmBelongCompany() {
    return this.mdmBelongCompany;
	}
  public Long getOutResultBillId() {
    return this.outResultBillId;
	}
  public String getOriginalOrderNo() {
    return this.originalOrderNo;
	}
  public String getOriginalOrderTid() {
    return this.originalOrderTid;
	}
  public String getOriginalRetailOrderNo() {
    return this.originalRetailOrderNo;
	}
  public Long getCusCustomerId() {
    return this.cusCustomerId;
	}
  public String getCusCustomerCode() {
    return this.cusCustomerCode;
	}
  public String getCusCustomerName() {
    return this.cusCustomerName;
	}
  /**
   * Returns the id as the String it was stored as. Callers that need a number must parse it
   * themselves, and parsing fails for any non-numeric content.
   */
  public String getOrgSalesmanId() {
    return this.orgSalesmanId;
	}
  public String getOrgSalesmanCode() {
    return this.orgSalesmanCode;
	}
  public String getOrgSalesmanName() {
    return this.orgSalesmanName;
	}
  public String getReturnOrgSalesmanId() {
    return this.returnOrgSalesmanId;
	}
  public String getReturnOrgSalesmanCode() {
    return this.returnOrgSalesmanCode;
	}
  public String getReturnOrgSalesmanName() {
    return this.returnOrgSalesmanName;
	}
  public String getOrgSalesmanDeptId() {
    return this.orgSalesmanDeptId;
	}
  public String getOrgSalesmanDeptCode() {
    return this.orgSalesmanDeptCode;
	}
  public String getOrgSalesmanDeptName() {
    return this.orgSalesmanDeptName;
	}
  /**
   * BigDecimal is immutable, so handing out the stored reference lets callers read the quantity
   * but not alter what is held here.
   */
  public BigDecimal getTotReturnQty() {
    return this.totReturnQty;
	}
  public Long getOrgSalesmanCauseDeptId() {
    return this.orgSalesmanCauseDeptId;
	}
  public String getOrgSalesmanCauseDeptCode() {
    return this.orgSalesmanCauseDeptCode;
	}
  public String getOrgSalesmanCauseDeptName() {
    return this.orgSalesmanCauseDeptName;
	}
  public String getReserveVarchar08() {
    return this.reserveVarchar08;
	}
  public Long getOcMdmBelongCompanyId() {
    return this.ocMdmBelongCompanyId;
	}
  public String getOcMdmBelongCompanyName() {
    return this.ocMdmBelongCompanyName;
	}
  public BigDecimal getRefundAmountAmt() {
    return this.refundAmountAmt;
	}
  /**
   * Returns null when no reason type was set. Comparing it with == against another boxed Integer
   * tests identity, not value; equals compares by value.
   */
  public Integer getReasonType() {
    return this.reasonType;
	}
  public String getReasonTypeName() {
    return this.reasonTypeName;
	}
  public Long getDestMdmCompanyId() {
    return this.destMdmCompanyId;
	}
  public String getDestMdmCompanyCode() {
    return this.destMdmCompanyCode;
	}
  public String getDestMdmCompanyName() {
    return this.destMdmCompanyName;
	}
  public Long getPaymentCurrencyId() {
    return this.paymentCurrencyId;
	}
  public String getPaymentCurrencyCode() {
    return this.paymentCurrencyCode;
	}
  public String getPaymentCurrencyName() {
    return this.paymentCurrencyName;
	}
  public BigDecimal getPaymentExchangeRate() {
    return this.paymentExchangeRate;
	}
  public BigDecimal getTotForexSettlementPrice() {
    return this.totForexSettlementPrice;
	}
  /**
   * Builds one line of the form SgBPhyInNoticesSaveDto(id=..., ...) with the class name written as
   * a literal, so a subclass prints the same prefix unless it overrides toString. Each getter is
   * called once, and the string is rebuilt on every call.
   */
  @Override
  public String toString() {
    // Lists every field in declaration order and prints nulls as "null". The contact name, phone
    // numbers, address and customer fields all appear, so any log line built from this string
    // carries them. Dates use Date.toString in the JVM default time zone. BigDecimal values use
    // BigDecimal.toString, which can give exponent form such as 1E+3.
    return "SgBPhyInNoticesSaveDto(id=" + this.getId() + ", cpCPhyWarehouseId=" + this.getCpCPhyWarehouseId() + ", cpCPhyWarehouseEcode="
        + this.getCpCPhyWarehouseEcode() + ", cpCPhyWarehouseEname=" + this.getCpCPhyWarehouseEname()
        + ", inType=" + this.getInType() + ", sourceBillType=" + this.getSourceBillType()
        + ", sourceBillId=" + this.getSourceBillId() + ", sourceBillNo=" + this.getSourceBillNo()
        + ", billStatus=" + this.getBillStatus() + ", isPassWms=" + this.getIsPassWms()
        + ", goodsOwner=" + this.getGoodsOwner() + ", receiveTime=" + this.getReceiveTime()
        + ", cpCSupplierId=" + this.getCpCSupplierId() + ", orderTime=" + this.getOrderTime()
        + ", wmsStatus=" + this.getWmsStatus() + ", sendName=" + this.getSendName()
        + ", sendMobile=" + this.getSendMobile() + ", sendPhone=" + this.getSendPhone()
        + ", cpCRegionProvinceId=" + this.getCpCRegionProvinceId() + ", cpCRegionProvinceEcode="
        + this.getCpCRegionProvinceEcode() + ", cpCRegionProvinceEname=" + this.getCpCRegionProvinceEname()
        + ", cpCRegionCityId=" + this.getCpCRegionCityId() + ", cpCRegionCityEcode="
        + this.getCpCRegionCityEcode() + ", cpCRegionCityEname=" + this.getCpCRegionCityEname()
        + ", cpCRegionAreaId=" + this.getCpCRegionAreaId() + ", cpCRegionAreaEcode="
        + this.getCpCRegionAreaEcode() + ", cpCRegionAreaEname=" + this.getCpCRegionAreaEname()
        + ", sendAddress=" + this.getSendAddress() + ", sendZip=" + this.getSendZip()
        + ", cpCLogisticsId=" + this.getCpCLogisticsId() + ", cpCLogisticsEcode="
        + this.getCpCLogisticsEcode() + ", cpCLogisticsEname=" + this.getCpCLogisticsEname()
        + ", logisticNumber=" + this.getLogisticNumber() + ", cpCShopId=" + this.getCpCShopId()
        + ", cpCShopTitle=" + this.getCpCShopTitle() + ", sourcecode=" + this.getSourcecode()
        + ", sellerRemark=" + this.getSellerRemark() + ", buyerRemark=" + this.getBuyerRemark()
        + ", remark=" + this.getRemark() + ", receiveBillStatus=" + this.getReceiveBillStatus()
        + ", inTime=" + this.getInTime() + ", reserveBigint01=" + this.getReserveBigint01()
        + ", reserveVarchar02=" + this.getReserveVarchar02() + ", billNo=" + this.getBillNo()
        + ", billDate=" + this.getBillDate() + ", noticesBillNo=" + this.getNoticesBillNo()
        + ", wmsBillNo=" + this.getWmsBillNo() + ", reserveBigint02=" + this.getReserveBigint02()
        + ", externalBillNo=" + this.getExternalBillNo() + ", estimateInTime=" + this.getEstimateInTime()
        + ", goodsOwnerId=" + this.getGoodsOwnerId() + ", goodsOwnerName=" + this.getGoodsOwnerName()
        + ", goodsOwnerCode=" + this.getGoodsOwnerCode() + ", supplierId=" + this.getSupplierId()
        + ", supplierName=" + this.getSupplierName() + ", supplierCode=" + this.getSupplierCode()
        + ", mdmBelongCompanyId=" + this.getMdmBelongCompanyId() + ", mdmBelongCompany="
        + this.getMdmBelongCompany() + ", outResultBillId=" + this.getOutResultBillId()
        + ", originalOrderNo=" + this.getOriginalOrderNo() + ", originalOrderTid="
        + this.getOriginalOrderTid() + ", originalRetailOrderNo=" + this.getOriginalRetailOrderNo()
        + ", cusCustomerId=" + this.getCusCustomerId() + ", cusCustomerCode=" + this.getCusCustomerCode()
        + ", cusCustomerName=" + this.getCusCustomerName() + ", orgSalesmanId=" + this.getOrgSalesmanId()
        + ", orgSalesmanCode=" + this.getOrgSalesmanCode() + ", orgSalesmanName=" + this.getOrgSalesmanName()
        + ", returnOrgSalesmanId=" + this.getReturnOrgSalesmanId() + ", returnOrgSalesmanCode="
        + this.getReturnOrgSalesmanCode() + ", returnOrgSalesmanName=" + this.getReturnOrgSalesmanName()
        + ", orgSalesmanDeptId=" + this.getOrgSalesmanDeptId() + ", orgSalesmanDeptCode="
        + this.getOrgSalesmanDeptCode() + ", orgSalesmanDeptName=" + this.getOrgSalesmanDeptName()
        + ", totReturnQty=" + this.getTotReturnQty() + ", orgSalesmanCauseDeptId="
        + this.getOrgSalesmanCauseDeptId() + ", orgSalesmanCauseDeptCode="
        + this.getOrgSalesmanCauseDeptCode() + ", orgSalesmanCauseDeptName="
        + this.getOrgSalesmanCauseDeptName() + ", reserveVarchar08=" + this.getReserveVarchar08()
        + ", ocMdmBelongCompanyId=" + this.getOcMdmBelongCompanyId() + ", ocMdmBelongCompanyName="
        + this.getOcMdmBelongCompanyName() + ", refundAmountAmt=" + this.getRefundAmountAmt()
        + ", reasonType=" + this.getReasonType() + ", reasonTypeName=" + this.getReasonTypeName()
        + ", destMdmCompanyId=" + this.getDestMdmCompanyId() + ", destMdmCompanyCode="
        + this.getDestMdmCompanyCode() + ", destMdmCompanyName=" + this.getDestMdmCompanyName()
        + ", paymentCurrencyId=" + this.getPaymentCurrencyId() + ", paymentCurrencyCode="
        + this.getPaymentCurrencyCode() + ", paymentCurrencyName=" + this.getPaymentCurrencyName()
        + ", paymentExchangeRate=" + this.getPaymentExchangeRate() + ", totForexSettlementPrice="
        + this.getTotForexSettlementPrice() + ")";
  }
}
