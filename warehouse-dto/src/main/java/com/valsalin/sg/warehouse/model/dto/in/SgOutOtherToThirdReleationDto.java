/*
 * Gathers into one mutable bean what is returned to a third party for an other-out record: a
 * result code, the result-to-third record, a list of out results, the out time, the other-out
 * header with its items, a list of effective records, and a success flag with message and param
 * text. Each setter stores its argument unchanged, with no validation, so any field may be null
 * until filled. equals, hashCode and toString cover all ten fields in the same order, so instances
 * match only when every field matches, including the contents of all three lists.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgResultToThird;

import java.util.Date;
import java.util.List;

/**
 * 其他出库返回第三方的关系
 */
public class SgOutOtherToThirdReleationDto {

    private String resultCode;
    private SgResultToThird sgResultToThird;
    /**
     * This holds a list of out results rather than a single one, and the reference is stored as
     * passed, without a copy.
     */
    private List<SgPhyOutResult> sgPhyOutResultList;
    /**
     * The Date is held by reference, and Date is mutable. Changing it through the caller's
     * reference alters this object's equals and hashCode as well.
     */
    private Date outTime;
    private SgBPhyOutOther sgBPhyOutOther;
    private List<SgBPhyOutOtherItem> sgBPhyOutOtherItems;
    private List<SgPhyOutEffective> outEffectives;
    /**
     * Being primitive, this starts as false until setSuccess is called.
     */
    private boolean success;
    private String msg;
    private String param;

    public String getResultCode() {
        return this.resultCode;
    }

    public SgResultToThird getSgResultToThird() {
        return this.sgResultToThird;
    }

    public List<SgPhyOutResult> getSgPhyOutResultList() {
        return this.sgPhyOutResultList;
    }

    public Date getOutTime() {
        return this.outTime;
    }

    public SgBPhyOutOther getSgBPhyOutOther() {
        return this.sgBPhyOutOther;
    }

    public List<SgBPhyOutOtherItem> getSgBPhyOutOtherItems() {
        return this.sgBPhyOutOtherItems;
    }

    public List<SgPhyOutEffective> getOutEffectives() {
        return this.outEffectives;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getParam() {
        return this.param;
    }

    public void setResultCode(final String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSgResultToThird(final SgResultToThird sgResultToThird) {
        this.sgResultToThird = sgResultToThird;
    }

    public void setSgPhyOutResultList(final List<SgPhyOutResult> sgPhyOutResultList) {
        this.sgPhyOutResultList = sgPhyOutResultList;
    }

    public void setOutTime(final Date outTime) {
        this.outTime = outTime;
    }

    public void setSgBPhyOutOther(final SgBPhyOutOther sgBPhyOutOther) {
        this.sgBPhyOutOther = sgBPhyOutOther;
    }

    public void setSgBPhyOutOtherItems(final List<SgBPhyOutOtherItem> sgBPhyOutOtherItems) {
        this.sgBPhyOutOtherItems = sgBPhyOutOtherItems;
    }

    public void setOutEffectives(final List<SgPhyOutEffective> outEffectives) {
        this.outEffectives = outEffectives;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setParam(final String param) {
        this.param = param;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgOutOtherToThirdReleationDto)) return false;
        final SgOutOtherToThirdReleationDto other = (SgOutOtherToThirdReleationDto) o;
        // Asking the other object as well keeps equality symmetric when a subclass overrides
        // canEqual to reject this type.
        if (!other.canEqual(this)) return false;
        // The primitive flag is compared before any object field, so a success mismatch returns
        // false without touching the lists.
        if (this.isSuccess() != other.isSuccess()) return false;
        final Object this$resultCode = this.getResultCode();
        final Object other$resultCode = other.getResultCode();
        if (this$resultCode == null ? other$resultCode != null : !this$resultCode.equals(other$resultCode))
            return false;
        final Object this$sgResultToThird = this.getSgResultToThird();
        final Object other$sgResultToThird = other.getSgResultToThird();
        // This is a null-safe comparison: two nulls are equal, while a null against a non-null is
        // not. The same pattern applies to each object field that follows.
        if (this$sgResultToThird == null ? other$sgResultToThird != null : !this$sgResultToThird.equals(other$sgResultToThird))
            return false;
        final Object this$sgPhyOutResultList = this.getSgPhyOutResultList();
        final Object other$sgPhyOutResultList = other.getSgPhyOutResultList();
        if (this$sgPhyOutResultList == null ? other$sgPhyOutResultList != null : !this$sgPhyOutResultList.equals(other$sgPhyOutResultList))
            return false;
        final Object this$outTime = this.getOutTime();
        final Object other$outTime = other.getOutTime();
        // Date.equals compares millisecond values, so two distinct Date objects for the same
        // instant count as equal.
        if (this$outTime == null ? other$outTime != null : !this$outTime.equals(other$outTime)) return false;
        final Object this$sgBPhyOutOther = this.getSgBPhyOutOther();
        final Object other$sgBPhyOutOther = other.getSgBPhyOutOther();
        if (this$sgBPhyOutOther == null ? other$sgBPhyOutOther != null : !this$sgBPhyOutOther.equals(other$sgBPhyOutOther))
            return false;
        final Object this$sgBPhyOutOtherItems = this.getSgBPhyOutOtherItems();
        final Object other$sgBPhyOutOtherItems = other.getSgBPhyOutOtherItems();
        if (this$sgBPhyOutOtherItems == null ? other$sgBPhyOutOtherItems != null : !this$sgBPhyOutOtherItems.equals(other$sgBPhyOutOtherItems))
            return false;
        final Object this$outEffectives = this.getOutEffectives();
        final Object other$outEffectives = other.getOutEffectives();
        // List equality is element by element and depends on order, so the same effective records
        // in another order make two instances unequal.
        if (this$outEffectives == null ? other$outEffectives != null : !this$outEffectives.equals(other$outEffectives))
            return false;
        final Object this$msg = this.getMsg();
        final Object other$msg = other.getMsg();
        if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
        final Object this$param = this.getParam();
        final Object other$param = other.getParam();
        if (this$param == null ? other$param != null : !this$param.equals(other$param)) return false;
        return true;
    }

    /**
     * A subclass adding state can override this to return false for plain instances, which keeps
     * equals from matching across the two types.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SgOutOtherToThirdReleationDto;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*59 plus its hash. A true flag adds 79 and false adds
        // 97, while a null object field adds 43. With all fields null and success false:
        // 1*59+97=156, then 156*59+43=9247 for resultCode, then 9247*59+43=545616 for
        // sgResultToThird. int overflow wraps silently after that.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isSuccess() ? 79 : 97);
        final Object $resultCode = this.getResultCode();
        result = result * PRIME + ($resultCode == null ? 43 : $resultCode.hashCode());
        final Object $sgResultToThird = this.getSgResultToThird();
        result = result * PRIME + ($sgResultToThird == null ? 43 : $sgResultToThird.hashCode());
        final Object $sgPhyOutResultList = this.getSgPhyOutResultList();
        result = result * PRIME + ($sgPhyOutResultList == null ? 43 : $sgPhyOutResultList.hashCode());
        final Object $outTime = this.getOutTime();
        result = result * PRIME + ($outTime == null ? 43 : $outTime.hashCode());
        final Object $sgBPhyOutOther = this.getSgBPhyOutOther();
        result = result * PRIME + ($sgBPhyOutOther == null ? 43 : $sgBPhyOutOther.hashCode());
        final Object $sgBPhyOutOtherItems = this.getSgBPhyOutOtherItems();
        result = result * PRIME + ($sgBPhyOutOtherItems == null ? 43 : $sgBPhyOutOtherItems.hashCode());
        final Object $outEffectives = this.getOutEffectives();
        result = result * PRIME + ($outEffectives == null ? 43 : $outEffectives.hashCode());
        final Object $msg = this.getMsg();
        result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
        final Object $param = this.getParam();
        // All ten fields feed the hash. Mutating any of them, including a list's contents or the
        // Date, while the object sits in a hash-based set or map leaves it filed under a stale
        // hash.
        result = result * PRIME + ($param == null ? 43 : $param.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // outTime prints through Date.toString, which renders in the JVM's default time zone.
        // Lists print their elements through each element's own toString.
        return "SgOutOtherToThirdReleationDto(resultCode=" + this.getResultCode() + ", sgResultToThird=" + this.getSgResultToThird() + ", sgPhyOutResultList=" + this.getSgPhyOutResultList() + ", outTime=" + this.getOutTime() + ", sgBPhyOutOther=" + this.getSgBPhyOutOther() + ", sgBPhyOutOtherItems=" + this.getSgBPhyOutOtherItems() + ", outEffectives=" + this.getOutEffectives() + ", success=" + this.isSuccess() + ", msg=" + this.getMsg() + ", param=" + this.getParam() + ")";
    }
}
