/*
 * Holds one logical transfer bill as a mutable bean for the sg_b_transfer table. It records the
 * origin and destination warehouse and store, the logistics details, the quantity totals, the
 * receiver's contact and address, and who performed each step and when. Values go in through the
 * setters and come back out of the getters exactly as they were stored. equals and hashCode read
 * the same declared fields through the getters, so equality depends on content and any change to a
 * field changes the hash. The annotations on the fields add business-log labels, exclusion flags
 * and four @EnDecryptField markers, which nothing in this class reads.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.EnDecryptField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 逻辑调拨单
 * </p>
 *
 */
@TableName("sg_b_transfer")
public class SgBTransfer extends BaseDo implements Serializable {

    /**
     * Maps to table sg_b_transfer. Under MyBatis-Plus default naming, each field maps to a column
     * by turning camelCase into underscores. For example, cpCPhyOrigWarehouseId becomes
     * cp_c_phy_orig_warehouse_id, so renaming a field renames the column it reads and writes. Keep
     * serialVersionUID at 1L while the serialized form stays compatible; changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */

    private Long id;

    /**
     * 订单编号
     */
    @BizLogField(fieldDesc = "订单编号")
    private Long orderNo;

    /**
     * 单据编号
     */
    @BizLogField(fieldDesc = "单据编号")
    private String billNo;

    /**
     * 单据日期
     */
    @BizLogField(fieldDesc = "单据日期", logValueParser = "DateTimeLogValueParser")
    private Date billDate;

    /**
     * 单据状态
     */
    @BizLogField(fieldDesc = "单据状态",logValueParser= "SelectorLogValueParser",parserParams="{0:'复制',1:'待审核',2:'已审核未发货',3:'部分发货未收货',4:'部分发货部分收货',5:'发货完成未收货',6:'发货完成部分收货',7:'发货完成收货完成',8:'已取消'}")
    private Integer billStatus;

    /**
     * 调拨种类
     */
    @BizLogField(fieldDesc = "调拨类型",logValueParser= "SelectorLogValueParser",parserParams="{1:'正常调拨',2:'差异调拨'}")
    private Integer transferType;

    /**
     * 发货人-实体仓ID
     */

    private Long cpCPhyOrigWarehouseId;

    /**
     * 发货人-实体仓ECODE
     */

    private String cpCPhyOrigWarehouseEcode;

    /**
     * 发货人-实体仓名称
     */
    @BizLogField(fieldDesc = "发货实体仓名称")
    private String cpCPhyOrigWarehouseEname;

    /**
     * 发货人-逻辑仓ID
     */
    @BizLogField(isExclude = true)
    private Long cpCOrigStoreId;

    /**
     * 发货人-逻辑仓ECODE
     */
    @BizLogField(isExclude = true)
    private String cpCOrigStoreEcode;

    /**
     * 发货人-逻辑仓名称
     */
    @BizLogField(fieldDesc = "发货逻辑仓名称")
    private String cpCOrigStoreEname;

    /**
     * 收货人-实体仓ID
     */
    @BizLogField(isExclude = true)
    private Long cpCPhyDestWarehouseId;

    /**
     * 收货人-实体仓ECODE
     */
    @BizLogField(isExclude = true)
    private String cpCPhyDestWarehouseEcode;

    /**
     * 收货人-实体仓名称
     */
    @BizLogField(fieldDesc = "收货实体仓名称")
    private String cpCPhyDestWarehouseEname;

    /**
     * 收货人-逻辑仓ID
     */
    @BizLogField(isExclude = true)
    private Long cpCDestStoreId;

    /**
     * 收货人-逻辑仓ECODE
     */
    @BizLogField(isExclude = true)
    private String cpCDestStoreEcode;

    /**
     * 收货人-逻辑仓名称
     */
    @BizLogField(fieldDesc = "收货逻辑仓名称")
    private String cpCDestStoreEname;

    /**
     * 出库日期
     */
    @BizLogField(fieldDesc = "出库日期")
    private Date outDate;

    /**
     * 入库日期
     */
    @BizLogField(fieldDesc = "入库日期")
    private Date inDate;

    /**
     * 是否系统自动执行入库
     */
    @BizLogField(isExclude = true)
    private String isAutoIn;

    /**
     * 是否系统自动执行出库
     */
    @BizLogField(isExclude = true)
    private String isAutoOut;

    /**
     * 备注信息
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /**
     * 物流方式
     */
    @BizLogField(isExclude = true)
    private Long transWay;

    /**
     * 物流公司ID
     */
    @BizLogField(isExclude = true)
    private Long cpCLogisticsId;

    /**
     * 物流公司ECODE
     */
    @BizLogField(isExclude = true)
    private String cpCLogisticsEcode;

    /**
     * 物流公司名称
     */
    @BizLogField(fieldDesc = "物流公司名称")
    private String cpCLogisticsEname;

    /**
     * 物流单号
     */
    @BizLogField(fieldDesc = "物流单号")
    private String transWayNo;

    /**
     * 物流备注
     */
    @BizLogField(isExclude = true)
    private String logisticsRemark;

    /**
     * 总数量
     */
    @BizLogField(isExclude = true)
    private BigDecimal totQty;

    /**
     * 出库总数量
     */
    @BizLogField(isExclude = true)
    private BigDecimal totQtyOut;

    /**
     * 入库总数量
     */
    @BizLogField(isExclude = true)
    private BigDecimal totQtyIn;

    /**
     * 出入库总数量差异
     */
    @BizLogField(isExclude = true)
    private BigDecimal totQtyDiff;

    /**
     * 收货人
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "收货人")
    private String receiverName;

    /**
     * 手机
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "收货人手机")
    private String receiverMobile;

    /**
     * 固话
     */
    @EnDecryptField
    @BizLogField(isExclude = true)
    private String receiverPhone;

    /**
     * 省级ID
     */
    @BizLogField(isExclude = true)
    private Long receiverProvinceId;

    /**
     * 省级ECODE
     */
    @BizLogField(isExclude = true)
    private String receiverProvinceEcode;

    /**
     * 省级名称
     */
    @BizLogField(fieldDesc = "收货人省名称")
    private String receiverProvinceEname;

    /**
     * 市级ID
     */
    @BizLogField(isExclude = true)
    private Long receiverCityId;

    /**
     * 市级ECODE
     */
    @BizLogField(isExclude = true)
    private String receiverCityEcode;

    /**
     * 市级名称
     */
    @BizLogField(fieldDesc = "收货人市名称")
    private String receiverCityEname;

    /**
     * 区级Id
     */
    @BizLogField(isExclude = true)
    private Long receiverDistrictId;

    /**
     * 区级ECODE
     */
    @BizLogField(isExclude = true)
    private String receiverDistrictEcode;

    /**
     * 区级名称
     */
    @BizLogField(fieldDesc = "收货人区名称")
    private String receiverDistrictEname;

    /**
     * 详细地址
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "详细地址")
    private String receiverAddress;

    /**
     * 邮政编码
     */
    @BizLogField(fieldDesc = "收货人邮编")
    private String receiverZip;

    /**
     * 出库状态
     */
    @BizLogField(isExclude = true)
    private Integer outStatus;

    /**
     * 出库人id
     */
    @BizLogField(isExclude = true)
    private Long outerId;

    /**
     * 出库人姓名
     */
    @BizLogField(fieldDesc = "出库人姓名")
    private String outerEname;

    /**
     * 出库人用户名
     */
    @BizLogField(fieldDesc = "出库人用户名")
    private String outerName;

    /**
     * 出库时间
     */
    @BizLogField(fieldDesc = "出库时间", logValueParser = "DateTimeLogValueParser")
    private Date outTime;

    /**
     * 入库状态
     */
    @BizLogField(isExclude = true)
    private Integer inStatus;

    /**
     * 入库人id
     */
    @BizLogField(isExclude = true)
    private Long inerId;

    /**
     * 入库人姓名
     */
    @BizLogField(fieldDesc = "入库人姓名")
    private String inerEname;

    /**
     * 入库人用户名
     */
    @BizLogField(isExclude = true)
    private String inerName;

    /**
     * 入库时间
     */
    @BizLogField(fieldDesc = "入库时间", logValueParser = "DateTimeLogValueParser")
    private Date inTime;

    /**
     * 提交人id
     */
    @BizLogField(isExclude = true)
    private Long statusId;

    /**
     * 提交人姓名
     */
    @BizLogField(fieldDesc = "提交人姓名")
    private String statusEname;

    /**
     * 提交人用户名
     */
    @BizLogField(isExclude = true)
    private String statusName;

    /**
     * 提交时间
     */
    @BizLogField(fieldDesc = "提交时间", logValueParser = "DateTimeLogValueParser")
    private Date statusTime;

    /**
     * 取消提交人id
     */
    @BizLogField(isExclude = true)
    private Long uncheckId;

    /**
     * 取消提交人姓名
     */
    @BizLogField(fieldDesc = "取消提交人姓名")
    private String uncheckEname;

    /**
     * 取消提交人用户名
     */
    @BizLogField(isExclude = true)
    private String uncheckName;

    /**
     * 取消提交时间
     */
    @BizLogField(fieldDesc = "取消提交时间", logValueParser = "DateTimeLogValueParser")
    private Date uncheckTime;

    /**
     * 作废人id
     */
    @BizLogField(isExclude = true)
    private Long delerId;

    /**
     * 作废人姓名
     */
    @BizLogField(fieldDesc = "作废人姓名")
    private String delerEname;

    /**
     * 作废人用户名
     */
    @BizLogField(isExclude = true)
    private String delerName;

    /**
     * 作废时间
     */
    @BizLogField(fieldDesc = "作废时间", logValueParser = "DateTimeLogValueParser")
    private Date delTime;

    /**
     * 出库通知单id
     */

    private Long sgPhyOutNoticesId;

    /**
     * 出库通知单号
     */
    @BizLogField(fieldDesc = "出库通知单编号")
    private String sgPhyOutNoticesBillNo;

    /**
     * 入库通知单Id
     */

    private Long sgBPhyInNoticesId;

    /**
     * 入库通知单号
     */
    @BizLogField(fieldDesc = "入库通知单编号")
    private String sgBPhyInNoticesNo;

    public Long getId() {
        return id;
    }

    /**
     * orderNo is a Long and billNo is a String, so the two identifiers follow different rules.
     * equals compares orderNo by numeric value and billNo by exact text.
     */
    public Long getOrderNo() {
        return orderNo;
    }

    /**
     * equals compares this value with String.equals, which is sensitive to case and whitespace.
     * For example, "TF01" and "TF01 " count as different bill numbers.
     */
    public String getBillNo() {
        return billNo;
    }

    /**
     * Returns the stored Date object itself, not a copy, and the same holds for every Date getter
     * here. Mutating the returned Date changes this entity in place, including its equals and
     * hashCode results.
     */
    public Date getBillDate() {
        // The value keeps full millisecond precision, and nothing in this class truncates it to a
        // calendar day. Its field also names DateTimeLogValueParser as its log parser.
        return billDate;
    }

    /**
     * The business-log labels cover codes 0 to 8, with 1 as awaiting review and 8 as cancelled.
     * The setter accepts any Integer, including null, so nothing in this class keeps the value
     * inside that range.
     */
    public Integer getBillStatus() {
        // A new instance returns null here. Unboxing it, as in int s = getBillStatus(), then
        // throws NullPointerException. Since == on two Integer objects compares references,
        // callers that compare statuses should use equals.
        return billStatus;
    }

    /**
     * The business-log labels define 1 as a normal transfer and 2 as a difference transfer. Any
     * other value passes through the setter unchecked.
     */
    public Integer getTransferType() {
        // A switch on the returned value throws NullPointerException when the value is null, which
        // is the state of any instance whose setTransferType was never called.
        return transferType;
    }

    public Long getCpCPhyOrigWarehouseId() {
        return cpCPhyOrigWarehouseId;
    }

    /**
     * The Ecode is stored separately from the id, and setting one never updates the other or the
     * Ename. A caller who changes the origin warehouse must set all three so they still describe
     * the same warehouse.
     */
    public String getCpCPhyOrigWarehouseEcode() {
        return cpCPhyOrigWarehouseEcode;
    }

    /**
     * This is the only member of the origin physical warehouse trio that has a fieldDesc log
     * label.
     */
    public String getCpCPhyOrigWarehouseEname() {
        return cpCPhyOrigWarehouseEname;
    }

    /**
     * The origin logical store trio follows the same pattern as the warehouse trio, except that
     * its id and Ecode are explicitly marked isExclude = true.
     */
    public Long getCpCOrigStoreId() {
        return cpCOrigStoreId;
    }

    /**
     * equals compares this value as text, after it has already compared every Long and Integer
     * field.
     */
    public String getCpCOrigStoreEcode() {
        return cpCOrigStoreEcode;
    }

    /**
     * This name has a business-log label, while the id and Ecode beside it are marked for
     * exclusion.
     */
    public String getCpCOrigStoreEname() {
        return cpCOrigStoreEname;
    }

    /**
     * The destination physical warehouse id takes part in equals, hashCode and toString, even
     * though its log annotation marks it isExclude = true.
     */
    public Long getCpCPhyDestWarehouseId() {
        return cpCPhyDestWarehouseId;
    }

    /**
     * This Ecode is stored separately from the destination id, and nothing in this class ties the
     * two together.
     */
    public String getCpCPhyDestWarehouseEcode() {
        return cpCPhyDestWarehouseEcode;
    }

    /**
     * This is the labelled member of the destination physical warehouse trio, and the only one of
     * the three with a fieldDesc.
     */
    public String getCpCPhyDestWarehouseEname() {
        return cpCPhyDestWarehouseEname;
    }

    /**
     * The destination logical store id is excluded from the log. It sits beside an Ecode and an
     * Ename that the caller must keep consistent with it.
     */
    public Long getCpCDestStoreId() {
        return cpCDestStoreId;
    }

    public String getCpCDestStoreEcode() {
        return cpCDestStoreEcode;
    }

    /**
     * Nothing in this class checks that the destination differs from the origin, so the same store
     * may be set on both sides.
     */
    public String getCpCDestStoreEname() {
        return cpCDestStoreEname;
    }

    /**
     * outDate and inDate each have a fieldDesc label but, unlike outTime and inTime, name no
     * logValueParser. All four are plain Date fields that equals compares to the millisecond.
     */
    public Date getOutDate() {
        return outDate;
    }

    /**
     * inDate is independent of inTime, so setting one leaves the other unchanged.
     */
    public Date getInDate() {
        return inDate;
    }

    /**
     * Held as a String rather than a Boolean, and the same is true of isAutoOut. equals compares
     * the exact text, so two spellings of the same flag compare unequal.
     */
    public String getIsAutoIn() {
        return isAutoIn;
    }

    /**
     * This field is marked isExclude = true, like isAutoIn. equals treats null, "" and any other
     * text as three distinct states, and in the hash null contributes 43 while "" contributes 0.
     */
    public String getIsAutoOut() {
        return isAutoOut;
    }

    /**
     * The remark has a log label. A null remark and an empty remark compare unequal, and they add
     * different amounts to the hash.
     */
    public String getRemark() {
        return remark;
    }

    /**
     * transWay is a Long code and transWayNo is a String. equals compares them separately, and
     * nothing links one to the other.
     */
    public Long getTransWay() {
        return transWay;
    }

    /**
     * The logistics company id and its Ecode are both marked isExclude = true, which leaves only
     * the Ename with a log label.
     */
    public Long getCpCLogisticsId() {
        return cpCLogisticsId;
    }

    /**
     * This Ecode is stored apart from cpCLogisticsId, so replacing the company means setting the
     * id, Ecode and Ename separately.
     */
    public String getCpCLogisticsEcode() {
        return cpCLogisticsEcode;
    }

    /**
     * This is the labelled member of the logistics company trio.
     */
    public String getCpCLogisticsEname() {
        return cpCLogisticsEname;
    }

    /**
     * transWayNo has a log label. It is text, so leading zeros are kept exactly as they were set.
     */
    public String getTransWayNo() {
        return transWayNo;
    }

    /**
     * This field is marked isExclude = true, so of the two free-text notes only remark has a log
     * label.
     */
    public String getLogisticsRemark() {
        return logisticsRemark;
    }

    /**
     * The value comes back with whatever scale it was set with. Nothing in this class checks
     * totQty against totQtyOut or totQtyIn, or requires any of them to be non-negative.
     */
    public BigDecimal getTotQty() {
        return totQty;
    }

    /**
     * This is the outbound total. Code that compares these totals elsewhere should use compareTo
     * rather than equals if 10 and 10.0 are meant to match.
     */
    public BigDecimal getTotQtyOut() {
        return totQtyOut;
    }

    /**
     * This is the inbound total. Like the other three quantity fields, it is marked isExclude =
     * true.
     */
    public BigDecimal getTotQtyIn() {
        return totQtyIn;
    }

    /**
     * Stored independently of totQtyOut and totQtyIn. No code in this class derives one from the
     * others, so whoever updates the in or out totals must also set this value.
     */
    public BigDecimal getTotQtyDiff() {
        // No sign convention is fixed here. For the same out and in totals, this class accepts 3,
        // -3 or null.
        return totQtyDiff;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    /**
     * Province, city and district each have an id, an Ecode and an Ename, and in each trio only
     * the Ename has a log label. Nothing in this class checks that the city belongs to the
     * province that is set.
     */
    public Long getReceiverProvinceId() {
        return receiverProvinceId;
    }

    public String getReceiverProvinceEcode() {
        return receiverProvinceEcode;
    }

    /**
     * This is the labelled province name. equals compares it after the receiver contact strings
     * and the province Ecode.
     */
    public String getReceiverProvinceEname() {
        return receiverProvinceEname;
    }

    /**
     * The city trio is set and compared independently of the province trio.
     */
    public Long getReceiverCityId() {
        return receiverCityId;
    }

    public String getReceiverCityEcode() {
        return receiverCityEcode;
    }

    public String getReceiverCityEname() {
        return receiverCityEname;
    }

    /**
     * equals compares the district id in its early numeric block, together with the province and
     * city ids.
     */
    public Long getReceiverDistrictId() {
        return receiverDistrictId;
    }

    public String getReceiverDistrictEcode() {
        return receiverDistrictEcode;
    }

    /**
     * This is the labelled district name, compared as exact text.
     */
    public String getReceiverDistrictEname() {
        return receiverDistrictEname;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverZip() {
        return receiverZip;
    }

    /**
     * This class defines no labels for outStatus. It is not derived from billStatus or from the
     * totals, and setting either of those leaves it unchanged.
     */
    public Integer getOutStatus() {
        return outStatus;
    }

    /**
     * The outbound group has an id, an Ename display name, a Name username and outTime. Here both
     * outerEname and outerName have log labels, whereas in the inbound group inerName is excluded.
     */
    public Long getOuterId() {
        return outerId;
    }

    public String getOuterEname() {
        return outerEname;
    }

    /**
     * This is the outbound username. It has a log label, unlike the usernames of the inbound,
     * submit, cancel-submit and void groups.
     */
    public String getOuterName() {
        return outerName;
    }

    /**
     * This field has a log label and names DateTimeLogValueParser, unlike outDate, which names no
     * parser.
     */
    public Date getOutTime() {
        return outTime;
    }

    /**
     * inStatus has the same shape as outStatus and is just as independent of billStatus.
     */
    public Integer getInStatus() {
        return inStatus;
    }

    /**
     * The inbound operator id is excluded from the log. In this group, inerEname and inTime have
     * labels.
     */
    public Long getInerId() {
        return inerId;
    }

    public String getInerEname() {
        return inerEname;
    }

    /**
     * This is the inbound username, marked isExclude = true, unlike outerName.
     */
    public String getInerName() {
        return inerName;
    }

    /**
     * inTime is paired with inDate, but the two are set independently.
     */
    public Date getInTime() {
        return inTime;
    }

    /**
     * Per its field comment, statusId identifies the submitting user. It is not related to
     * billStatus. The uncheck and deler groups follow the same pattern: an id, an Ename display
     * name, a Name username and a time. Each setter is independent, so a caller recording one of
     * these actions must set all four values itself.
     */
    public Long getStatusId() {
        return statusId;
    }

    /**
     * The submitter's display name has a log label, while statusName beside it is excluded.
     */
    public String getStatusEname() {
        return statusEname;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * This field has a log label and names DateTimeLogValueParser, like the time fields of the
     * other operator groups.
     */
    public Date getStatusTime() {
        return statusTime;
    }

    /**
     * The cancel-submission group has the same four-part shape as the submit group, and only
     * uncheckEname and uncheckTime have labels.
     */
    public Long getUncheckId() {
        return uncheckId;
    }

    public String getUncheckEname() {
        return uncheckEname;
    }

    public String getUncheckName() {
        return uncheckName;
    }

    public Date getUncheckTime() {
        return uncheckTime;
    }

    /**
     * The void group has the same shape, but its time field is named delTime rather than
     * delerTime, so its getter is getDelTime.
     */
    public Long getDelerId() {
        return delerId;
    }

    public String getDelerEname() {
        return delerEname;
    }

    public String getDelerName() {
        return delerName;
    }

    /**
     * This field has a log label and names DateTimeLogValueParser.
     */
    public Date getDelTime() {
        return delTime;
    }

    /**
     * The out-notice fields are prefixed sgPhy and use BillNo, while the in-notice fields are
     * prefixed sgBPhy and use No. Column names follow these spellings, so aligning the names would
     * change the mapped columns.
     */
    public Long getSgPhyOutNoticesId() {
        return sgPhyOutNoticesId;
    }

    /**
     * This is the labelled out-notice number, which equals compares as text.
     */
    public String getSgPhyOutNoticesBillNo() {
        return sgPhyOutNoticesBillNo;
    }

    public Long getSgBPhyInNoticesId() {
        return sgBPhyInNoticesId;
    }

    /**
     * This is the labelled in-notice number. Nothing in this class requires a notice id and its
     * number to be set together.
     */
    public String getSgBPhyInNoticesNo() {
        return sgBPhyInNoticesNo;
    }

    /**
     * Every setter stores its argument as given, with no null check, range check or defensive
     * copy. A Date passed in stays shared with the caller.
     */
    public void setId(final Long id) {
        // Any Long is stored here, including null, zero or a negative value.
        this.id = id;
    }

    public void setOrderNo(final Long orderNo) {
        this.orderNo = orderNo;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    public void setBillDate(final Date billDate) {
        this.billDate = billDate;
    }

    /**
     * A value without a log label, such as 9, is stored as given and then shows up in equals,
     * hashCode and toString like any other value.
     */
    public void setBillStatus(final Integer billStatus) {
        this.billStatus = billStatus;
    }

    public void setTransferType(final Integer transferType) {
        this.transferType = transferType;
    }

    /**
     * This setter updates only the id. The origin warehouse Ecode and Ename keep their previous
     * values until they are set separately.
     */
    public void setCpCPhyOrigWarehouseId(final Long cpCPhyOrigWarehouseId) {
        this.cpCPhyOrigWarehouseId = cpCPhyOrigWarehouseId;
    }

    public void setCpCPhyOrigWarehouseEcode(final String cpCPhyOrigWarehouseEcode) {
        this.cpCPhyOrigWarehouseEcode = cpCPhyOrigWarehouseEcode;
    }

    public void setCpCPhyOrigWarehouseEname(final String cpCPhyOrigWarehouseEname) {
        this.cpCPhyOrigWarehouseEname = cpCPhyOrigWarehouseEname;
    }

    public void setCpCOrigStoreId(final Long cpCOrigStoreId) {
        this.cpCOrigStoreId = cpCOrigStoreId;
    }

    public void setCpCOrigStoreEcode(final String cpCOrigStoreEcode) {
        this.cpCOrigStoreEcode = cpCOrigStoreEcode;
    }

    public void setCpCOrigStoreEname(final String cpCOrigStoreEname) {
        this.cpCOrigStoreEname = cpCOrigStoreEname;
    }

    /**
     * This setter updates only the destination warehouse id, leaving its Ecode and Ename as they
     * were.
     */
    public void setCpCPhyDestWarehouseId(final Long cpCPhyDestWarehouseId) {
        this.cpCPhyDestWarehouseId = cpCPhyDestWarehouseId;
    }

    public void setCpCPhyDestWarehouseEcode(final String cpCPhyDestWarehouseEcode) {
        this.cpCPhyDestWarehouseEcode = cpCPhyDestWarehouseEcode;
    }

    public void setCpCPhyDestWarehouseEname(final String cpCPhyDestWarehouseEname) {
        this.cpCPhyDestWarehouseEname = cpCPhyDestWarehouseEname;
    }

    public void setCpCDestStoreId(final Long cpCDestStoreId) {
        this.cpCDestStoreId = cpCDestStoreId;
    }

    public void setCpCDestStoreEcode(final String cpCDestStoreEcode) {
        this.cpCDestStoreEcode = cpCDestStoreEcode;
    }

    public void setCpCDestStoreEname(final String cpCDestStoreEname) {
        this.cpCDestStoreEname = cpCDestStoreEname;
    }

    public void setOutDate(final Date outDate) {
        this.outDate = outDate;
    }

    public void setInDate(final Date inDate) {
        this.inDate = inDate;
    }

    public void setIsAutoIn(final String isAutoIn) {
        this.isAutoIn = isAutoIn;
    }

    public void setIsAutoOut(final String isAutoOut) {
        this.isAutoOut = isAutoOut;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Changing transWay leaves transWayNo and the logistics company fields as they were.
     */
    public void setTransWay(final Long transWay) {
        this.transWay = transWay;
    }

    /**
     * This setter updates only the logistics company id, not its Ecode or Ename.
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

    public void setTransWayNo(final String transWayNo) {
        this.transWayNo = transWayNo;
    }

    public void setLogisticsRemark(final String logisticsRemark) {
        this.logisticsRemark = logisticsRemark;
    }

    /**
     * The value is stored with its scale unchanged, so calling setTotQty with 5.00 later compares
     * unequal to a bill that holds 5.
     */
    public void setTotQty(final BigDecimal totQty) {
        this.totQty = totQty;
    }

    /**
     * totQty, totQtyIn and totQtyDiff keep their current values when this total changes.
     */
    public void setTotQtyOut(final BigDecimal totQtyOut) {
        this.totQtyOut = totQtyOut;
    }

    public void setTotQtyIn(final BigDecimal totQtyIn) {
        this.totQtyIn = totQtyIn;
    }

    public void setTotQtyDiff(final BigDecimal totQtyDiff) {
        this.totQtyDiff = totQtyDiff;
    }

    public void setReceiverName(final String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverMobile(final String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverPhone(final String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    /**
     * This setter updates only the province id, so the province Ecode and Ename must be set
     * separately.
     */
    public void setReceiverProvinceId(final Long receiverProvinceId) {
        this.receiverProvinceId = receiverProvinceId;
    }

    public void setReceiverProvinceEcode(final String receiverProvinceEcode) {
        this.receiverProvinceEcode = receiverProvinceEcode;
    }

    public void setReceiverProvinceEname(final String receiverProvinceEname) {
        this.receiverProvinceEname = receiverProvinceEname;
    }

    public void setReceiverCityId(final Long receiverCityId) {
        this.receiverCityId = receiverCityId;
    }

    public void setReceiverCityEcode(final String receiverCityEcode) {
        this.receiverCityEcode = receiverCityEcode;
    }

    public void setReceiverCityEname(final String receiverCityEname) {
        this.receiverCityEname = receiverCityEname;
    }

    public void setReceiverDistrictId(final Long receiverDistrictId) {
        this.receiverDistrictId = receiverDistrictId;
    }

    public void setReceiverDistrictEcode(final String receiverDistrictEcode) {
        this.receiverDistrictEcode = receiverDistrictEcode;
    }

    public void setReceiverDistrictEname(final String receiverDistrictEname) {
        this.receiverDistrictEname = receiverDistrictEname;
    }

    /**
     * The address is stored as passed, including any surrounding whitespace, which equals then
     * compares too.
     */
    public void setReceiverAddress(final String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverZip(final String receiverZip) {
        this.receiverZip = receiverZip;
    }

    /**
     * Setting outStatus does not touch billStatus or inStatus.
     */
    public void setOutStatus(final Integer outStatus) {
        this.outStatus = outStatus;
    }

    public void setOuterId(final Long outerId) {
        this.outerId = outerId;
    }

    public void setOuterEname(final String outerEname) {
        this.outerEname = outerEname;
    }

    public void setOuterName(final String outerName) {
        this.outerName = outerName;
    }

    public void setOutTime(final Date outTime) {
        this.outTime = outTime;
    }

    public void setInStatus(final Integer inStatus) {
        this.inStatus = inStatus;
    }

    public void setInerId(final Long inerId) {
        this.inerId = inerId;
    }

    public void setInerEname(final String inerEname) {
        this.inerEname = inerEname;
    }

    public void setInerName(final String inerName) {
        this.inerName = inerName;
    }

    public void setInTime(final Date inTime) {
        this.inTime = inTime;
    }

    /**
     * This setter records only the submitter id, so the display name, username and time come from
     * their own setters.
     */
    public void setStatusId(final Long statusId) {
        this.statusId = statusId;
    }

    public void setStatusEname(final String statusEname) {
        this.statusEname = statusEname;
    }

    public void setStatusName(final String statusName) {
        this.statusName = statusName;
    }

    public void setStatusTime(final Date statusTime) {
        this.statusTime = statusTime;
    }

    public void setUncheckId(final Long uncheckId) {
        this.uncheckId = uncheckId;
    }

    public void setUncheckEname(final String uncheckEname) {
        this.uncheckEname = uncheckEname;
    }

    public void setUncheckName(final String uncheckName) {
        this.uncheckName = uncheckName;
    }

    public void setUncheckTime(final Date uncheckTime) {
        this.uncheckTime = uncheckTime;
    }

    /**
     * This setter records only the void operator id. delerEname, delerName and delTime have their
     * own setters.
     */
    public void setDelerId(final Long delerId) {
        this.delerId = delerId;
    }

    public void setDelerEname(final String delerEname) {
        this.delerEname = delerEname;
    }

    public void setDelerName(final String delerName) {
        this.delerName = delerName;
    }

    public void setDelTime(final Date delTime) {
        this.delTime = delTime;
    }

    /**
     * This setter stores the out-notice id without its number, which setSgPhyOutNoticesBillNo
     * sets.
     */
    public void setSgPhyOutNoticesId(final Long sgPhyOutNoticesId) {
        this.sgPhyOutNoticesId = sgPhyOutNoticesId;
    }

    public void setSgPhyOutNoticesBillNo(final String sgPhyOutNoticesBillNo) {
        this.sgPhyOutNoticesBillNo = sgPhyOutNoticesBillNo;
    }

    public void setSgBPhyInNoticesId(final Long sgBPhyInNoticesId) {
        this.sgBPhyInNoticesId = sgBPhyInNoticesId;
    }

    public void setSgBPhyInNoticesNo(final String sgBPhyInNoticesNo) {
        this.sgBPhyInNoticesNo = sgBPhyInNoticesNo;
    }

    /**
     * Compares only the fields declared in this class and never calls super.equals. Two instances
     * that differ only in fields inherited from BaseDo therefore compare equal. Every declared
     * field takes part, so equality is by full content, not by id: two rows with the same id but
     * different remarks are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        // Same reference means equal, with no field comparison needed.
        if (o == this) return true;
        // instanceof is false for null, so a null argument returns false here before any cast.
        if (!(o instanceof SgBTransfer)) return false;
        // The cast cannot fail, because the instanceof check above has already passed.
        final SgBTransfer other = (SgBTransfer) o;
        // Asks the other object whether it accepts this one. A subclass that narrows canEqual then
        // refuses equality in both directions, which keeps equals symmetric between this class and
        // that subclass.
        if (!other.canEqual(this)) return false;
        // Numeric id and status fields are compared first, then strings, dates and decimals. The
        // order only affects how early a mismatch returns. What must stay fixed is that the
        // compared field set matches the one used in hashCode.
        final Object this$id = this.getId();
        // Values are read through the getters, not the fields, so a subclass that overrides a
        // getter changes what equals compares.
        final Object other$id = other.getId();
        // Each step is null-safe: two nulls count as equal, one null against a value is unequal,
        // and otherwise the field's own equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        // Long.equals compares values. By contrast, == on two boxed Longs outside -128 to 127,
        // such as two separately boxed 1000L values, can be false.
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        final Object this$billStatus = this.getBillStatus();
        final Object other$billStatus = other.getBillStatus();
        // Integer.equals makes two status values of 1 equal whether or not they are the same
        // Integer object.
        if (this$billStatus == null ? other$billStatus != null : !this$billStatus.equals(other$billStatus))
            return false;
        final Object this$transferType = this.getTransferType();
        final Object other$transferType = other.getTransferType();
        // transferType is compared by value, so two null values count as equal here.
        if (this$transferType == null ? other$transferType != null : !this$transferType.equals(other$transferType))
            return false;
        final Object this$cpCPhyOrigWarehouseId = this.getCpCPhyOrigWarehouseId();
        final Object other$cpCPhyOrigWarehouseId = other.getCpCPhyOrigWarehouseId();
        // If the origin warehouse ids differ, equals returns here, before it reads any name or
        // code field.
        if (this$cpCPhyOrigWarehouseId == null ? other$cpCPhyOrigWarehouseId != null : !this$cpCPhyOrigWarehouseId.equals(other$cpCPhyOrigWarehouseId))
            return false;
        final Object this$cpCOrigStoreId = this.getCpCOrigStoreId();
        final Object other$cpCOrigStoreId = other.getCpCOrigStoreId();
        if (this$cpCOrigStoreId == null ? other$cpCOrigStoreId != null : !this$cpCOrigStoreId.equals(other$cpCOrigStoreId))
            return false;
        final Object this$cpCPhyDestWarehouseId = this.getCpCPhyDestWarehouseId();
        final Object other$cpCPhyDestWarehouseId = other.getCpCPhyDestWarehouseId();
        if (this$cpCPhyDestWarehouseId == null ? other$cpCPhyDestWarehouseId != null : !this$cpCPhyDestWarehouseId.equals(other$cpCPhyDestWarehouseId))
            return false;
        final Object this$cpCDestStoreId = this.getCpCDestStoreId();
        final Object other$cpCDestStoreId = other.getCpCDestStoreId();
        if (this$cpCDestStoreId == null ? other$cpCDestStoreId != null : !this$cpCDestStoreId.equals(other$cpCDestStoreId))
            return false;
        final Object this$transWay = this.getTransWay();
        final Object other$transWay = other.getTransWay();
        // transWay is compared as a Long here, while transWayNo is compared much later with the
        // string fields.
        if (this$transWay == null ? other$transWay != null : !this$transWay.equals(other$transWay)) return false;
        final Object this$cpCLogisticsId = this.getCpCLogisticsId();
        final Object other$cpCLogisticsId = other.getCpCLogisticsId();
        // The logistics company id is compared here, and its Ecode and Ename later in the string
        // block.
        if (this$cpCLogisticsId == null ? other$cpCLogisticsId != null : !this$cpCLogisticsId.equals(other$cpCLogisticsId))
            return false;
        final Object this$receiverProvinceId = this.getReceiverProvinceId();
        final Object other$receiverProvinceId = other.getReceiverProvinceId();
        // The province, city and district ids are compared one after another in this block.
        if (this$receiverProvinceId == null ? other$receiverProvinceId != null : !this$receiverProvinceId.equals(other$receiverProvinceId))
            return false;
        final Object this$receiverCityId = this.getReceiverCityId();
        final Object other$receiverCityId = other.getReceiverCityId();
        if (this$receiverCityId == null ? other$receiverCityId != null : !this$receiverCityId.equals(other$receiverCityId))
            return false;
        final Object this$receiverDistrictId = this.getReceiverDistrictId();
        final Object other$receiverDistrictId = other.getReceiverDistrictId();
        if (this$receiverDistrictId == null ? other$receiverDistrictId != null : !this$receiverDistrictId.equals(other$receiverDistrictId))
            return false;
        final Object this$outStatus = this.getOutStatus();
        final Object other$outStatus = other.getOutStatus();
        // outStatus is compared here as an Integer, separately from billStatus.
        if (this$outStatus == null ? other$outStatus != null : !this$outStatus.equals(other$outStatus)) return false;
        final Object this$outerId = this.getOuterId();
        final Object other$outerId = other.getOuterId();
        if (this$outerId == null ? other$outerId != null : !this$outerId.equals(other$outerId)) return false;
        final Object this$inStatus = this.getInStatus();
        final Object other$inStatus = other.getInStatus();
        if (this$inStatus == null ? other$inStatus != null : !this$inStatus.equals(other$inStatus)) return false;
        final Object this$inerId = this.getInerId();
        final Object other$inerId = other.getInerId();
        if (this$inerId == null ? other$inerId != null : !this$inerId.equals(other$inerId)) return false;
        final Object this$statusId = this.getStatusId();
        final Object other$statusId = other.getStatusId();
        // statusId is compared as the submitter id, separately from the billStatus value compared
        // earlier.
        if (this$statusId == null ? other$statusId != null : !this$statusId.equals(other$statusId)) return false;
        final Object this$uncheckId = this.getUncheckId();
        final Object other$uncheckId = other.getUncheckId();
        if (this$uncheckId == null ? other$uncheckId != null : !this$uncheckId.equals(other$uncheckId)) return false;
        final Object this$delerId = this.getDelerId();
        final Object other$delerId = other.getDelerId();
        if (this$delerId == null ? other$delerId != null : !this$delerId.equals(other$delerId)) return false;
        final Object this$sgPhyOutNoticesId = this.getSgPhyOutNoticesId();
        final Object other$sgPhyOutNoticesId = other.getSgPhyOutNoticesId();
        // The two notice ids close the numeric block. After them come the String, Date and
        // BigDecimal fields.
        if (this$sgPhyOutNoticesId == null ? other$sgPhyOutNoticesId != null : !this$sgPhyOutNoticesId.equals(other$sgPhyOutNoticesId))
            return false;
        final Object this$sgBPhyInNoticesId = this.getSgBPhyInNoticesId();
        final Object other$sgBPhyInNoticesId = other.getSgBPhyInNoticesId();
        if (this$sgBPhyInNoticesId == null ? other$sgBPhyInNoticesId != null : !this$sgBPhyInNoticesId.equals(other$sgBPhyInNoticesId))
            return false;
        final Object this$billNo = this.getBillNo();
        final Object other$billNo = other.getBillNo();
        // billNo is the first String compared. The comparison is case-sensitive, so "tf01" and
        // "TF01" differ.
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
        // Date.equals compares the millisecond value. A bill date at midnight and one at a later
        // time on the same day are therefore unequal.
        final Object this$billDate = this.getBillDate();
        final Object other$billDate = other.getBillDate();
        if (this$billDate == null ? other$billDate != null : !this$billDate.equals(other$billDate)) return false;
        final Object this$cpCPhyOrigWarehouseEcode = this.getCpCPhyOrigWarehouseEcode();
        final Object other$cpCPhyOrigWarehouseEcode = other.getCpCPhyOrigWarehouseEcode();
        // The Ecode must match exactly. Equal names with different codes still make the two bills
        // unequal.
        if (this$cpCPhyOrigWarehouseEcode == null ? other$cpCPhyOrigWarehouseEcode != null : !this$cpCPhyOrigWarehouseEcode.equals(other$cpCPhyOrigWarehouseEcode))
            return false;
        final Object this$cpCPhyOrigWarehouseEname = this.getCpCPhyOrigWarehouseEname();
        final Object other$cpCPhyOrigWarehouseEname = other.getCpCPhyOrigWarehouseEname();
        if (this$cpCPhyOrigWarehouseEname == null ? other$cpCPhyOrigWarehouseEname != null : !this$cpCPhyOrigWarehouseEname.equals(other$cpCPhyOrigWarehouseEname))
            return false;
        final Object this$cpCOrigStoreEcode = this.getCpCOrigStoreEcode();
        final Object other$cpCOrigStoreEcode = other.getCpCOrigStoreEcode();
        if (this$cpCOrigStoreEcode == null ? other$cpCOrigStoreEcode != null : !this$cpCOrigStoreEcode.equals(other$cpCOrigStoreEcode))
            return false;
        final Object this$cpCOrigStoreEname = this.getCpCOrigStoreEname();
        final Object other$cpCOrigStoreEname = other.getCpCOrigStoreEname();
        if (this$cpCOrigStoreEname == null ? other$cpCOrigStoreEname != null : !this$cpCOrigStoreEname.equals(other$cpCOrigStoreEname))
            return false;
        final Object this$cpCPhyDestWarehouseEcode = this.getCpCPhyDestWarehouseEcode();
        final Object other$cpCPhyDestWarehouseEcode = other.getCpCPhyDestWarehouseEcode();
        if (this$cpCPhyDestWarehouseEcode == null ? other$cpCPhyDestWarehouseEcode != null : !this$cpCPhyDestWarehouseEcode.equals(other$cpCPhyDestWarehouseEcode))
            return false;
        final Object this$cpCPhyDestWarehouseEname = this.getCpCPhyDestWarehouseEname();
        final Object other$cpCPhyDestWarehouseEname = other.getCpCPhyDestWarehouseEname();
        if (this$cpCPhyDestWarehouseEname == null ? other$cpCPhyDestWarehouseEname != null : !this$cpCPhyDestWarehouseEname.equals(other$cpCPhyDestWarehouseEname))
            return false;
        final Object this$cpCDestStoreEcode = this.getCpCDestStoreEcode();
        final Object other$cpCDestStoreEcode = other.getCpCDestStoreEcode();
        if (this$cpCDestStoreEcode == null ? other$cpCDestStoreEcode != null : !this$cpCDestStoreEcode.equals(other$cpCDestStoreEcode))
            return false;
        final Object this$cpCDestStoreEname = this.getCpCDestStoreEname();
        final Object other$cpCDestStoreEname = other.getCpCDestStoreEname();
        if (this$cpCDestStoreEname == null ? other$cpCDestStoreEname != null : !this$cpCDestStoreEname.equals(other$cpCDestStoreEname))
            return false;
        final Object this$outDate = this.getOutDate();
        final Object other$outDate = other.getOutDate();
        // outDate is compared by millisecond value, in the same way as billDate.
        if (this$outDate == null ? other$outDate != null : !this$outDate.equals(other$outDate)) return false;
        final Object this$inDate = this.getInDate();
        final Object other$inDate = other.getInDate();
        if (this$inDate == null ? other$inDate != null : !this$inDate.equals(other$inDate)) return false;
        final Object this$isAutoIn = this.getIsAutoIn();
        final Object other$isAutoIn = other.getIsAutoIn();
        // isAutoIn is compared as exact text, so "Y" and "y" are unequal.
        if (this$isAutoIn == null ? other$isAutoIn != null : !this$isAutoIn.equals(other$isAutoIn)) return false;
        final Object this$isAutoOut = this.getIsAutoOut();
        final Object other$isAutoOut = other.getIsAutoOut();
        if (this$isAutoOut == null ? other$isAutoOut != null : !this$isAutoOut.equals(other$isAutoOut)) return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        // A null remark and an empty remark make two bills unequal at this step.
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$cpCLogisticsEcode = this.getCpCLogisticsEcode();
        final Object other$cpCLogisticsEcode = other.getCpCLogisticsEcode();
        if (this$cpCLogisticsEcode == null ? other$cpCLogisticsEcode != null : !this$cpCLogisticsEcode.equals(other$cpCLogisticsEcode))
            return false;
        final Object this$cpCLogisticsEname = this.getCpCLogisticsEname();
        final Object other$cpCLogisticsEname = other.getCpCLogisticsEname();
        if (this$cpCLogisticsEname == null ? other$cpCLogisticsEname != null : !this$cpCLogisticsEname.equals(other$cpCLogisticsEname))
            return false;
        final Object this$transWayNo = this.getTransWayNo();
        final Object other$transWayNo = other.getTransWayNo();
        if (this$transWayNo == null ? other$transWayNo != null : !this$transWayNo.equals(other$transWayNo))
            return false;
        final Object this$logisticsRemark = this.getLogisticsRemark();
        final Object other$logisticsRemark = other.getLogisticsRemark();
        // logisticsRemark counts toward equality even though it is excluded from the log.
        if (this$logisticsRemark == null ? other$logisticsRemark != null : !this$logisticsRemark.equals(other$logisticsRemark))
            return false;
        // BigDecimal.equals also compares scale. For example, 5 and 5.00 are unequal here and
        // usually hash differently, even though compareTo would report them as equal. The same
        // applies to totQtyOut, totQtyIn and totQtyDiff.
        final Object this$totQty = this.getTotQty();
        final Object other$totQty = other.getTotQty();
        if (this$totQty == null ? other$totQty != null : !this$totQty.equals(other$totQty)) return false;
        final Object this$totQtyOut = this.getTotQtyOut();
        final Object other$totQtyOut = other.getTotQtyOut();
        if (this$totQtyOut == null ? other$totQtyOut != null : !this$totQtyOut.equals(other$totQtyOut)) return false;
        final Object this$totQtyIn = this.getTotQtyIn();
        final Object other$totQtyIn = other.getTotQtyIn();
        if (this$totQtyIn == null ? other$totQtyIn != null : !this$totQtyIn.equals(other$totQtyIn)) return false;
        final Object this$totQtyDiff = this.getTotQtyDiff();
        final Object other$totQtyDiff = other.getTotQtyDiff();
        if (this$totQtyDiff == null ? other$totQtyDiff != null : !this$totQtyDiff.equals(other$totQtyDiff))
            return false;
        // The four @EnDecryptField receiver fields are compared as raw strings. Two copies holding
        // the same receiver in different string forms compare unequal.
        final Object this$receiverName = this.getReceiverName();
        final Object other$receiverName = other.getReceiverName();
        if (this$receiverName == null ? other$receiverName != null : !this$receiverName.equals(other$receiverName))
            return false;
        final Object this$receiverMobile = this.getReceiverMobile();
        final Object other$receiverMobile = other.getReceiverMobile();
        if (this$receiverMobile == null ? other$receiverMobile != null : !this$receiverMobile.equals(other$receiverMobile))
            return false;
        final Object this$receiverPhone = this.getReceiverPhone();
        final Object other$receiverPhone = other.getReceiverPhone();
        if (this$receiverPhone == null ? other$receiverPhone != null : !this$receiverPhone.equals(other$receiverPhone))
            return false;
        final Object this$receiverProvinceEcode = this.getReceiverProvinceEcode();
        final Object other$receiverProvinceEcode = other.getReceiverProvinceEcode();
        // The region Ecode and Ename strings come after the receiver contact fields. The region
        // ids were compared earlier, in the numeric block.
        if (this$receiverProvinceEcode == null ? other$receiverProvinceEcode != null : !this$receiverProvinceEcode.equals(other$receiverProvinceEcode))
            return false;
        final Object this$receiverProvinceEname = this.getReceiverProvinceEname();
        final Object other$receiverProvinceEname = other.getReceiverProvinceEname();
        if (this$receiverProvinceEname == null ? other$receiverProvinceEname != null : !this$receiverProvinceEname.equals(other$receiverProvinceEname))
            return false;
        final Object this$receiverCityEcode = this.getReceiverCityEcode();
        final Object other$receiverCityEcode = other.getReceiverCityEcode();
        if (this$receiverCityEcode == null ? other$receiverCityEcode != null : !this$receiverCityEcode.equals(other$receiverCityEcode))
            return false;
        final Object this$receiverCityEname = this.getReceiverCityEname();
        final Object other$receiverCityEname = other.getReceiverCityEname();
        if (this$receiverCityEname == null ? other$receiverCityEname != null : !this$receiverCityEname.equals(other$receiverCityEname))
            return false;
        final Object this$receiverDistrictEcode = this.getReceiverDistrictEcode();
        final Object other$receiverDistrictEcode = other.getReceiverDistrictEcode();
        if (this$receiverDistrictEcode == null ? other$receiverDistrictEcode != null : !this$receiverDistrictEcode.equals(other$receiverDistrictEcode))
            return false;
        final Object this$receiverDistrictEname = this.getReceiverDistrictEname();
        final Object other$receiverDistrictEname = other.getReceiverDistrictEname();
        if (this$receiverDistrictEname == null ? other$receiverDistrictEname != null : !this$receiverDistrictEname.equals(other$receiverDistrictEname))
            return false;
        final Object this$receiverAddress = this.getReceiverAddress();
        final Object other$receiverAddress = other.getReceiverAddress();
        if (this$receiverAddress == null ? other$receiverAddress != null : !this$receiverAddress.equals(other$receiverAddress))
            return false;
        final Object this$receiverZip = this.getReceiverZip();
        final Object other$receiverZip = other.getReceiverZip();
        // The zip is compared as text, so "010000" and "10000" are unequal.
        if (this$receiverZip == null ? other$receiverZip != null : !this$receiverZip.equals(other$receiverZip))
            return false;
        final Object this$outerEname = this.getOuterEname();
        final Object other$outerEname = other.getOuterEname();
        if (this$outerEname == null ? other$outerEname != null : !this$outerEname.equals(other$outerEname))
            return false;
        final Object this$outerName = this.getOuterName();
        final Object other$outerName = other.getOuterName();
        if (this$outerName == null ? other$outerName != null : !this$outerName.equals(other$outerName)) return false;
        final Object this$outTime = this.getOutTime();
        final Object other$outTime = other.getOutTime();
        // outTime is compared separately from outDate, and the two need not agree.
        if (this$outTime == null ? other$outTime != null : !this$outTime.equals(other$outTime)) return false;
        final Object this$inerEname = this.getInerEname();
        final Object other$inerEname = other.getInerEname();
        if (this$inerEname == null ? other$inerEname != null : !this$inerEname.equals(other$inerEname)) return false;
        final Object this$inerName = this.getInerName();
        final Object other$inerName = other.getInerName();
        if (this$inerName == null ? other$inerName != null : !this$inerName.equals(other$inerName)) return false;
        final Object this$inTime = this.getInTime();
        final Object other$inTime = other.getInTime();
        if (this$inTime == null ? other$inTime != null : !this$inTime.equals(other$inTime)) return false;
        final Object this$statusEname = this.getStatusEname();
        final Object other$statusEname = other.getStatusEname();
        if (this$statusEname == null ? other$statusEname != null : !this$statusEname.equals(other$statusEname))
            return false;
        final Object this$statusName = this.getStatusName();
        final Object other$statusName = other.getStatusName();
        if (this$statusName == null ? other$statusName != null : !this$statusName.equals(other$statusName))
            return false;
        final Object this$statusTime = this.getStatusTime();
        final Object other$statusTime = other.getStatusTime();
        // statusTime is compared by millisecond value, like the other Date fields.
        if (this$statusTime == null ? other$statusTime != null : !this$statusTime.equals(other$statusTime))
            return false;
        final Object this$uncheckEname = this.getUncheckEname();
        final Object other$uncheckEname = other.getUncheckEname();
        if (this$uncheckEname == null ? other$uncheckEname != null : !this$uncheckEname.equals(other$uncheckEname))
            return false;
        final Object this$uncheckName = this.getUncheckName();
        final Object other$uncheckName = other.getUncheckName();
        if (this$uncheckName == null ? other$uncheckName != null : !this$uncheckName.equals(other$uncheckName))
            return false;
        final Object this$uncheckTime = this.getUncheckTime();
        final Object other$uncheckTime = other.getUncheckTime();
        if (this$uncheckTime == null ? other$uncheckTime != null : !this$uncheckTime.equals(other$uncheckTime))
            return false;
        final Object this$delerEname = this.getDelerEname();
        final Object other$delerEname = other.getDelerEname();
        if (this$delerEname == null ? other$delerEname != null : !this$delerEname.equals(other$delerEname))
            return false;
        final Object this$delerName = this.getDelerName();
        final Object other$delerName = other.getDelerName();
        if (this$delerName == null ? other$delerName != null : !this$delerName.equals(other$delerName)) return false;
        final Object this$delTime = this.getDelTime();
        final Object other$delTime = other.getDelTime();
        // delTime is compared by millisecond value, like the other Date fields.
        if (this$delTime == null ? other$delTime != null : !this$delTime.equals(other$delTime)) return false;
        final Object this$sgPhyOutNoticesBillNo = this.getSgPhyOutNoticesBillNo();
        final Object other$sgPhyOutNoticesBillNo = other.getSgPhyOutNoticesBillNo();
        if (this$sgPhyOutNoticesBillNo == null ? other$sgPhyOutNoticesBillNo != null : !this$sgPhyOutNoticesBillNo.equals(other$sgPhyOutNoticesBillNo))
            return false;
        final Object this$sgBPhyInNoticesNo = this.getSgBPhyInNoticesNo();
        final Object other$sgBPhyInNoticesNo = other.getSgBPhyInNoticesNo();
        // This is the last comparison, so a mismatch here is found only after every other field
        // has matched.
        if (this$sgBPhyInNoticesNo == null ? other$sgBPhyInNoticesNo != null : !this$sgBPhyInNoticesNo.equals(other$sgBPhyInNoticesNo))
            return false;
        // Reached only when every declared field matched under the null-safe rule above.
        return true;
    }

    /**
     * Part of the symmetric-equality pattern used by equals. A subclass that adds its own fields
     * to equals should override this to accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SgBTransfer;
    }

    /**
     * Uses exactly the fields that equals compares, so equal objects always produce equal hashes.
     * Adding a field to one method but not the other breaks HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {
        // Each field folds in as result * 59 + fieldHash. A null field contributes 43, so a null
        // Integer hashes differently from Integer 0, which contributes 0.
        final int PRIME = 59;
        // Starting at 1 means a null id still mixes in: result becomes 1 * 59 + 43 = 102, not
        // plain 43.
        int result = 1;
        final Object $id = this.getId();
        // Worked example: with id = 5L, result = 1 * 59 + 5 = 64. If orderNo is then null, result
        // = 64 * 59 + 43 = 3819. Later steps overflow int and wrap silently, which is harmless for
        // a hash.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $orderNo = this.getOrderNo();
        // Long.hashCode is (int)(v ^ (v >>> 32)). Both orderNo 4294967296 and orderNo 1 therefore
        // contribute 1 at this step, and only equals tells them apart.
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $billStatus = this.getBillStatus();
        // Integer.hashCode is the value itself, so a billStatus of 2 adds 2 after the multiply.
        result = result * PRIME + ($billStatus == null ? 43 : $billStatus.hashCode());
        final Object $transferType = this.getTransferType();
        // Because a null contributes 43, a transferType of 43 adds the same amount as a null one,
        // although equals distinguishes the two.
        result = result * PRIME + ($transferType == null ? 43 : $transferType.hashCode());
        final Object $cpCPhyOrigWarehouseId = this.getCpCPhyOrigWarehouseId();
        // Each warehouse and store id folds in with the same Long hash rule as orderNo.
        result = result * PRIME + ($cpCPhyOrigWarehouseId == null ? 43 : $cpCPhyOrigWarehouseId.hashCode());
        final Object $cpCOrigStoreId = this.getCpCOrigStoreId();
        result = result * PRIME + ($cpCOrigStoreId == null ? 43 : $cpCOrigStoreId.hashCode());
        final Object $cpCPhyDestWarehouseId = this.getCpCPhyDestWarehouseId();
        result = result * PRIME + ($cpCPhyDestWarehouseId == null ? 43 : $cpCPhyDestWarehouseId.hashCode());
        final Object $cpCDestStoreId = this.getCpCDestStoreId();
        result = result * PRIME + ($cpCDestStoreId == null ? 43 : $cpCDestStoreId.hashCode());
        final Object $transWay = this.getTransWay();
        result = result * PRIME + ($transWay == null ? 43 : $transWay.hashCode());
        final Object $cpCLogisticsId = this.getCpCLogisticsId();
        result = result * PRIME + ($cpCLogisticsId == null ? 43 : $cpCLogisticsId.hashCode());
        final Object $receiverProvinceId = this.getReceiverProvinceId();
        result = result * PRIME + ($receiverProvinceId == null ? 43 : $receiverProvinceId.hashCode());
        final Object $receiverCityId = this.getReceiverCityId();
        result = result * PRIME + ($receiverCityId == null ? 43 : $receiverCityId.hashCode());
        final Object $receiverDistrictId = this.getReceiverDistrictId();
        result = result * PRIME + ($receiverDistrictId == null ? 43 : $receiverDistrictId.hashCode());
        final Object $outStatus = this.getOutStatus();
        result = result * PRIME + ($outStatus == null ? 43 : $outStatus.hashCode());
        final Object $outerId = this.getOuterId();
        result = result * PRIME + ($outerId == null ? 43 : $outerId.hashCode());
        final Object $inStatus = this.getInStatus();
        result = result * PRIME + ($inStatus == null ? 43 : $inStatus.hashCode());
        final Object $inerId = this.getInerId();
        result = result * PRIME + ($inerId == null ? 43 : $inerId.hashCode());
        final Object $statusId = this.getStatusId();
        // statusId folds in as a Long id, separately from the billStatus hashed earlier.
        result = result * PRIME + ($statusId == null ? 43 : $statusId.hashCode());
        final Object $uncheckId = this.getUncheckId();
        result = result * PRIME + ($uncheckId == null ? 43 : $uncheckId.hashCode());
        final Object $delerId = this.getDelerId();
        result = result * PRIME + ($delerId == null ? 43 : $delerId.hashCode());
        final Object $sgPhyOutNoticesId = this.getSgPhyOutNoticesId();
        result = result * PRIME + ($sgPhyOutNoticesId == null ? 43 : $sgPhyOutNoticesId.hashCode());
        final Object $sgBPhyInNoticesId = this.getSgBPhyInNoticesId();
        // The last numeric field is folded in here. From the next step on, the hash takes in
        // String, Date and BigDecimal values.
        result = result * PRIME + ($sgBPhyInNoticesId == null ? 43 : $sgBPhyInNoticesId.hashCode());
        final Object $billNo = this.getBillNo();
        // String.hashCode gives 0 for "" and 65 for "A". An empty billNo and a null billNo
        // therefore add 0 and 43.
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        final Object $billDate = this.getBillDate();
        // Date.hashCode is (int)(t ^ (t >>> 32)) of the millisecond value, so a Date at epoch zero
        // contributes 0.
        result = result * PRIME + ($billDate == null ? 43 : $billDate.hashCode());
        final Object $cpCPhyOrigWarehouseEcode = this.getCpCPhyOrigWarehouseEcode();
        result = result * PRIME + ($cpCPhyOrigWarehouseEcode == null ? 43 : $cpCPhyOrigWarehouseEcode.hashCode());
        final Object $cpCPhyOrigWarehouseEname = this.getCpCPhyOrigWarehouseEname();
        result = result * PRIME + ($cpCPhyOrigWarehouseEname == null ? 43 : $cpCPhyOrigWarehouseEname.hashCode());
        final Object $cpCOrigStoreEcode = this.getCpCOrigStoreEcode();
        result = result * PRIME + ($cpCOrigStoreEcode == null ? 43 : $cpCOrigStoreEcode.hashCode());
        final Object $cpCOrigStoreEname = this.getCpCOrigStoreEname();
        result = result * PRIME + ($cpCOrigStoreEname == null ? 43 : $cpCOrigStoreEname.hashCode());
        final Object $cpCPhyDestWarehouseEcode = this.getCpCPhyDestWarehouseEcode();
        result = result * PRIME + ($cpCPhyDestWarehouseEcode == null ? 43 : $cpCPhyDestWarehouseEcode.hashCode());
        final Object $cpCPhyDestWarehouseEname = this.getCpCPhyDestWarehouseEname();
        result = result * PRIME + ($cpCPhyDestWarehouseEname == null ? 43 : $cpCPhyDestWarehouseEname.hashCode());
        final Object $cpCDestStoreEcode = this.getCpCDestStoreEcode();
        result = result * PRIME + ($cpCDestStoreEcode == null ? 43 : $cpCDestStoreEcode.hashCode());
        final Object $cpCDestStoreEname = this.getCpCDestStoreEname();
        result = result * PRIME + ($cpCDestStoreEname == null ? 43 : $cpCDestStoreEname.hashCode());
        final Object $outDate = this.getOutDate();
        result = result * PRIME + ($outDate == null ? 43 : $outDate.hashCode());
        final Object $inDate = this.getInDate();
        result = result * PRIME + ($inDate == null ? 43 : $inDate.hashCode());
        final Object $isAutoIn = this.getIsAutoIn();
        // isAutoIn is hashed as text, so "Y" and "y" give different contributions.
        result = result * PRIME + ($isAutoIn == null ? 43 : $isAutoIn.hashCode());
        final Object $isAutoOut = this.getIsAutoOut();
        result = result * PRIME + ($isAutoOut == null ? 43 : $isAutoOut.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $cpCLogisticsEcode = this.getCpCLogisticsEcode();
        result = result * PRIME + ($cpCLogisticsEcode == null ? 43 : $cpCLogisticsEcode.hashCode());
        final Object $cpCLogisticsEname = this.getCpCLogisticsEname();
        result = result * PRIME + ($cpCLogisticsEname == null ? 43 : $cpCLogisticsEname.hashCode());
        final Object $transWayNo = this.getTransWayNo();
        result = result * PRIME + ($transWayNo == null ? 43 : $transWayNo.hashCode());
        final Object $logisticsRemark = this.getLogisticsRemark();
        result = result * PRIME + ($logisticsRemark == null ? 43 : $logisticsRemark.hashCode());
        final Object $totQty = this.getTotQty();
        // BigDecimal.hashCode is 31 times the unscaled value's hash plus the scale. For example, 5
        // contributes 31 * 5 + 0 = 155, while 5.00 contributes 31 * 500 + 2 = 15502.
        result = result * PRIME + ($totQty == null ? 43 : $totQty.hashCode());
        final Object $totQtyOut = this.getTotQtyOut();
        result = result * PRIME + ($totQtyOut == null ? 43 : $totQtyOut.hashCode());
        final Object $totQtyIn = this.getTotQtyIn();
        result = result * PRIME + ($totQtyIn == null ? 43 : $totQtyIn.hashCode());
        final Object $totQtyDiff = this.getTotQtyDiff();
        result = result * PRIME + ($totQtyDiff == null ? 43 : $totQtyDiff.hashCode());
        final Object $receiverName = this.getReceiverName();
        // The receiver strings are hashed exactly as they are held at the moment of the call.
        result = result * PRIME + ($receiverName == null ? 43 : $receiverName.hashCode());
        final Object $receiverMobile = this.getReceiverMobile();
        result = result * PRIME + ($receiverMobile == null ? 43 : $receiverMobile.hashCode());
        final Object $receiverPhone = this.getReceiverPhone();
        result = result * PRIME + ($receiverPhone == null ? 43 : $receiverPhone.hashCode());
        final Object $receiverProvinceEcode = this.getReceiverProvinceEcode();
        result = result * PRIME + ($receiverProvinceEcode == null ? 43 : $receiverProvinceEcode.hashCode());
        final Object $receiverProvinceEname = this.getReceiverProvinceEname();
        result = result * PRIME + ($receiverProvinceEname == null ? 43 : $receiverProvinceEname.hashCode());
        final Object $receiverCityEcode = this.getReceiverCityEcode();
        result = result * PRIME + ($receiverCityEcode == null ? 43 : $receiverCityEcode.hashCode());
        final Object $receiverCityEname = this.getReceiverCityEname();
        result = result * PRIME + ($receiverCityEname == null ? 43 : $receiverCityEname.hashCode());
        final Object $receiverDistrictEcode = this.getReceiverDistrictEcode();
        result = result * PRIME + ($receiverDistrictEcode == null ? 43 : $receiverDistrictEcode.hashCode());
        final Object $receiverDistrictEname = this.getReceiverDistrictEname();
        result = result * PRIME + ($receiverDistrictEname == null ? 43 : $receiverDistrictEname.hashCode());
        final Object $receiverAddress = this.getReceiverAddress();
        result = result * PRIME + ($receiverAddress == null ? 43 : $receiverAddress.hashCode());
        final Object $receiverZip = this.getReceiverZip();
        result = result * PRIME + ($receiverZip == null ? 43 : $receiverZip.hashCode());
        final Object $outerEname = this.getOuterEname();
        result = result * PRIME + ($outerEname == null ? 43 : $outerEname.hashCode());
        final Object $outerName = this.getOuterName();
        result = result * PRIME + ($outerName == null ? 43 : $outerName.hashCode());
        final Object $outTime = this.getOutTime();
        // outTime uses the same Date rule as billDate, so a change of a single millisecond changes
        // the hash.
        result = result * PRIME + ($outTime == null ? 43 : $outTime.hashCode());
        final Object $inerEname = this.getInerEname();
        result = result * PRIME + ($inerEname == null ? 43 : $inerEname.hashCode());
        final Object $inerName = this.getInerName();
        result = result * PRIME + ($inerName == null ? 43 : $inerName.hashCode());
        final Object $inTime = this.getInTime();
        result = result * PRIME + ($inTime == null ? 43 : $inTime.hashCode());
        final Object $statusEname = this.getStatusEname();
        result = result * PRIME + ($statusEname == null ? 43 : $statusEname.hashCode());
        final Object $statusName = this.getStatusName();
        result = result * PRIME + ($statusName == null ? 43 : $statusName.hashCode());
        final Object $statusTime = this.getStatusTime();
        result = result * PRIME + ($statusTime == null ? 43 : $statusTime.hashCode());
        final Object $uncheckEname = this.getUncheckEname();
        result = result * PRIME + ($uncheckEname == null ? 43 : $uncheckEname.hashCode());
        final Object $uncheckName = this.getUncheckName();
        result = result * PRIME + ($uncheckName == null ? 43 : $uncheckName.hashCode());
        final Object $uncheckTime = this.getUncheckTime();
        result = result * PRIME + ($uncheckTime == null ? 43 : $uncheckTime.hashCode());
        final Object $delerEname = this.getDelerEname();
        result = result * PRIME + ($delerEname == null ? 43 : $delerEname.hashCode());
        final Object $delerName = this.getDelerName();
        result = result * PRIME + ($delerName == null ? 43 : $delerName.hashCode());
        final Object $delTime = this.getDelTime();
        result = result * PRIME + ($delTime == null ? 43 : $delTime.hashCode());
        final Object $sgPhyOutNoticesBillNo = this.getSgPhyOutNoticesBillNo();
        result = result * PRIME + ($sgPhyOutNoticesBillNo == null ? 43 : $sgPhyOutNoticesBillNo.hashCode());
        final Object $sgBPhyInNoticesNo = this.getSgBPhyInNoticesNo();
        // This is the last field folded in, matching the last field that equals compares.
        result = result * PRIME + ($sgBPhyInNoticesNo == null ? 43 : $sgBPhyInNoticesNo.hashCode());
        // The hash depends on every mutable field. Changing any field after the object is stored
        // in a HashSet, or used as a HashMap key, leaves the entry in the wrong bucket and the
        // lookup fails.
        return result;
    }

    @Override
    public String toString() {
        // A null field prints as "null". Each Date prints through Date.toString in the JVM's
        // default time zone. Each BigDecimal prints through BigDecimal.toString, which can use
        // exponent notation: for example, new BigDecimal("1E+3") prints as 1E+3.
        return "SgBTransfer(id=" + this.getId() + ", orderNo=" + this.getOrderNo() + ", billNo=" + this.getBillNo() + ", billDate=" + this.getBillDate() + ", billStatus=" + this.getBillStatus() + ", transferType=" + this.getTransferType() + ", cpCPhyOrigWarehouseId=" + this.getCpCPhyOrigWarehouseId() + ", cpCPhyOrigWarehouseEcode=" + this.getCpCPhyOrigWarehouseEcode() + ", cpCPhyOrigWarehouseEname=" + this.getCpCPhyOrigWarehouseEname() + ", cpCOrigStoreId=" + this.getCpCOrigStoreId() + ", cpCOrigStoreEcode=" + this.getCpCOrigStoreEcode() + ", cpCOrigStoreEname=" + this.getCpCOrigStoreEname() + ", cpCPhyDestWarehouseId=" + this.getCpCPhyDestWarehouseId() + ", cpCPhyDestWarehouseEcode=" + this.getCpCPhyDestWarehouseEcode() + ", cpCPhyDestWarehouseEname=" + this.getCpCPhyDestWarehouseEname() + ", cpCDestStoreId=" + this.getCpCDestStoreId() + ", cpCDestStoreEcode=" + this.getCpCDestStoreEcode() + ", cpCDestStoreEname=" + this.getCpCDestStoreEname() + ", outDate=" + this.getOutDate() + ", inDate=" + this.getInDate() + ", isAutoIn=" + this.getIsAutoIn() + ", isAutoOut=" + this.getIsAutoOut() + ", remark=" + this.getRemark() + ", transWay=" + this.getTransWay() + ", cpCLogisticsId=" + this.getCpCLogisticsId() + ", cpCLogisticsEcode=" + this.getCpCLogisticsEcode() + ", cpCLogisticsEname=" + this.getCpCLogisticsEname() + ", transWayNo=" + this.getTransWayNo() + ", logisticsRemark=" + this.getLogisticsRemark() + ", totQty=" + this.getTotQty() + ", totQtyOut=" + this.getTotQtyOut() + ", totQtyIn=" + this.getTotQtyIn() + ", totQtyDiff=" + this.getTotQtyDiff() + ", receiverName=" + this.getReceiverName() + ", receiverMobile=" + this.getReceiverMobile() + ", receiverPhone=" + this.getReceiverPhone() + ", receiverProvinceId=" + this.getReceiverProvinceId() + ", receiverProvinceEcode=" + this.getReceiverProvinceEcode() + ", receiverProvinceEname=" + this.getReceiverProvinceEname() + ", receiverCityId=" + this.getReceiverCityId() + ", receiverCityEcode=" + this.getReceiverCityEcode() + ", receiverCityEname=" + this.getReceiverCityEname() + ", receiverDistrictId=" + this.getReceiverDistrictId() + ", receiverDistrictEcode=" + this.getReceiverDistrictEcode() + ", receiverDistrictEname=" + this.getReceiverDistrictEname() + ", receiverAddress=" + this.getReceiverAddress() + ", receiverZip=" + this.getReceiverZip() + ", outStatus=" + this.getOutStatus() + ", outerId=" + this.getOuterId() + ", outerEname=" + this.getOuterEname() + ", outerName=" + this.getOuterName() + ", outTime=" + this.getOutTime() + ", inStatus=" + this.getInStatus() + ", inerId=" + this.getInerId() + ", inerEname=" + this.getInerEname() + ", inerName=" + this.getInerName() + ", inTime=" + this.getInTime() + ", statusId=" + this.getStatusId() + ", statusEname=" + this.getStatusEname() + ", statusName=" + this.getStatusName() + ", statusTime=" + this.getStatusTime() + ", uncheckId=" + this.getUncheckId() + ", uncheckEname=" + this.getUncheckEname() + ", uncheckName=" + this.getUncheckName() + ", uncheckTime=" + this.getUncheckTime() + ", delerId=" + this.getDelerId() + ", delerEname=" + this.getDelerEname() + ", delerName=" + this.getDelerName() + ", delTime=" + this.getDelTime() + ", sgPhyOutNoticesId=" + this.getSgPhyOutNoticesId() + ", sgPhyOutNoticesBillNo=" + this.getSgPhyOutNoticesBillNo() + ", sgBPhyInNoticesId=" + this.getSgBPhyInNoticesId() + ", sgBPhyInNoticesNo=" + this.getSgBPhyInNoticesNo() + ")";
    }
}
