/*
 * Bundles one header object and its list of line items into a single serializable value that is
 * filled through setters and read back through getters. Equality, hashing and the string form come
 * from those two references alone, so two bundles with equal headers and equal item lists in the
 * same order compare equal.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgBasicDto;

import java.io.Serializable;
import java.util.List;

public class SgBPhyInNoticesBillSaveDto extends SgBasicDto implements Serializable {
    /**
     * Stored exactly as passed to the setter, so changes later made through the caller's object
     * are visible here.
     */
    private SgBPhyInNoticesSaveDto main;

    private List<SgBPhyInNoticesItemSaveDto> itemList;


    public SgBPhyInNoticesSaveDto getMain() {
        return main;
    }

    public List<SgBPhyInNoticesItemSaveDto> getItemList() {
        return itemList;
    }

    public void setMain(final SgBPhyInNoticesSaveDto main) {
        this.main = main;
    }

    public void setItemList(final List<SgBPhyInNoticesItemSaveDto> itemList) {
        this.itemList = itemList;
    }


    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgBPhyInNoticesBillSaveDto)) return false;
        final SgBPhyInNoticesBillSaveDto other = (SgBPhyInNoticesBillSaveDto) o;
        // Asking the other object as well lets a subclass that overrides canEqual refuse to match
        // a plain instance, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$main = this.getMain();
        final Object other$main = other.getMain();
        if (this$main == null ? other$main != null : !this$main.equals(other$main)) return false;
        final Object this$itemList = this.getItemList();
        final Object other$itemList = other.getItemList();
        if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgBPhyInNoticesBillSaveDto;
    }

    @Override
    public int hashCode() {
        // With both fields null the result is (1*59+43)*59+43 = 6061, and equal objects always
        // give the same value.
        final int PRIME = 59;
        int result = 1;
        final Object $main = this.getMain();
        result = result * PRIME + ($main == null ? 43 : $main.hashCode());
        final Object $itemList = this.getItemList();
        result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SgBPhyInNoticesBillSaveDto(main=" + this.getMain() + ", itemList=" + this.getItemList() + ")";
    }
}
