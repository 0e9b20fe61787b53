/*
 * Carries one cost-adjustment line as a mutable, serializable value holder: begin, change and end
 * figures for quantity, stock amount and foreign-currency cost, exchange rates and currencies,
 * product, SKU, warehouse and company keys with their codes and names, source-document references,
 * timestamps, formula texts and a boolean flag. Every field is private except the flag, and each
 * field has a getter and setter pair that does no checking or computing. equals, hashCode and
 * toString all read the same 39 instance fields through the getters, so adding or removing a field
 * means updating all three and reviewing the fixed serialVersionUID together.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 实体类
 * </p>
 *
 */

public class SgBPhyCostAdjustFtpItemDto implements Serializable {

    /**
     * 序列化字段
     */
    private static final long serialVersionUID = 150852932824962183L;


    /**
     * id
     */
    private Long id;

    /**
     * 期初数量(成本)
     */


    private BigDecimal qtyBegin;

    /**
     * 变动数量(成本)
     */


    private BigDecimal qtyChange;

    /**
     * 期末数量(成本)
     */

    private BigDecimal qtyEnd;

    /**
     * 期初存货金额(成本)
     */

    private BigDecimal costBegin;

    /**
     * 变动存货金额(成本)
     */

    private BigDecimal costChange;

    /**
     * 期末存货金额(成本)
     */

    private BigDecimal costEnd;

    /**
     * 成本调整单单价计算公式
     * (保存预期结果的计算公式，例：成本调整公式：成本调整金额/调整数量)
     */

    private String calculationFormula;

    /**
     * 采购入库日期time
     */

    private Date inTime;

    /**
     * 来源单据编号
     */

    private String sourceBillNo;

    /**
     * 来源单据主键
     * (实际采购入库的主键)
     */

    private Long sourceBillId;

    /**
     * 来源单据类型
     */

    private String sourceBillType;

    /**
     * 调整计算时间
     */

    private Date computingTime;

    /**
     * 产品id
     */

    private Long psCProId;

    /**
     * 产品编码
     */

    private String psCProEcode;

    /**
     * 产品名称
     */

    private String psCProEname;

    /**
     * skuid
     */

    private Long psCSkuId;

    /**
     * sku编码
     */

    private String psCSkuEcode;

    /**
     * 变更日期
     */

    private Date changeDate;

    /**
     * 成本核算维度仓库
     */

    private Long cpCPhyWarehouseId;

    /**
     * 成本核算维度仓库 编码
     */

    private String cpCPhyWarehouseEcode;

    /**
     * 成本核算维度仓库 名称
     */

    private String cpCPhyWarehouseEname;

    /**
     * 账户审核时间
     */

    private Date auditTime;

    /**
     * 所属公司主体ID
     */

    private Long mdmBelongCompanyId;

    /**
     * 所属公司主体
     */

    private String mdmBelongCompany;

    /**
     * 上次审核时间(显示不管多少次必然执行前时间)
     */

    private Date previousAuditTime;

    /**
     * 成本调整单id
     */

    private Long sgBPhyCostAdjustId;

    /**
     * 成本调整单明细id
     */

    private Long sgBPhyCostAdjustItemId;

    /**
     * 变调类型
     */

    private Integer changeType;

    /**
     * 是否跟新结果表
     * */
    public Boolean updateInResultFlag = false;

    /**
     * 外币的列表单价
     */
    private BigDecimal priceList;

    /**
     * 汇率（期初）
     */
    private BigDecimal exchangeRateBegin;

    /**
     * 币种（期初）
     */
    private String currencyBegin;

    /**
     * 外币成本（期初）
     */
    private BigDecimal forexCostBegin;

    /**
     * 汇率（期末）
     */
    private BigDecimal exchangeRateEnd;

    /**
     * 币种（期末）
     */
    private String currencyEnd;

    /**
     * 外币成本（期末）
     */
    private BigDecimal forexCostEnd;

    /**
     * 外币成本（变动）
     */
    private BigDecimal forexCostChange;

    /**
     * 外币成本单价计算公式
     */
    private String forexCalculationFormula;

    /**
     * Returns the stored identifier unchanged; it is only one of the 39 values equals compares, so
     * two objects with the same id but any other differing field, for example qtyEnd 5 versus 6,
     * are not equal.
     */
    public Long getId() {
        return id;
    }

    /**
     * Returns the begin quantity as set; no relation to qtyChange or qtyEnd is computed or
     * enforced anywhere in the class.
     */
    public BigDecimal getQtyBegin() {
        return qtyBegin;
    }

    /**
     * The change quantity is stored on its own and may be negative, zero or null; no sign rule is
     * applied.
     */
    public BigDecimal getQtyChange() {
        return qtyChange;
    }

    /**
     * Returns the end quantity exactly as stored; with qtyBegin 10 and qtyChange 3 nothing here
     * makes it 13, so a caller that needs that sum must set it itself.
     */
    public BigDecimal getQtyEnd() {
        return qtyEnd;
    }

    /**
     * The amount fields mirror the quantity fields: begin, change and end are independent stored
     * values and the class derives none of them from the others.
     */
    public BigDecimal getCostBegin() {
        return costBegin;
    }

    /**
     * Nothing ties the change amount to the change quantity, so a unit cost is never computed
     * here.
     */
    public BigDecimal getCostChange() {
        return costChange;
    }

    public BigDecimal getCostEnd() {
        return costEnd;
    }

    /**
     * The formula is kept as plain text only; no method here parses or evaluates it, so its
     * content never affects the numeric fields.
     */
    public String getCalculationFormula() {
        return calculationFormula;
    }

    /**
     * Hands back the same Date instance held in the field, not a copy, so calling setTime on the
     * result changes this object and therefore its equals and hashCode outcome.
     */
    public Date getInTime() {
        return inTime;
    }

    /**
     * The source document number and id are separate fields; the class does not check that they
     * refer to the same record.
     */
    public String getSourceBillNo() {
        return sourceBillNo;
    }

    /**
     * The source document key is compared in equals and hashed like any other field, so it does
     * not by itself identify an instance.
     */
    public Long getSourceBillId() {
        return sourceBillId;
    }

    public String getSourceBillType() {
        return sourceBillType;
    }

    /**
     * Like the other Date getters, this returns the live stored reference.
     */
    public Date getComputingTime() {
        return computingTime;
    }

    /**
     * Product id, code and name are independent fields; the class never looks one up from another.
     */
    public Long getPsCProId() {
        return psCProId;
    }

    public String getPsCProEcode() {
        return psCProEcode;
    }

    public String getPsCProEname() {
        return psCProEname;
    }

    /**
     * The SKU id and code likewise are not kept in step by this class.
     */
    public Long getPsCSkuId() {
        return psCSkuId;
    }

    public String getPsCSkuEcode() {
        return psCSkuEcode;
    }

    public Date getChangeDate() {
        return changeDate;
    }

    /**
     * Warehouse id, code and name are three separate fields; setting one never updates the other
     * two, so they can disagree if a caller sets only part of them.
     */
    public Long getCpCPhyWarehouseId() {
        return cpCPhyWarehouseId;
    }

    public String getCpCPhyWarehouseEcode() {
        return cpCPhyWarehouseEcode;
    }

    public String getCpCPhyWarehouseEname() {
        return cpCPhyWarehouseEname;
    }

    /**
     * No order between auditTime and previousAuditTime is checked; either may be null or later
     * than the other.
     */
    public Date getAuditTime() {
        return auditTime;
    }

    /**
     * Company id and company name are separate fields, both compared in equals, and neither is
     * derived from the other.
     */
    public Long getMdmBelongCompanyId() {
        return mdmBelongCompanyId;
    }

    public String getMdmBelongCompany() {
        return mdmBelongCompany;
    }

    public Date getPreviousAuditTime() {
        return previousAuditTime;
    }

    /**
     * The adjustment header id and the item id are separate values, and no check ties the item to
     * the header.
     */
    public Long getSgBPhyCostAdjustId() {
        return sgBPhyCostAdjustId;
    }

    public Long getSgBPhyCostAdjustItemId() {
        return sgBPhyCostAdjustItemId;
    }

    /**
     * Returns the boxed Integer, which stays null until set; assigning the result to an int
     * unboxes it and throws NullPointerException when it is null.
     */
    public Integer getChangeType() {
        return changeType;
    }

    /**
     * A freshly built object returns Boolean.FALSE from the field initializer, but the setter
     * accepts null, and a null result used directly in an if condition throws NullPointerException
     * on unboxing; because the field is public, it can also be changed without going through the
     * setter.
     */
    public Boolean getUpdateInResultFlag() {
        return updateInResultFlag;
    }

    /**
     * Returns the stored unit price unchanged; nothing here converts it with either exchange rate.
     */
    public BigDecimal getPriceList() {
        return priceList;
    }

    /**
     * Begin and end each have their own rate, currency and foreign cost; the class does not
     * require the begin and end currencies to match, and it does not relate the rate to the cost
     * fields.
     */
    public BigDecimal getExchangeRateBegin() {
        return exchangeRateBegin;
    }

    public String getCurrencyBegin() {
        return currencyBegin;
    }

    public BigDecimal getForexCostBegin() {
        return forexCostBegin;
    }

    public BigDecimal getExchangeRateEnd() {
        return exchangeRateEnd;
    }

    public String getCurrencyEnd() {
        return currencyEnd;
    }

    public BigDecimal getForexCostEnd() {
        return forexCostEnd;
    }

    /**
     * The foreign change amount is stored independently; it is not derived as forexCostEnd minus
     * forexCostBegin.
     */
    public BigDecimal getForexCostChange() {
        return forexCostChange;
    }

    public String getForexCalculationFormula() {
        return forexCalculationFormula;
    }

    /**
     * Plain assignment with no validation; null, zero or negative ids are all accepted.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * Stores the BigDecimal with its scale as given; because equals compares BigDecimal values
     * with their scale, setting 1.0 here on one object and 1.00 on another makes them unequal.
     */
    public void setQtyBegin(final BigDecimal qtyBegin) {
        this.qtyBegin = qtyBegin;
    }

    public void setQtyChange(final BigDecimal qtyChange) {
        this.qtyChange = qtyChange;
    }

    /**
     * Setting the end quantity does not update qtyBegin or qtyChange.
     */
    public void setQtyEnd(final BigDecimal qtyEnd) {
        this.qtyEnd = qtyEnd;
    }

    public void setCostBegin(final BigDecimal costBegin) {
        this.costBegin = costBegin;
    }

    /**
     * Negative, zero or null change amounts are all accepted as they are.
     */
    public void setCostChange(final BigDecimal costChange) {
        this.costChange = costChange;
    }

    public void setCostEnd(final BigDecimal costEnd) {
        this.costEnd = costEnd;
    }

    /**
     * Any string, including null or an empty one, replaces the stored formula text.
     */
    public void setCalculationFormula(final String calculationFormula) {
        this.calculationFormula = calculationFormula;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so later changes the caller makes to
     * that Date show up here.
     */
    public void setInTime(final Date inTime) {
        this.inTime = inTime;
    }

    public void setSourceBillNo(final String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setSourceBillId(final Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public void setSourceBillType(final String sourceBillType) {
        this.sourceBillType = sourceBillType;
    }

    /**
     * Stores the reference as given, like every Date setter here.
     */
    public void setComputingTime(final Date computingTime) {
        this.computingTime = computingTime;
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

    public void setPsCSkuId(final Long psCSkuId) {
        this.psCSkuId = psCSkuId;
    }

    public void setPsCSkuEcode(final String psCSkuEcode) {
        this.psCSkuEcode = psCSkuEcode;
    }

    public void setChangeDate(final Date changeDate) {
        this.changeDate = changeDate;
    }

    /**
     * Only the id changes; the warehouse code and name must be set separately to stay in step.
     */
    public void setCpCPhyWarehouseId(final Long cpCPhyWarehouseId) {
        this.cpCPhyWarehouseId = cpCPhyWarehouseId;
    }

    public void setCpCPhyWarehouseEcode(final String cpCPhyWarehouseEcode) {
        this.cpCPhyWarehouseEcode = cpCPhyWarehouseEcode;
    }

    public void setCpCPhyWarehouseEname(final String cpCPhyWarehouseEname) {
        this.cpCPhyWarehouseEname = cpCPhyWarehouseEname;
    }

    public void setAuditTime(final Date auditTime) {
        this.auditTime = auditTime;
    }

    public void setMdmBelongCompanyId(final Long mdmBelongCompanyId) {
        this.mdmBelongCompanyId = mdmBelongCompanyId;
    }

    public void setMdmBelongCompany(final String mdmBelongCompany) {
        this.mdmBelongCompany = mdmBelongCompany;
    }

    /**
     * No comparison with auditTime takes place when this value is stored.
     */
    public void setPreviousAuditTime(final Date previousAuditTime) {
        this.previousAuditTime = previousAuditTime;
    }

    public void setSgBPhyCostAdjustId(final Long sgBPhyCostAdjustId) {
        this.sgBPhyCostAdjustId = sgBPhyCostAdjustId;
    }

    /**
     * Only this item id changes; sgBPhyCostAdjustId is left as it was.
     */
    public void setSgBPhyCostAdjustItemId(final Long sgBPhyCostAdjustItemId) {
        this.sgBPhyCostAdjustItemId = sgBPhyCostAdjustItemId;
    }

    public void setChangeType(final Integer changeType) {
        this.changeType = changeType;
    }

    /**
     * Passing null replaces the default false, after which getUpdateInResultFlag returns null and
     * equals treats this object as different from one still holding false.
     */
    public void setUpdateInResultFlag(final Boolean updateInResultFlag) {
        this.updateInResultFlag = updateInResultFlag;
    }

    public void setPriceList(final BigDecimal priceList) {
        this.priceList = priceList;
    }

    /**
     * The rate is stored as given; a zero or null rate is accepted, and nothing in this class
     * divides by it.
     */
    public void setExchangeRateBegin(final BigDecimal exchangeRateBegin) {
        this.exchangeRateBegin = exchangeRateBegin;
    }

    public void setCurrencyBegin(final String currencyBegin) {
        this.currencyBegin = currencyBegin;
    }

    public void setForexCostBegin(final BigDecimal forexCostBegin) {
        this.forexCostBegin = forexCostBegin;
    }

    public void setExchangeRateEnd(final BigDecimal exchangeRateEnd) {
        this.exchangeRateEnd = exchangeRateEnd;
    }

    public void setCurrencyEnd(final String currencyEnd) {
        this.currencyEnd = currencyEnd;
    }

    public void setForexCostEnd(final BigDecimal forexCostEnd) {
        this.forexCostEnd = forexCostEnd;
    }

    public void setForexCostChange(final BigDecimal forexCostChange) {
        this.forexCostChange = forexCostChange;
    }

    /**
     * Like the other setters, this only assigns, so the order in which setters are called does not
     * change the resulting state.
     */
    public void setForexCalculationFormula(final String forexCalculationFormula) {
        this.forexCalculationFormula = forexCalculationFormula;
    }

    /**
     * Equality is checked field by field over all 39 instance fields, read through the getters:
     * ten identifier-like fields first, then the quantities, amounts, texts, dates and
     * foreign-currency values; the first mismatch returns false.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference short-circuits to true before any field is read.
        if (o == this) return true;
        // instanceof is also false for null, so equals(null) returns false without throwing.
        if (!(o instanceof SgBPhyCostAdjustFtpItemDto)) return false;
        final SgBPhyCostAdjustFtpItemDto other = (SgBPhyCostAdjustFtpItemDto) o;
        // canEqual is asked of the other object, so a subclass that overrides it to reject this
        // class keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // This null-safe comparison pattern repeats for every field: two nulls match, a null
        // against a value does not, and otherwise the field's own equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$sourceBillId = this.getSourceBillId();
        final Object other$sourceBillId = other.getSourceBillId();
        if (this$sourceBillId == null ? other$sourceBillId != null : !this$sourceBillId.equals(other$sourceBillId))
            return false;
        final Object this$psCProId = this.getPsCProId();
        final Object other$psCProId = other.getPsCProId();
        if (this$psCProId == null ? other$psCProId != null : !this$psCProId.equals(other$psCProId)) return false;
        final Object this$psCSkuId = this.getPsCSkuId();
        final Object other$psCSkuId = other.getPsCSkuId();
        if (this$psCSkuId == null ? other$psCSkuId != null : !this$psCSkuId.equals(other$psCSkuId)) return false;
        final Object this$cpCPhyWarehouseId = this.getCpCPhyWarehouseId();
        final Object other$cpCPhyWarehouseId = other.getCpCPhyWarehouseId();
        if (this$cpCPhyWarehouseId == null ? other$cpCPhyWarehouseId != null : !this$cpCPhyWarehouseId.equals(other$cpCPhyWarehouseId))
            return false;
        final Object this$mdmBelongCompanyId = this.getMdmBelongCompanyId();
        final Object other$mdmBelongCompanyId = other.getMdmBelongCompanyId();
        if (this$mdmBelongCompanyId == null ? other$mdmBelongCompanyId != null : !this$mdmBelongCompanyId.equals(other$mdmBelongCompanyId))
            return false;
        final Object this$sgBPhyCostAdjustId = this.getSgBPhyCostAdjustId();
        final Object other$sgBPhyCostAdjustId = other.getSgBPhyCostAdjustId();
        if (this$sgBPhyCostAdjustId == null ? other$sgBPhyCostAdjustId != null : !this$sgBPhyCostAdjustId.equals(other$sgBPhyCostAdjustId))
            return false;
        final Object this$sgBPhyCostAdjustItemId = this.getSgBPhyCostAdjustItemId();
        final Object other$sgBPhyCostAdjustItemId = other.getSgBPhyCostAdjustItemId();
        if (this$sgBPhyCostAdjustItemId == null ? other$sgBPhyCostAdjustItemId != null : !this$sgBPhyCostAdjustItemId.equals(other$sgBPhyCostAdjustItemId))
            return false;
        final Object this$changeType = this.getChangeType();
        final Object other$changeType = other.getChangeType();
        if (this$changeType == null ? other$changeType != null : !this$changeType.equals(other$changeType))
            return false;
        // The flag is part of equality, so two lines with identical data differ if only one has
        // been marked through setUpdateInResultFlag(true).
        final Object this$updateInResultFlag = this.getUpdateInResultFlag();
        final Object other$updateInResultFlag = other.getUpdateInResultFlag();
        if (this$updateInResultFlag == null ? other$updateInResultFlag != null : !this$updateInResultFlag.equals(other$updateInResultFlag))
            return false;
        // BigDecimal.equals also compares scale, so a qtyBegin of 2.0 and one of 2.00 count as
        // different here even though compareTo reports them equal.
        final Object this$qtyBegin = this.getQtyBegin();
        final Object other$qtyBegin = other.getQtyBegin();
        if (this$qtyBegin == null ? other$qtyBegin != null : !this$qtyBegin.equals(other$qtyBegin)) return false;
        final Object this$qtyChange = this.getQtyChange();
        final Object other$qtyChange = other.getQtyChange();
        if (this$qtyChange == null ? other$qtyChange != null : !this$qtyChange.equals(other$qtyChange))
            return false;
        final Object this$qtyEnd = this.getQtyEnd();
        final Object other$qtyEnd = other.getQtyEnd();
        if (this$qtyEnd == null ? other$qtyEnd != null : !this$qtyEnd.equals(other$qtyEnd)) return false;
        final Object this$costBegin = this.getCostBegin();
        final Object other$costBegin = other.getCostBegin();
        if (this$costBegin == null ? other$costBegin != null : !this$costBegin.equals(other$costBegin))
            return false;
        final Object this$costChange = this.getCostChange();
        final Object other$costChange = other.getCostChange();
        if (this$costChange == null ? other$costChange != null : !this$costChange.equals(other$costChange))
            return false;
        final Object this$costEnd = this.getCostEnd();
        final Object other$costEnd = other.getCostEnd();
        if (this$costEnd == null ? other$costEnd != null : !this$costEnd.equals(other$costEnd)) return false;
        final Object this$calculationFormula = this.getCalculationFormula();
        final Object other$calculationFormula = other.getCalculationFormula();
        if (this$calculationFormula == null ? other$calculationFormula != null : !this$calculationFormula.equals(other$calculationFormula))
            return false;
        // Date.equals compares millisecond values, so two dates on the same day but one
        // millisecond apart are unequal.
        final Object this$inTime = this.getInTime();
        final Object other$inTime = other.getInTime();
        if (this$inTime == null ? other$inTime != null : !this$inTime.equals(other$inTime)) return false;
        final Object this$sourceBillNo = this.getSourceBillNo();
        final Object other$sourceBillNo = other.getSourceBillNo();
        if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo))
            return false;
        final Object this$sourceBillType = this.getSourceBillType();
        final Object other$sourceBillType = other.getSourceBillType();
        if (this$sourceBillType == null ? other$sourceBillType != null : !this$sourceBillType.equals(other$sourceBillType))
            return false;
        final Object this$computingTime = this.getComputingTime();
        final Object other$computingTime = other.getComputingTime();
        if (this$computingTime == null ? other$computingTime != null : !this$computingTime.equals(other$computingTime))
            return false;
        // Strings compare case-sensitively, so codes that differ only in letter case make the
        // objects unequal.
        final Object this$psCProEcode = this.getPsCProEcode();
        final Object other$psCProEcode = other.getPsCProEcode();
        if (this$psCProEcode == null ? other$psCProEcode != null : !this$psCProEcode.equals(other$psCProEcode))
            return false;
        final Object this$psCProEname = this.getPsCProEname();
        final Object other$psCProEname = other.getPsCProEname();
        if (this$psCProEname == null ? other$psCProEname != null : !this$psCProEname.equals(other$psCProEname))
            return false;
        final Object this$psCSkuEcode = this.getPsCSkuEcode();
        final Object other$psCSkuEcode = other.getPsCSkuEcode();
        if (this$psCSkuEcode == null ? other$psCSkuEcode != null : !this$psCSkuEcode.equals(other$psCSkuEcode))
            return false;
        final Object this$changeDate = this.getChangeDate();
        final Object other$changeDate = other.getChangeDate();
        if (this$changeDate == null ? other$changeDate != null : !this$changeDate.equals(other$changeDate))
            return false;
        final Object this$cpCPhyWarehouseEcode = this.getCpCPhyWarehouseEcode();
        final Object other$cpCPhyWarehouseEcode = other.getCpCPhyWarehouseEcode();
        if (this$cpCPhyWarehouseEcode == null ? other$cpCPhyWarehouseEcode != null : !this$cpCPhyWarehouseEcode.equals(other$cpCPhyWarehouseEcode))
            return false;
        final Object this$cpCPhyWarehouseEname = this.getCpCPhyWarehouseEname();
        final Object other$cpCPhyWarehouseEname = other.getCpCPhyWarehouseEname();
        if (this$cpCPhyWarehouseEname == null ? other$cpCPhyWarehouseEname != null : !this$cpCPhyWarehouseEname.equals(other$cpCPhyWarehouseEname))
            return false;
        final Object this$auditTime = this.getAuditTime();
        final Object other$auditTime = other.getAuditTime();
        if (this$auditTime == null ? other$auditTime != null : !this$auditTime.equals(other$auditTime))
            return false;
        final Object this$mdmBelongCompany = this.getMdmBelongCompany();
        final Object other$mdmBelongCompany = other.getMdmBelongCompany();
        if (this$mdmBelongCompany == null ? other$mdmBelongCompany != null : !this$mdmBelongCompany.equals(other$mdmBelongCompany))
            return false;
        final Object this$previousAuditTime = this.getPreviousAuditTime();
        final Object other$previousAuditTime = other.getPreviousAuditTime();
        if (this$previousAuditTime == null ? other$previousAuditTime != null : !this$previousAuditTime.equals(other$previousAuditTime))
            return false;
        final Object this$priceList = this.getPriceList();
        final Object other$priceList = other.getPriceList();
        if (this$priceList == null ? other$priceList != null : !this$priceList.equals(other$priceList))
            return false;
        final Object this$exchangeRateBegin = this.getExchangeRateBegin();
        final Object other$exchangeRateBegin = other.getExchangeRateBegin();
        if (this$exchangeRateBegin == null ? other$exchangeRateBegin != null : !this$exchangeRateBegin.equals(other$exchangeRateBegin))
            return false;
        final Object this$currencyBegin = this.getCurrencyBegin();
        final Object other$currencyBegin = other.getCurrencyBegin();
        if (this$currencyBegin == null ? other$currencyBegin != null : !this$currencyBegin.equals(other$currencyBegin))
            return false;
        final Object this$forexCostBegin = this.getForexCostBegin();
        final Object other$forexCostBegin = other.getForexCostBegin();
        if (this$forexCostBegin == null ? other$forexCostBegin != null : !this$forexCostBegin.equals(other$forexCostBegin))
            return false;
        final Object this$exchangeRateEnd = this.getExchangeRateEnd();
        final Object other$exchangeRateEnd = other.getExchangeRateEnd();
        if (this$exchangeRateEnd == null ? other$exchangeRateEnd != null : !this$exchangeRateEnd.equals(other$exchangeRateEnd))
            return false;
        final Object this$currencyEnd = this.getCurrencyEnd();
        final Object other$currencyEnd = other.getCurrencyEnd();
        if (this$currencyEnd == null ? other$currencyEnd != null : !this$currencyEnd.equals(other$currencyEnd))
            return false;
        final Object this$forexCostEnd = this.getForexCostEnd();
        final Object other$forexCostEnd = other.getForexCostEnd();
        if (this$forexCostEnd == null ? other$forexCostEnd != null : !this$forexCostEnd.equals(other$forexCostEnd))
            return false;
        final Object this$forexCostChange = this.getForexCostChange();
        final Object other$forexCostChange = other.getForexCostChange();
        if (this$forexCostChange == null ? other$forexCostChange != null : !this$forexCostChange.equals(other$forexCostChange))
            return false;
        final Object this$forexCalculationFormula = this.getForexCalculationFormula();
        final Object other$forexCalculationFormula = other.getForexCalculationFormula();
        if (this$forexCalculationFormula == null ? other$forexCalculationFormula != null : !this$forexCalculationFormula.equals(other$forexCalculationFormula))
            return false;
        // Reached only when every one of the 39 comparisons above matched.
        return true;
    }

    /**
     * Returns true for this class and any subclass; equals calls it on the other object so that a
     * subclass can refuse equality.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SgBPhyCostAdjustFtpItemDto;
    }

    /**
     * Combines the same 39 fields as equals, in the same order, so objects equal under equals
     * always get equal hash codes; changing any field after adding the object to a HashSet or
     * using it as a HashMap key changes its hash and leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's hash, so a
        // field's position in the sequence changes its weight.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A null field contributes 43 instead of a hash; with id null the result becomes 1*59+43 =
        // 102, and with sourceBillId also null it becomes 102*59+43 = 6061. Long.hashCode folds
        // the high and low 32 bits, so an id of 5 gives 1*59+5 = 64.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $sourceBillId = this.getSourceBillId();
        result = result * PRIME + ($sourceBillId == null ? 43 : $sourceBillId.hashCode());
        final Object $psCProId = this.getPsCProId();
        result = result * PRIME + ($psCProId == null ? 43 : $psCProId.hashCode());
        final Object $psCSkuId = this.getPsCSkuId();
        result = result * PRIME + ($psCSkuId == null ? 43 : $psCSkuId.hashCode());
        final Object $cpCPhyWarehouseId = this.getCpCPhyWarehouseId();
        result = result * PRIME + ($cpCPhyWarehouseId == null ? 43 : $cpCPhyWarehouseId.hashCode());
        final Object $mdmBelongCompanyId = this.getMdmBelongCompanyId();
        result = result * PRIME + ($mdmBelongCompanyId == null ? 43 : $mdmBelongCompanyId.hashCode());
        final Object $sgBPhyCostAdjustId = this.getSgBPhyCostAdjustId();
        result = result * PRIME + ($sgBPhyCostAdjustId == null ? 43 : $sgBPhyCostAdjustId.hashCode());
        final Object $sgBPhyCostAdjustItemId = this.getSgBPhyCostAdjustItemId();
        result = result * PRIME + ($sgBPhyCostAdjustItemId == null ? 43 : $sgBPhyCostAdjustItemId.hashCode());
        final Object $changeType = this.getChangeType();
        result = result * PRIME + ($changeType == null ? 43 : $changeType.hashCode());
        final Object $updateInResultFlag = this.getUpdateInResultFlag();
        // Boolean.hashCode is 1237 for false and 1231 for true, so the default false flag still
        // contributes a non-null value.
        result = result * PRIME + ($updateInResultFlag == null ? 43 : $updateInResultFlag.hashCode());
        final Object $qtyBegin = this.getQtyBegin();
        // BigDecimal.hashCode depends on scale as well as value, matching the scale-sensitive
        // equals above, so 2.0 and 2.00 can hash differently.
        result = result * PRIME + ($qtyBegin == null ? 43 : $qtyBegin.hashCode());
        final Object $qtyChange = this.getQtyChange();
        result = result * PRIME + ($qtyChange == null ? 43 : $qtyChange.hashCode());
        final Object $qtyEnd = this.getQtyEnd();
        result = result * PRIME + ($qtyEnd == null ? 43 : $qtyEnd.hashCode());
        final Object $costBegin = this.getCostBegin();
        result = result * PRIME + ($costBegin == null ? 43 : $costBegin.hashCode());
        final Object $costChange = this.getCostChange();
        result = result * PRIME + ($costChange == null ? 43 : $costChange.hashCode());
        final Object $costEnd = this.getCostEnd();
        result = result * PRIME + ($costEnd == null ? 43 : $costEnd.hashCode());
        final Object $calculationFormula = this.getCalculationFormula();
        result = result * PRIME + ($calculationFormula == null ? 43 : $calculationFormula.hashCode());
        final Object $inTime = this.getInTime();
        result = result * PRIME + ($inTime == null ? 43 : $inTime.hashCode());
        final Object $sourceBillNo = this.getSourceBillNo();
        result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
        final Object $sourceBillType = this.getSourceBillType();
        result = result * PRIME + ($sourceBillType == null ? 43 : $sourceBillType.hashCode());
        final Object $computingTime = this.getComputingTime();
        result = result * PRIME + ($computingTime == null ? 43 : $computingTime.hashCode());
        final Object $psCProEcode = this.getPsCProEcode();
        result = result * PRIME + ($psCProEcode == null ? 43 : $psCProEcode.hashCode());
        final Object $psCProEname = this.getPsCProEname();
        result = result * PRIME + ($psCProEname == null ? 43 : $psCProEname.hashCode());
        final Object $psCSkuEcode = this.getPsCSkuEcode();
        result = result * PRIME + ($psCSkuEcode == null ? 43 : $psCSkuEcode.hashCode());
        final Object $changeDate = this.getChangeDate();
        result = result * PRIME + ($changeDate == null ? 43 : $changeDate.hashCode());
        final Object $cpCPhyWarehouseEcode = this.getCpCPhyWarehouseEcode();
        result = result * PRIME + ($cpCPhyWarehouseEcode == null ? 43 : $cpCPhyWarehouseEcode.hashCode());
        final Object $cpCPhyWarehouseEname = this.getCpCPhyWarehouseEname();
        result = result * PRIME + ($cpCPhyWarehouseEname == null ? 43 : $cpCPhyWarehouseEname.hashCode());
        final Object $auditTime = this.getAuditTime();
        result = result * PRIME + ($auditTime == null ? 43 : $auditTime.hashCode());
        final Object $mdmBelongCompany = this.getMdmBelongCompany();
        result = result * PRIME + ($mdmBelongCompany == null ? 43 : $mdmBelongCompany.hashCode());
        final Object $previousAuditTime = this.getPreviousAuditTime();
        result = result * PRIME + ($previousAuditTime == null ? 43 : $previousAuditTime.hashCode());
        final Object $priceList = this.getPriceList();
        result = result * PRIME + ($priceList == null ? 43 : $priceList.hashCode());
        final Object $exchangeRateBegin = this.getExchangeRateBegin();
        result = result * PRIME + ($exchangeRateBegin == null ? 43 : $exchangeRateBegin.hashCode());
        final Object $currencyBegin = this.getCurrencyBegin();
        result = result * PRIME + ($currencyBegin == null ? 43 : $currencyBegin.hashCode());
        final Object $forexCostBegin = this.getForexCostBegin();
        result = result * PRIME + ($forexCostBegin == null ? 43 : $forexCostBegin.hashCode());
        final Object $exchangeRateEnd = this.getExchangeRateEnd();
        result = result * PRIME + ($exchangeRateEnd == null ? 43 : $exchangeRateEnd.hashCode());
        final Object $currencyEnd = this.getCurrencyEnd();
        result = result * PRIME + ($currencyEnd == null ? 43 : $currencyEnd.hashCode());
        final Object $forexCostEnd = this.getForexCostEnd();
        result = result * PRIME + ($forexCostEnd == null ? 43 : $forexCostEnd.hashCode());
        final Object $forexCostChange = this.getForexCostChange();
        result = result * PRIME + ($forexCostChange == null ? 43 : $forexCostChange.hashCode());
        final Object $forexCalculationFormula = this.getForexCalculationFormula();
        result = result * PRIME + ($forexCalculationFormula == null ? 43 : $forexCalculationFormula.hashCode());
        // The int arithmetic wraps silently on overflow across the 39 steps, so negative results
        // are normal.
        return result;
    }

    /**
     * Lists all 39 fields in declaration order with their names, read through the getters; null
     * values print as the text null.
     */
    public String toString() {
        // Dates render through Date.toString in the JVM default time zone, and BigDecimal values
        // render through BigDecimal.toString, which may use exponent notation for some scales.
        return "SgBPhyCostAdjustFtpItemDto(id=" + this.getId() + ", qtyBegin=" + this.getQtyBegin() + ", qtyChange=" + this.getQtyChange() + ", qtyEnd=" + this.getQtyEnd() + ", costBegin=" + this.getCostBegin() + ", costChange=" + this.getCostChange() + ", costEnd=" + this.getCostEnd() + ", calculationFormula=" + this.getCalculationFormula() + ", inTime=" + this.getInTime() + ", sourceBillNo=" + this.getSourceBillNo() + ", sourceBillId=" + this.getSourceBillId() + ", sourceBillType=" + this.getSourceBillType() + ", computingTime=" + this.getComputingTime() + ", psCProId=" + this.getPsCProId() + ", psCProEcode=" + this.getPsCProEcode() + ", psCProEname=" + this.getPsCProEname() + ", psCSkuId=" + this.getPsCSkuId() + ", psCSkuEcode=" + this.getPsCSkuEcode() + ", changeDate=" + this.getChangeDate() + ", cpCPhyWarehouseId=" + this.getCpCPhyWarehouseId() + ", cpCPhyWarehouseEcode=" + this.getCpCPhyWarehouseEcode() + ", cpCPhyWarehouseEname=" + this.getCpCPhyWarehouseEname() + ", auditTime=" + this.getAuditTime() + ", mdmBelongCompanyId=" + this.getMdmBelongCompanyId() + ", mdmBelongCompany=" + this.getMdmBelongCompany() + ", previousAuditTime=" + this.getPreviousAuditTime() + ", sgBPhyCostAdjustId=" + this.getSgBPhyCostAdjustId() + ", sgBPhyCostAdjustItemId=" + this.getSgBPhyCostAdjustItemId() + ", changeType=" + this.getChangeType() + ", updateInResultFlag=" + this.getUpdateInResultFlag() + ", priceList=" + this.getPriceList() + ", exchangeRateBegin=" + this.getExchangeRateBegin() + ", currencyBegin=" + this.getCurrencyBegin() + ", forexCostBegin=" + this.getForexCostBegin() + ", exchangeRateEnd=" + this.getExchangeRateEnd() + ", currencyEnd=" + this.getCurrencyEnd() + ", forexCostEnd=" + this.getForexCostEnd() + ", forexCostChange=" + this.getForexCostChange() + ", forexCalculationFormula=" + this.getForexCalculationFormula() + ")";
    }
}
