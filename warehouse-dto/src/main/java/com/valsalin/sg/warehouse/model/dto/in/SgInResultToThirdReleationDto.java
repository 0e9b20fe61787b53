/*
 * Bundles into one mutable bean the records used when an in-result is returned to a third party: a
 * result code, the result-to-third record, the result header with its item list, the notices
 * record, the store, and a success flag with message and param text. Nothing here validates or
 * links the fields. Each setter stores its argument as given, so any field may be null until a
 * caller fills it. equals, hashCode and toString walk the same nine fields, so two instances match
 * only when every field matches.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.model.entity.SgResultToThird;

import java.util.List;

/**
 * @Description 入库结果返回第三方的数据组装
 */
public class SgInResultToThirdReleationDto {

    private String resultCode;
    private SgResultToThird sgResultToThird;
    private SgBPhyInResult sgBPhyInResult;
    /**
     * The list reference is kept as passed, not copied. Items the caller adds to that list later
     * show up here and change the results of equals and hashCode.
     */
    private List<SgBPhyInResultItem> sgBPhyInResutItems;
    private SgBPhyInNotices sgBPhyInNotices;
    private SgStore sgStore;
    /**
     * Being primitive, this starts as false until setSuccess is called. It is the only field that
     * can never be null, so equals and hashCode handle it apart from the null-checked object
     * fields.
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

    public SgBPhyInResult getSgBPhyInResult() {
        return this.sgBPhyInResult;
    }

    public List<SgBPhyInResultItem> getSgBPhyInResutItems() {
        return this.sgBPhyInResutItems;
    }

    public SgBPhyInNotices getSgBPhyInNotices() {
        return this.sgBPhyInNotices;
    }

    public SgStore getSgStore() {
        return this.sgStore;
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

    public void setSgBPhyInResult(final SgBPhyInResult sgBPhyInResult) {
        this.sgBPhyInResult = sgBPhyInResult;
    }

    public void setSgBPhyInResutItems(final List<SgBPhyInResultItem> sgBPhyInResutItems) {
        this.sgBPhyInResutItems = sgBPhyInResutItems;
    }

    public void setSgBPhyInNotices(final SgBPhyInNotices sgBPhyInNotices) {
        this.sgBPhyInNotices = sgBPhyInNotices;
    }

    public void setSgStore(final SgStore sgStore) {
        this.sgStore = sgStore;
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
        // Checks run cheapest first: identity, then type, then canEqual, then the primitive flag,
        // and only then the object fields.
        if (o == this) return true;
        if (!(o instanceof SgInResultToThirdReleationDto)) return false;
        final SgInResultToThirdReleationDto other = (SgInResultToThirdReleationDto) o;
        // Asking the other object as well keeps equality symmetric when a subclass overrides
        // canEqual to reject this type.
        if (!other.canEqual(this)) return false;
        if (this.isSuccess() != other.isSuccess()) return false;
        final Object this$resultCode = this.getResultCode();
        final Object other$resultCode = other.getResultCode();
        // This is a null-safe comparison: two nulls count as equal, while a null against a
        // non-null does not. The same pattern repeats for every object field below.
        if (this$resultCode == null ? other$resultCode != null : !this$resultCode.equals(other$resultCode))
            return false;
        final Object this$sgResultToThird = this.getSgResultToThird();
        final Object other$sgResultToThird = other.getSgResultToThird();
        if (this$sgResultToThird == null ? other$sgResultToThird != null : !this$sgResultToThird.equals(other$sgResultToThird))
            return false;
        final Object this$sgBPhyInResult = this.getSgBPhyInResult();
        final Object other$sgBPhyInResult = other.getSgBPhyInResult();
        if (this$sgBPhyInResult == null ? other$sgBPhyInResult != null : !this$sgBPhyInResult.equals(other$sgBPhyInResult))
            return false;
        final Object this$sgBPhyInResutItems = this.getSgBPhyInResutItems();
        final Object other$sgBPhyInResutItems = other.getSgBPhyInResutItems();
        // List equality goes element by element and depends on order, so the same items in a
        // different order make two instances unequal.
        if (this$sgBPhyInResutItems == null ? other$sgBPhyInResutItems != null : !this$sgBPhyInResutItems.equals(other$sgBPhyInResutItems))
            return false;
        final Object this$sgBPhyInNotices = this.getSgBPhyInNotices();
        final Object other$sgBPhyInNotices = other.getSgBPhyInNotices();
        if (this$sgBPhyInNotices == null ? other$sgBPhyInNotices != null : !this$sgBPhyInNotices.equals(other$sgBPhyInNotices))
            return false;
        final Object this$sgStore = this.getSgStore();
        final Object other$sgStore = other.getSgStore();
        if (this$sgStore == null ? other$sgStore != null : !this$sgStore.equals(other$sgStore)) return false;
        final Object this$msg = this.getMsg();
        final Object other$msg = other.getMsg();
        if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
        final Object this$param = this.getParam();
        final Object other$param = other.getParam();
        if (this$param == null ? other$param != null : !this$param.equals(other$param)) return false;
        return true;
    }

    /**
     * A subclass that adds state can override this to return false for plain instances, which
     * stops equals from matching across the two types.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SgInResultToThirdReleationDto;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*59 plus its own hash. A true flag adds 79 and false
        // adds 97, while a null object field adds 43. With every field null and success false:
        // 1*59+97=156, then 156*59+43=9247 for resultCode, and so on for the seven remaining
        // fields. int overflow wraps silently.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isSuccess() ? 79 : 97);
        final Object $resultCode = this.getResultCode();
        result = result * PRIME + ($resultCode == null ? 43 : $resultCode.hashCode());
        final Object $sgResultToThird = this.getSgResultToThird();
        result = result * PRIME + ($sgResultToThird == null ? 43 : $sgResultToThird.hashCode());
        final Object $sgBPhyInResult = this.getSgBPhyInResult();
        result = result * PRIME + ($sgBPhyInResult == null ? 43 : $sgBPhyInResult.hashCode());
        final Object $sgBPhyInResutItems = this.getSgBPhyInResutItems();
        result = result * PRIME + ($sgBPhyInResutItems == null ? 43 : $sgBPhyInResutItems.hashCode());
        final Object $sgBPhyInNotices = this.getSgBPhyInNotices();
        result = result * PRIME + ($sgBPhyInNotices == null ? 43 : $sgBPhyInNotices.hashCode());
        final Object $sgStore = this.getSgStore();
        result = result * PRIME + ($sgStore == null ? 43 : $sgStore.hashCode());
        final Object $msg = this.getMsg();
        result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
        final Object $param = this.getParam();
        // Every mutable field feeds the hash. Changing any of them after the object is placed in a
        // hash-based set or map leaves it stored under its old hash, so it can no longer be found.
        result = result * PRIME + ($param == null ? 43 : $param.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested records and lists print through their own toString, and null fields print as
        // "null".
        return "SgInResultToThirdReleationDto(resultCode=" + this.getResultCode() + ", sgResultToThird=" + this.getSgResultToThird() + ", sgBPhyInResult=" + this.getSgBPhyInResult() + ", sgBPhyInResutItems=" + this.getSgBPhyInResutItems() + ", sgBPhyInNotices=" + this.getSgBPhyInNotices() + ", sgStore=" + this.getSgStore() + ", success=" + this.isSuccess() + ", msg=" + this.getMsg() + ", param=" + this.getParam() + ")";
    }
}
