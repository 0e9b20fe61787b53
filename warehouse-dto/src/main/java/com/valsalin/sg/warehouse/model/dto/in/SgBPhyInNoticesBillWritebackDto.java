/*
 * Holds one confirmation of a bill as plain mutable data: an id, a last-write-back flag, an
 * in-time, two bill numbers, an exchange rate and the item rows. The class has getters and
 * setters, value equality over its own seven fields, a hash built from the same fields, and a text
 * form. No call order is required, but equals and hashCode read whatever the fields hold at call
 * time, so an instance changed after being stored in a hash-based collection can no longer be
 * found there.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgBasicDto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * wms确认
 * </p>
 *
 */
public class SgBPhyInNoticesBillWritebackDto extends SgBasicDto implements Serializable {

    /**
     * id
     */
    private Long id;

    /**
     * 是否是最后一次回写
     */
    private Integer isLast;

    /**
     * 入库时间
     */
    private Date inTime;

    /**
     * wms入库单编号
     */
    private String wmsBillNo;

    /**
     * A plain string with no format check; equals matches it by exact characters, so case or
     * spacing differences make two objects unequal.
     */
    private String resultBillNo;

    /**
     * 支付汇率
     */
    private BigDecimal paymentExchangeRate;


    /**
     * Item rows of this confirmation. They are compared with List.equals, so the same rows in
     * another order make two objects unequal.
     */
    private List<SgBPhyInNoticesItemWritebackDto> itemList;

    public Long getId() {
        return id;
    }

    /**
     * The flag is an Integer, not a Boolean, and any value is accepted; equals treats null as
     * different from 0.
     */
    public Integer getIsLast() {
        return isLast;
    }

    /**
     * Returns the stored Date itself. Changing it through this reference changes this object's
     * equals and hashCode results.
     */
    public Date getInTime() {
        return inTime;
    }

    public String getWmsBillNo() {
        return wmsBillNo;
    }

    public String getResultBillNo() {
        return resultBillNo;
    }

    public BigDecimal getPaymentExchangeRate() {
        return paymentExchangeRate;
    }

    public List<SgBPhyInNoticesItemWritebackDto> getItemList() {
        return itemList;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setIsLast(final Integer isLast) {
        this.isLast = isLast;
    }

    /**
     * Stores the caller's Date reference as given, so later changes the caller makes to that Date
     * also change this object's equality and hash.
     */
    public void setInTime(final Date inTime) {
        this.inTime = inTime;
    }

    public void setWmsBillNo(final String wmsBillNo) {
        this.wmsBillNo = wmsBillNo;
    }

    public void setResultBillNo(final String resultBillNo) {
        this.resultBillNo = resultBillNo;
    }

    /**
     * BigDecimal equality counts scale: rates 7.1 and 7.10 compare unequal and usually hash
     * differently.
     */
    public void setPaymentExchangeRate(final BigDecimal paymentExchangeRate) {
        this.paymentExchangeRate = paymentExchangeRate;
    }

    /**
     * Stores the caller's list as given; rows added to or removed from that list afterwards change
     * this object's hash.
     */
    public void setItemList(final List<SgBPhyInNoticesItemWritebackDto> itemList) {
        this.itemList = itemList;
    }

    /**
     * Compares the seven fields declared here; inherited SgBasicDto fields play no part. No
     * serialVersionUID is declared, so Java computes one from the class shape.
     */
    @Override
    public boolean equals(final Object o) {
        // An identity match returns true before any field is read.
        if (o == this) return true;
        if (!(o instanceof SgBPhyInNoticesBillWritebackDto)) return false;
        final SgBPhyInNoticesBillWritebackDto other = (SgBPhyInNoticesBillWritebackDto) o;
        // canEqual is asked of the other object, so a subclass that overrides canEqual to reject
        // this class keeps equals symmetric in both directions.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Each field follows the same rule: null matches only null, otherwise the field's own
        // equals decides; for example an id of null against 5 returns false.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$isLast = this.getIsLast();
        final Object other$isLast = other.getIsLast();
        if (this$isLast == null ? other$isLast != null : !this$isLast.equals(other$isLast)) return false;
        final Object this$inTime = this.getInTime();
        final Object other$inTime = other.getInTime();
        // Date.equals compares the millisecond instant, so two separate Date objects for the same
        // moment match.
        if (this$inTime == null ? other$inTime != null : !this$inTime.equals(other$inTime)) return false;
        final Object this$wmsBillNo = this.getWmsBillNo();
        final Object other$wmsBillNo = other.getWmsBillNo();
        if (this$wmsBillNo == null ? other$wmsBillNo != null : !this$wmsBillNo.equals(other$wmsBillNo)) return false;
        final Object this$resultBillNo = this.getResultBillNo();
        final Object other$resultBillNo = other.getResultBillNo();
        if (this$resultBillNo == null ? other$resultBillNo != null : !this$resultBillNo.equals(other$resultBillNo))
            return false;
        final Object this$paymentExchangeRate = this.getPaymentExchangeRate();
        final Object other$paymentExchangeRate = other.getPaymentExchangeRate();
        if (this$paymentExchangeRate == null ? other$paymentExchangeRate != null : !this$paymentExchangeRate.equals(other$paymentExchangeRate))
            return false;
        final Object this$itemList = this.getItemList();
        final Object other$itemList = other.getItemList();
        if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgBPhyInNoticesBillWritebackDto;
    }

    /**
     * With all fields null, result starts at 1 and each step is result * 59 + 43. After two fields
     * that gives (1*59+43)*59+43 = 6061. Int overflow wraps silently, which does no harm to a
     * hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $isLast = this.getIsLast();
        result = result * PRIME + ($isLast == null ? 43 : $isLast.hashCode());
        final Object $inTime = this.getInTime();
        result = result * PRIME + ($inTime == null ? 43 : $inTime.hashCode());
        final Object $wmsBillNo = this.getWmsBillNo();
        result = result * PRIME + ($wmsBillNo == null ? 43 : $wmsBillNo.hashCode());
        final Object $resultBillNo = this.getResultBillNo();
        result = result * PRIME + ($resultBillNo == null ? 43 : $resultBillNo.hashCode());
        final Object $paymentExchangeRate = this.getPaymentExchangeRate();
        result = result * PRIME + ($paymentExchangeRate == null ? 43 : $paymentExchangeRate.hashCode());
        final Object $itemList = this.getItemList();
        // List.hashCode combines every element's hash on each call, so the cost grows with the
        // number of item rows; nothing is cached.
        result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and itemList prints through List.toString, which calls each
        // row's toString, so large lists give long output.
        return "SgBPhyInNoticesBillWritebackDto(id=" + this.getId() + ", isLast=" + this.getIsLast() + ", inTime=" + this.getInTime() + ", wmsBillNo=" + this.getWmsBillNo() + ", resultBillNo=" + this.getResultBillNo() + ", paymentExchangeRate=" + this.getPaymentExchangeRate() + ", itemList=" + this.getItemList() + ")";
    }
}
