/*
 * Wraps a list of per-bill entries so that several of them travel as one serializable value.
 * Equality, hashing and the string form all come from that single list, which holds each entry in
 * order together with its nested per-SKU lines.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import java.io.Serializable;
import java.util.List;

public class SgBPhyInNoticesItemBatchRePushDto implements Serializable {


    /**
     * Keeping this constant unchanged lets previously serialized instances still be read.
     */
    private static final long serialVersionUID = 5826710604286530740L;
    /**
     * The list object passed to the setter is kept as is and may be null, which equals, hashCode
     * and toString each allow.
     */
    private List<SgBPhyInNoticesItemRePushDto> sgBPhyInNoticesItemRePushDtoList;

    public List<SgBPhyInNoticesItemRePushDto> getSgBPhyInNoticesItemRePushDtoList() {
        return sgBPhyInNoticesItemRePushDtoList;
    }

    public void setSgBPhyInNoticesItemRePushDtoList(final List<SgBPhyInNoticesItemRePushDto> sgBPhyInNoticesItemRePushDtoList) {
        this.sgBPhyInNoticesItemRePushDtoList = sgBPhyInNoticesItemRePushDtoList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgBPhyInNoticesItemBatchRePushDto)) return false;
        final SgBPhyInNoticesItemBatchRePushDto other = (SgBPhyInNoticesItemBatchRePushDto) o;
        if (!other.canEqual(this)) return false;
        final Object this$sgBPhyInNoticesItemRePushDtoList = this.getSgBPhyInNoticesItemRePushDtoList();
        final Object other$sgBPhyInNoticesItemRePushDtoList = other.getSgBPhyInNoticesItemRePushDtoList();
        // List equality compares element by element in order, so the same entries in a different
        // order make the wrappers unequal.
        if (this$sgBPhyInNoticesItemRePushDtoList == null ? other$sgBPhyInNoticesItemRePushDtoList != null : !this$sgBPhyInNoticesItemRePushDtoList.equals(other$sgBPhyInNoticesItemRePushDtoList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgBPhyInNoticesItemBatchRePushDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sgBPhyInNoticesItemRePushDtoList = this.getSgBPhyInNoticesItemRePushDtoList();
        // A null list contributes 43, giving 1*59+43 = 102.
        result = result * PRIME + ($sgBPhyInNoticesItemRePushDtoList == null ? 43 : $sgBPhyInNoticesItemRePushDtoList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SgBPhyInNoticesItemBatchRePushDto(sgBPhyInNoticesItemRePushDtoList=" + this.getSgBPhyInNoticesItemRePushDtoList() + ")";
    }
}
