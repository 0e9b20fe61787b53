/*
 * Carries a logistics lookup made of a numeric user id, a logistics order code and an external
 * user id, serializable and built on SgWmsBaseModel. Its equals, hashCode and toString use just
 * these three fields.
 */
package com.valsalin.sg.wms.model.dto;

import java.io.Serializable;

public class SgLogisticQueryDto extends SgWmsBaseModel implements Serializable {

    /**
     * Same number as SgErpSkuGetDto's serial id. Serialization checks it together with the class
     * name, so the two classes do not clash.
     */
    private static final long serialVersionUID = -8888888888888888888L;


    /**
     * Boxed Long, so it can be null. The equals method compares it with Long.equals, so two
     * distinct Long objects holding 1000 match although == on them is false.
     */
    private Long userId;
    private String lgOrderCode;
    private String extUserId;

    public Long getUserId() {
        return userId;
    }

    public String getLgOrderCode() {
        return lgOrderCode;
    }

    public String getExtUserId() {
        return extUserId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setLgOrderCode(String lgOrderCode) {
        this.lgOrderCode = lgOrderCode;
    }

    public void setExtUserId(String extUserId) {
        this.extUserId = extUserId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgLogisticQueryDto)) return false;
        final SgLogisticQueryDto other = (SgLogisticQueryDto) o;
        if (!other.canEqual(this)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$lgOrderCode = this.getLgOrderCode();
        final Object other$lgOrderCode = other.getLgOrderCode();
        if (this$lgOrderCode == null ? other$lgOrderCode != null : !this$lgOrderCode.equals(other$lgOrderCode))
            return false;
        final Object this$extUserId = this.getExtUserId();
        final Object other$extUserId = other.getExtUserId();
        if (this$extUserId == null ? other$extUserId != null : !this$extUserId.equals(other$extUserId)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SgLogisticQueryDto;
    }

    @Override
    public int hashCode() {
        // Long.hashCode of 7 is 7, so with userId 7 and the other fields null the steps give 66,
        // 3937 and 232326.
        final int PRIME = 59;
        int result = 1;
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $lgOrderCode = this.getLgOrderCode();
        result = result * PRIME + ($lgOrderCode == null ? 43 : $lgOrderCode.hashCode());
        final Object $extUserId = this.getExtUserId();
        result = result * PRIME + ($extUserId == null ? 43 : $extUserId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints a null field as the text null, since string concatenation converts null that way.
        return "SgLogisticQueryDto(userId=" + this.getUserId() + ", lgOrderCode=" + this.getLgOrderCode() + ", extUserId=" + this.getExtUserId() + ")";
    }
}
