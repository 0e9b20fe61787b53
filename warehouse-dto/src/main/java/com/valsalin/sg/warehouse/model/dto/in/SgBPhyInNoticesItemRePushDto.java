/*
 * Groups per-SKU lines under a single source bill number as one serializable value. An instance is
 * placed inside the batch wrapper's list, and its own list in turn holds the per-SKU entries, so
 * equality and hashing cascade down through all three levels. Two entries are equal only when the
 * bill numbers match and the nested lists hold equal lines in the same order.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import java.io.Serializable;
import java.util.List;

public class SgBPhyInNoticesItemRePushDto implements Serializable {

    private static final long serialVersionUID = -6694835657671757672L;

    /**
     * Any string is accepted, including null, and the class does not check whether the number is
     * unique across entries.
     */
    private String sourceBillNo;

    /**
     * Kept as given by the setter, so null and empty lists both stay distinct, and they are not
     * equal to each other.
     */
    private List<SgBPhyInNoticesItemRePushBySkuDto> inNoticesItemRePushBySkuDtoList;

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public List<SgBPhyInNoticesItemRePushBySkuDto> getInNoticesItemRePushBySkuDtoList() {
        return inNoticesItemRePushBySkuDtoList;
    }

    public void setSourceBillNo(final String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setInNoticesItemRePushBySkuDtoList(final List<SgBPhyInNoticesItemRePushBySkuDto> inNoticesItemRePushBySkuDtoList) {
        this.inNoticesItemRePushBySkuDtoList = inNoticesItemRePushBySkuDtoList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgBPhyInNoticesItemRePushDto)) return false;
        final SgBPhyInNoticesItemRePushDto other = (SgBPhyInNoticesItemRePushDto) o;
        // Calling canEqual on the other object lets a subclass that overrides it opt out of
        // equality with this class.
        if (!other.canEqual(this)) return false;
        final Object this$sourceBillNo = this.getSourceBillNo();
        final Object other$sourceBillNo = other.getSourceBillNo();
        if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo))
            return false;
        final Object this$inNoticesItemRePushBySkuDtoList = this.getInNoticesItemRePushBySkuDtoList();
        final Object other$inNoticesItemRePushBySkuDtoList = other.getInNoticesItemRePushBySkuDtoList();
        // List.equals calls equals on each pair of per-SKU lines in order, so a difference in
        // scale alone in one amount makes the whole entries unequal.
        if (this$inNoticesItemRePushBySkuDtoList == null ? other$inNoticesItemRePushBySkuDtoList != null : !this$inNoticesItemRePushBySkuDtoList.equals(other$inNoticesItemRePushBySkuDtoList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgBPhyInNoticesItemRePushDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sourceBillNo = this.getSourceBillNo();
        // With both fields null the result is (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
        final Object $inNoticesItemRePushBySkuDtoList = this.getInNoticesItemRePushBySkuDtoList();
        result = result * PRIME + ($inNoticesItemRePushBySkuDtoList == null ? 43 : $inNoticesItemRePushBySkuDtoList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SgBPhyInNoticesItemRePushDto(sourceBillNo=" + this.getSourceBillNo() + ", inNoticesItemRePushBySkuDtoList=" + this.getInNoticesItemRePushBySkuDtoList() + ")";
    }
}
