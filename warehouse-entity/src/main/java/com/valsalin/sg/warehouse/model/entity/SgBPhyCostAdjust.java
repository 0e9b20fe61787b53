/*
 * Maps one row of the sg_b_phy_cost_adjust table to a MyBatis-Plus entity for a cost adjustment
 * bill header, on top of whatever BaseDo contributes. Each persisted field has a plain getter and
 * setter that store and return the value unchanged. Nothing here validates, defaults or derives a
 * value, so callers must keep related fields consistent themselves. Almost every field also
 * carries BizLogField, which gives it a description for the business log. Dates and coded integers
 * additionally name a log value parser, and coded integers get a code-to-label map.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;

import java.util.Date;

@TableName("sg_b_phy_cost_adjust")
public class SgBPhyCostAdjust extends BaseDo {
	/**
	 * Pins the serialization version, so serialized instances stay compatible until this number is
	 * changed on purpose.
	 */
	private static final long serialVersionUID = 1L;


    /**
     * Getters hand back the stored reference as is; Date is mutable, so a caller that modifies a
     * returned Date also modifies this entity.
     */
    public String getBillNo() {
        return billNo;
    }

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

    public Long getAuditUserId() {
        return auditUserId;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public Date getAuditTime() {
        return auditTime;
    }

    public String getCostIsSync() {
        return costIsSync;
    }

    public String getCostIsSyncFc() {
        return costIsSyncFc;
    }

    /**
     * Setters store the argument directly, null included, and a Date passed in stays shared with
     * the caller.
     */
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

    public void setAuditUserId(Long auditUserId) {
        this.auditUserId = auditUserId;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
    }

    public void setCostIsSync(String costIsSync) {
        this.costIsSync = costIsSync;
    }

    public void setCostIsSyncFc(String costIsSyncFc) {
        this.costIsSyncFc = costIsSyncFc;
    }

    /**
     * Fields follow the accessors, and their order has no effect on mapping because TableField
     * binds each one to its column by name.
     */
    @BizLogField(fieldDesc = "单据编号")
	@TableField("bill_no")
	private String billNo;

	@BizLogField(fieldDesc = "单据日期", logValueParser = "DateTimeLogValueParser")
	@TableField("bill_date")
	private Date billDate;

	@BizLogField(fieldDesc = "入库日期", logValueParser = "DateTimeLogValueParser")
	@TableField("in_time")
	private Date inTime;

	/**
	 * Kept as an integer code; the log map labels 0 through 5, from awaiting audit to cancelled,
	 * so a new status code needs its own entry in parserParams to get a label.
	 */
	@BizLogField(fieldDesc = "单据状态", logValueParser = "SelectorLogValueParser", parserParams = "{0:'待审核',1:'待处理',2:'处理中',3:'处理成功',4:'处理失败',5:'取消'}")
	@TableField("bill_status")
	private Integer billStatus;

	/**
	 * The annotation order differs from the other fields but has no effect; the log map labels 0
	 * as manual and 1 as automatic.
	 */
	@TableField("bill_source")
    @BizLogField(fieldDesc = "单据来源",logValueParser = "SelectorLogValueParser",parserParams = "{0:'手动',1:'自动'}")
	private Integer billSource;

	/**
	 * Log labels: 0 for an error-correction adjustment and 1 for a month-end adjustment.
	 */
	@BizLogField(fieldDesc = "调整类型",logValueParser = "SelectorLogValueParser",parserParams = "{0:'纠错调整',1:'月末调整'}")
	@TableField("adjust_type")
	private Integer adjustType;

	/**
	 * Reason codes 0 through 6 each have a label in the map, for example 4 for goods received into
	 * the wrong warehouse.
	 */
	@BizLogField(fieldDesc = "调整原因", logValueParser = "SelectorLogValueParser", parserParams = "{0:'合并订单',1:'商品校验',2:'修改订单',3:'借货',4:'入错仓库',5:'订单操作错误',6:'订单校验'}")
	@TableField("adjust_reason")
	private Integer adjustReason;

    /**
     * Unlike the other coded integers, this field has neither a parser nor a label map, so no code
     * has a label defined here.
     */
    @BizLogField(fieldDesc = "单据类型")
	@TableField("bill_type")
	private Integer billType;

    /**
     * Inbound result bill id; its bill number is kept in the next field, and nothing in this class
     * keeps the two in step.
     */
    @BizLogField(fieldDesc = "入库结果单ID")
    @TableField("sg_b_phy_in_result_id")
	private Long sgBPhyInResultId;
    @BizLogField(fieldDesc = "入库结果单单据编号")
    @TableField("sg_b_phy_in_result_no")
    private String sgBPhyInResultNo;

    @BizLogField(fieldDesc = "来源单据ID")
	@TableField("source_bill_id")
	private Long sourceBillId;

    @BizLogField(fieldDesc = "来源单据编号")
	@TableField("source_bill_no")
	private String sourceBillNo;

    /**
     * Codes in this map start at 1 rather than 0 and run to 11, for example 7 for a transfer
     * order; 0 has no label.
     */
    @BizLogField(fieldDesc = "来源单据类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'零售发货单',2:'零售退货单',3:'销售单',4:'销售退单',5:'采购订单',6:'采购退单',7:'调拨单',8:'其他出库单',9:'其他入库单',10:'调整单',11:'零售单'}")

	@TableField("source_bill_type")
	private Integer sourceBillType;

	/**
	 * Together with endTime this bounds a period, but no check here ensures that beginTime is
	 * earlier than endTime.
	 */
	@BizLogField(fieldDesc = "开始时间", logValueParser = "DateTimeLogValueParser")
	@TableField("begin_time")
	private Date beginTime;

	@BizLogField(fieldDesc = "结束时间", logValueParser = "DateTimeLogValueParser")
	@TableField("end_time")
	private Date endTime;

    @BizLogField(fieldDesc = "所属公司id")
	@TableField("owner_company_id")
	private Long ownerCompanyId;

	@BizLogField(fieldDesc = "所属公司名称")
	@TableField("owner_company_name")
	private String ownerCompanyName;

    @BizLogField(fieldDesc = "备注")
    @TableField(value = "remark")
    private String remark;


    /**
     * The only persisted field in this class without BizLogField, so it gets no log description
     * while auditUserName next to it does.
     */
    @TableField("audit_user_id")
    private Long auditUserId;


    @BizLogField(fieldDesc = "审核人名称")
    @TableField("audit_user_name")
    private String auditUserName;

	@BizLogField(fieldDesc = "审核时间",logValueParser = "DateTimeLogValueParser")
	@TableField("audit_time")
	private Date auditTime;

	/**
	 * Stored as a String; its log map defines labels for 0 (no) and 1 (yes).
	 */
	@BizLogField(fieldDesc = "成本是否同步", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
	@TableField("cost_is_sync")
	private String costIsSync;

	/**
	 * A second 0/1 flag like costIsSync, this one for syncing to receivables, as its description
	 * says.
	 */
	@BizLogField(fieldDesc = "成本是否同步应收", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
	@TableField("cost_is_sync_fc")
	private String costIsSyncFc;
}
