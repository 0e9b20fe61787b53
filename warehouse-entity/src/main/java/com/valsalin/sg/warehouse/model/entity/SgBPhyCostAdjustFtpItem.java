/*
 * Maps one row of sg_b_phy_cost_adjust_ftp_item to a MyBatis-Plus entity for a cost adjustment
 * line. A line holds product, SKU, spec and warehouse identifiers; opening, changed and closing
 * quantity; old and new opening and closing cost; a cost change; and text formulas. Rows point
 * back to a header through sgBPhyCostAdjustId, whose column name matches the header table
 * sg_b_phy_cost_adjust, and they also hold an sg_b_phy_cost_adjust_item_id. Every field has a
 * getter and setter that pass values through unchanged, so no relation among the quantities or
 * costs is computed or enforced here. No field carries BizLogField, unlike the header class.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.model.entity.SummaryField;

import java.math.BigDecimal;
import java.util.Date;

@TableName("sg_b_phy_cost_adjust_ftp_item")
public class SgBPhyCostAdjustFtpItem extends BaseDo {
	/**
	 * Pins the serialization version, so serialized instances stay compatible until this number is
	 * changed on purpose.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Quantities are BigDecimal, so scale and rounding come from whoever sets them; nothing makes
	 * qtyEnd equal qtyBegin plus qtyChange, so 10, 3 and 12 would be stored just as given.
	 */
	@TableField("qty_begin")
	private BigDecimal qtyBegin;

	/**
	 * The only field in this class marked with SummaryField.
	 */
	@TableField("qty_change")
	@SummaryField
	private BigDecimal qtyChange;

	@TableField("qty_end")
	private BigDecimal qtyEnd;

	/**
	 * The old opening and closing costs sit beside newCostBegin and newCostEnd, so both versions
	 * of a line are kept; costChange is a separate column and is not computed from them here.
	 */
	@TableField("cost_begin")
	private BigDecimal costBegin;

	@TableField("cost_end")
	private BigDecimal costEnd;

	@TableField("new_cost_begin")
	private BigDecimal newCostBegin;

	@TableField("new_cost_end")
	private BigDecimal newCostEnd;

	@TableField("cost_change")
	private BigDecimal costChange;

	/**
	 * The old and new formulas are free text, stored verbatim with no parsing and no check against
	 * the numeric cost fields.
	 */
	@TableField("calculation_formula")
	private String calculationFormula;

	@TableField("new_calculation_formula")
	private String newCalculationFormula;

	/**
	 * Ties this line to its header row; the column name matches the header table, and no
	 * constraint on it is declared here.
	 */
	@TableField("sg_b_phy_cost_adjust_id")
	private Long sgBPhyCostAdjustId;

	@TableField("in_time")
	private Date inTime;

	/**
	 * Creation and update stamps are plain columns, and nothing in this class fills them, so they
	 * stay null unless set from outside.
	 */
	@TableField("create_time")
	private Date createTime;

	@TableField("create_user_id")
	private Long createUserId;

	@TableField("create_user_name")
	private String createUserName;

	@TableField("update_time")
	private Date updateTime;

	@TableField("update_user_id")
	private Long updateUserId;

	@TableField("update_user_name")
	private String updateUserName;

	/**
	 * An integer flag column that this class only stores and returns; nothing here filters rows on
	 * it.
	 */
	@TableField("is_delete")
	private Integer isDelete;



	/**
	 * Company and department ids are separate columns that are set independently of the owner user
	 * fields below.
	 */
	@TableField("sys_company_id")
	private Long sysCompanyId;

	@TableField("sys_depart_id")
	private Long sysDepartId;

    @TableField("owner_user_id")
    private Long ownerUserId;

    @TableField("owner_user_name")
    private String ownerUserName;


    /**
     * Source bill number, id and type are three independent columns, and setting one does not
     * refresh the others.
     */
    @TableField("source_bill_no")
    private String sourceBillNo;

    @TableField("source_bill_id")
    private Long sourceBillId;


    @TableField("source_bill_type")
    private Integer sourceBillType;

    /**
     * Computing time, audit time and change date are separate Date columns with no ordering
     * enforced between them.
     */
    @TableField("computing_time")
    private Date computingTime;


    @TableField("audit_time")
    private Date auditTime;


    /**
     * Product id, code and name are stored as three columns; setting the id does not refresh the
     * code or name, so callers must keep them aligned.
     */
    @TableField("ps_c_pro_id")
    private Long psCProId;

    @TableField("ps_c_pro_ecode")
    private String psCProEcode;

    @TableField("ps_c_pro_ename")
    private String psCProEname;

    /**
     * The SKU id and code are likewise independent copies.
     */
    @TableField("ps_c_sku_id")
    private Long psCSkuId;

    @TableField("ps_c_sku_ecode")
    private String psCSkuEcode;

    /**
     * Warehouse id, code and name follow the same pattern of separate, unsynchronized columns.
     */
    @TableField("cp_c_phy_warehouse_id")
    private Long cpCPhyWarehouseId;

    @TableField("cp_c_phy_warehouse_ecode")
    private String cpCPhyWarehouseEcode;

    @TableField("cp_c_phy_warehouse_ename")
    private String cpCPhyWarehouseEname;

    @TableField("change_date")
    private Date changeDate;

    /**
     * Holds an sg_b_phy_cost_adjust_item_id alongside the header id, so a row can carry both
     * links.
     */
    @TableField("sg_b_phy_cost_adjust_item_id")
    private Long sgBPhyCostAdjustItemId;


    @TableField("ps_c_brand_id")
    private Long psCBrandId;

    @TableField("ps_c_brand_name")
    private String psCBrandName;

    /**
     * Bill type, id, number, date and line id form a second bill reference, separate from the
     * source bill fields above.
     */
    @TableField("bill_type")
    private Integer billType;

    @TableField("bill_id")
    private Long billId;

    @TableField("bill_no")
    private String billNo;

    @TableField("bill_date")
    private Date billDate;

    @TableField("bill_item_id")
    private Long billItemId;

    /**
     * Spec id, code and name are again stored as separate copies.
     */
    @TableField("ps_c_spec1_id")
    private Long psCSpec1Id;

    @TableField("ps_c_spec1_ecode")
    private String psCSpec1Ecode;

    @TableField("ps_c_spec1_ename")
    private String psCSpec1Ename;

    @TableField("bar_code")
    private String barCode;

    @TableField("wms_third_code")
    private String wmsThirdCode;

    /**
     * An integer code column; this class assigns no meaning or range to its values.
     */
    @TableField("classify_code")
    private Integer classifyCode;





    /**
     * changeType and oldCostChange have no TableField annotation, so their column mapping follows
     * whatever default naming the MyBatis-Plus configuration applies.
     */
    private Integer changeType;

    private BigDecimal oldCostChange;

    /**
     * BigDecimal values returned here are immutable, but each Date getter returns the stored
     * mutable object itself.
     */
    public BigDecimal getQtyBegin() {
        return qtyBegin;
    }

    public BigDecimal getQtyChange() {
        return qtyChange;
    }

    public BigDecimal getQtyEnd() {
        return qtyEnd;
    }

    public BigDecimal getCostBegin() {
        return costBegin;
    }

    public BigDecimal getCostEnd() {
        return costEnd;
    }

    public BigDecimal getNewCostBegin() {
        return newCostBegin;
    }

    public BigDecimal getNewCostEnd() {
        return newCostEnd;
    }

    public BigDecimal getCostChange() {
        return costChange;
    }

    public String getCalculationFormula() {
        return calculationFormula;
    }

    public String getNewCalculationFormula() {
        return newCalculationFormula;
    }

    public Long getSgBPhyCostAdjustId() {
        return sgBPhyCostAdjustId;
    }

    public Date getInTime() {
        return inTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public Long getSysCompanyId() {
        return sysCompanyId;
    }

    public Long getSysDepartId() {
        return sysDepartId;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public Long getSourceBillId() {
        return sourceBillId;
    }

    public Integer getSourceBillType() {
        return sourceBillType;
    }

    public Date getComputingTime() {
        return computingTime;
    }

    public Date getAuditTime() {
        return auditTime;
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

    public Long getPsCSkuId() {
        return psCSkuId;
    }

    public String getPsCSkuEcode() {
        return psCSkuEcode;
    }

    public Long getCpCPhyWarehouseId() {
        return cpCPhyWarehouseId;
    }

    public String getCpCPhyWarehouseEcode() {
        return cpCPhyWarehouseEcode;
    }

    public String getCpCPhyWarehouseEname() {
        return cpCPhyWarehouseEname;
    }

    public Date getChangeDate() {
        return changeDate;
    }

    public Long getSgBPhyCostAdjustItemId() {
        return sgBPhyCostAdjustItemId;
    }

    public Long getPsCBrandId() {
        return psCBrandId;
    }

    public String getPsCBrandName() {
        return psCBrandName;
    }

    public Integer getBillType() {
        return billType;
    }

    public Long getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public Date getBillDate() {
        return billDate;
    }

    public Long getBillItemId() {
        return billItemId;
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

    public String getBarCode() {
        return barCode;
    }

    public String getWmsThirdCode() {
        return wmsThirdCode;
    }

    public Integer getClassifyCode() {
        return classifyCode;
    }

    public Integer getChangeType() {
        return changeType;
    }

    public BigDecimal getOldCostChange() {
        return oldCostChange;
    }

    /**
     * Setters store each argument directly, null included, without copying a Date or rescaling a
     * BigDecimal.
     */
    public void setQtyBegin(BigDecimal qtyBegin) {
        this.qtyBegin = qtyBegin;
    }

    public void setQtyChange(BigDecimal qtyChange) {
        this.qtyChange = qtyChange;
    }

    public void setQtyEnd(BigDecimal qtyEnd) {
        this.qtyEnd = qtyEnd;
    }

    public void setCostBegin(BigDecimal costBegin) {
        this.costBegin = costBegin;
    }

    public void setCostEnd(BigDecimal costEnd) {
        this.costEnd = costEnd;
    }

    public void setNewCostBegin(BigDecimal newCostBegin) {
        this.newCostBegin = newCostBegin;
    }

    public void setNewCostEnd(BigDecimal newCostEnd) {
        this.newCostEnd = newCostEnd;
    }

    public void setCostChange(BigDecimal costChange) {
        this.costChange = costChange;
    }

    public void setCalculationFormula(String calculationFormula) {
        this.calculationFormula = calculationFormula;
    }

    public void setNewCalculationFormula(String newCalculationFormula) {
        this.newCalculationFormula = newCalculationFormula;
    }

    public void setSgBPhyCostAdjustId(Long sgBPhyCostAdjustId) {
        this.sgBPhyCostAdjustId = sgBPhyCostAdjustId;
    }

    public void setInTime(Date inTime) {
        this.inTime = inTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setSysCompanyId(Long sysCompanyId) {
        this.sysCompanyId = sysCompanyId;
    }

    public void setSysDepartId(Long sysDepartId) {
        this.sysDepartId = sysDepartId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setOwnerUserName(String ownerUserName) {
        this.ownerUserName = ownerUserName;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setSourceBillId(Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public void setSourceBillType(Integer sourceBillType) {
        this.sourceBillType = sourceBillType;
    }

    public void setComputingTime(Date computingTime) {
        this.computingTime = computingTime;
    }

    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
    }

    public void setPsCProId(Long psCProId) {
        this.psCProId = psCProId;
    }

    public void setPsCProEcode(String psCProEcode) {
        this.psCProEcode = psCProEcode;
    }

    public void setPsCProEname(String psCProEname) {
        this.psCProEname = psCProEname;
    }

    public void setPsCSkuId(Long psCSkuId) {
        this.psCSkuId = psCSkuId;
    }

    public void setPsCSkuEcode(String psCSkuEcode) {
        this.psCSkuEcode = psCSkuEcode;
    }

    public void setCpCPhyWarehouseId(Long cpCPhyWarehouseId) {
        this.cpCPhyWarehouseId = cpCPhyWarehouseId;
    }

    public void setCpCPhyWarehouseEcode(String cpCPhyWarehouseEcode) {
        this.cpCPhyWarehouseEcode = cpCPhyWarehouseEcode;
    }

    public void setCpCPhyWarehouseEname(String cpCPhyWarehouseEname) {
        this.cpCPhyWarehouseEname = cpCPhyWarehouseEname;
    }

    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }

    public void setSgBPhyCostAdjustItemId(Long sgBPhyCostAdjustItemId) {
        this.sgBPhyCostAdjustItemId = sgBPhyCostAdjustItemId;
    }

    public void setPsCBrandId(Long psCBrandId) {
        this.psCBrandId = psCBrandId;
    }

    public void setPsCBrandName(String psCBrandName) {
        this.psCBrandName = psCBrandName;
    }

    public void setBillType(Integer billType) {
        this.billType = billType;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setBillDate(Date billDate) {
        this.billDate = billDate;
    }

    public void setBillItemId(Long billItemId) {
        this.billItemId = billItemId;
    }

    public void setPsCSpec1Id(Long psCSpec1Id) {
        this.psCSpec1Id = psCSpec1Id;
    }

    public void setPsCSpec1Ecode(String psCSpec1Ecode) {
        this.psCSpec1Ecode = psCSpec1Ecode;
    }

    public void setPsCSpec1Ename(String psCSpec1Ename) {
        this.psCSpec1Ename = psCSpec1Ename;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setWmsThirdCode(String wmsThirdCode) {
        this.wmsThirdCode = wmsThirdCode;
    }

    public void setClassifyCode(Integer classifyCode) {
        this.classifyCode = classifyCode;
    }

    /**
     * Sets the value of the field that has no TableField annotation, the same way the annotated
     * fields are set.
     */
    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public void setOldCostChange(BigDecimal oldCostChange) {
        this.oldCostChange = oldCostChange;
    }
}
