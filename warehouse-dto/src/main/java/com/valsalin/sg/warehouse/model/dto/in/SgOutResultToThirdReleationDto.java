/*
 * Bundles into one mutable bean the records used when an out-result is returned to a third party:
 * a result code, the result-to-third record, a single out-result header with its item list, the
 * store, and a success flag with message and param text. Setters store their arguments unchanged
 * and nothing validates them, so any field may be null until set. equals, hashCode and toString
 * use the same eight fields in declaration order.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.model.entity.SgResultToThird;

import java.util.List;

/**
 * This has the same shape as the in-result bundle, with an out result and its items in place of
 * the in-result and with no notices record.
 */
public class SgOutResultToThirdReleationDto {

    private String resultCode;
    private SgResultToThird sgResultToThird;
    private SgPhyOutResult sgPhyOutResult;
    /**
     * The list reference is kept as passed. Later changes to the caller's list show through here
     * and alter equality and hashing.
     */
    private List<SgPhyOutResultItem> sgPhyOutResultItems;
    private SgStore sgStore;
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

    public SgPhyOutResult getSgPhyOutResult() {
        return this.sgPhyOutResult;
    }

    public List<SgPhyOutResultItem> getSgPhyOutResultItems() {
        return this.sgPhyOutResultItems;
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

    public void setSgPhyOutResult(final SgPhyOutResult sgPhyOutResult) {
        this.sgPhyOutResult = sgPhyOutResult;
    }

    public void setSgPhyOutResultItems(final List<SgPhyOutResultItem> sgPhyOutResultItems) {
        this.sgPhyOutResultItems = sgPhyOutResultItems;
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
        if (o == this) return true;
        if (!(o instanceof SgOutResultToThirdReleationDto)) return false;
        final SgOutResultToThirdReleationDto other = (SgOutResultToThirdReleationDto) o;
        // Asking the other object as well keeps equality symmetric when a subclass overrides
        // canEqual to reject this type.
        if (!other.canEqual(this)) return false;
        // The primitive flag is compared first. After that, each object field uses a null-safe
        // test: two nulls are equal, and a null against a non-null is not.
        if (this.isSuccess() != other.isSuccess()) return false;
        final Object this$resultCode = this.getResultCode();
        final Object other$resultCode = other.getResultCode();
        if (this$resultCode == null ? other$resultCode != null : !this$resultCode.equals(other$resultCode))
            return false;
        final Object this$sgResultToThird = this.getSgResultToThird();
        final Object other$sgResultToThird = other.getSgResultToThird();
        if (this$sgResultToThird == null ? other$sgResultToThird != null : !this$sgResultToThird.equals(other$sgResultToThird))
            return false;
        final Object this$sgPhyOutResult = this.getSgPhyOutResult();
        final Object other$sgPhyOutResult = other.getSgPhyOutResult();
        if (this$sgPhyOutResult == null ? other$sgPhyOutResult != null : !this$sgPhyOutResult.equals(other$sgPhyOutResult))
            return false;
        final Object this$sgPhyOutResultItems = this.getSgPhyOutResultItems();
        final Object other$sgPhyOutResultItems = other.getSgPhyOutResultItems();
        // List comparison goes element by element in order, so reordered items break equality.
        if (this$sgPhyOutResultItems == null ? other$sgPhyOutResultItems != null : !this$sgPhyOutResultItems.equals(other$sgPhyOutResultItems))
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
     * A subclass adding state can override this to return false for plain instances, which keeps
     * equals from matching across the two types.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SgOutResultToThirdReleationDto;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*59 plus its hash. True adds 79 and false adds 97,
        // while a null object field adds 43. With everything null and success false: 1*59+97=156,
        // then 156*59+43=9247 for resultCode, repeated for the six remaining fields. int overflow
        // wraps silently.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isSuccess() ? 79 : 97);
        final Object $resultCode = this.getResultCode();
        result = result * PRIME + ($resultCode == null ? 43 : $resultCode.hashCode());
        final Object $sgResultToThird = this.getSgResultToThird();
        result = result * PRIME + ($sgResultToThird == null ? 43 : $sgResultToThird.hashCode());
        final Object $sgPhyOutResult = this.getSgPhyOutResult();
        result = result * PRIME + ($sgPhyOutResult == null ? 43 : $sgPhyOutResult.hashCode());
        final Object $sgPhyOutResultItems = this.getSgPhyOutResultItems();
        result = result * PRIME + ($sgPhyOutResultItems == null ? 43 : $sgPhyOutResultItems.hashCode());
        final Object $sgStore = this.getSgStore();
        result = result * PRIME + ($sgStore == null ? 43 : $sgStore.hashCode());
        final Object $msg = this.getMsg();
        result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
        final Object $param = this.getParam();
        // Since every field feeds the hash, changing one after the object is placed in a
        // hash-based set or map leaves it stored under an outdated hash.
        result = result * PRIME + ($param == null ? 43 : $param.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested records and the item list print through their own toString, and null fields print
        // as "null".
        return "SgOutResultToThirdReleationDto(resultCode=" + this.getResultCode() + ", sgResultToThird=" + this.getSgResultToThird() + ", sgPhyOutResult=" + this.getSgPhyOutResult() + ", sgPhyOutResultItems=" + this.getSgPhyOutResultItems() + ", sgStore=" + this.getSgStore() + ", success=" + this.isSuccess() + ", msg=" + this.getMsg() + ", param=" + this.getParam() + ")";
    }
}
