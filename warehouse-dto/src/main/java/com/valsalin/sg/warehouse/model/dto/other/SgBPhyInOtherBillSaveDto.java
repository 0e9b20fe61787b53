/*
 * Carries one save request for an inbound "other" bill as a header object plus its line items, on
 * top of whatever SgBasicDto holds. Equality, hashing and the string form use only these two
 * fields, so inherited fields never affect whether two requests match.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import com.valsalin.sg.basic.model.dto.SgBasicDto;

import java.util.List;

/**
 * @Description 其他入库 入参
 */
public class SgBPhyInOtherBillSaveDto extends SgBasicDto {

    SgBPhyInOtherSaveDto main;

    List<SgBPhyInOtherItemSaveDto> itemList;

    public SgBPhyInOtherSaveDto getMain() {
        return main;
    }

    public List<SgBPhyInOtherItemSaveDto> getItemList() {
        return itemList;
    }

    public void setMain(SgBPhyInOtherSaveDto main) {
        this.main = main;
    }

    public void setItemList(List<SgBPhyInOtherItemSaveDto> itemList) {
        this.itemList = itemList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgBPhyInOtherBillSaveDto)) return false;
        final SgBPhyInOtherBillSaveDto other = (SgBPhyInOtherBillSaveDto) o;
        // Asking the other object as well lets a subclass that overrides canEqual refuse the
        // match, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$main = this.getMain();
        final Object other$main = other.getMain();
        // Two null headers count as equal, while a null and a non-null header do not.
        if (this$main == null ? other$main != null : !this$main.equals(other$main)) return false;
        final Object this$itemList = this.getItemList();
        final Object other$itemList = other.getItemList();
        // List equality compares the items in order, so the same items in another order give
        // false.
        if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgBPhyInOtherBillSaveDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $main = this.getMain();
        // Each null field adds 43, so with both fields null the hash is (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($main == null ? 43 : $main.hashCode());
        final Object $itemList = this.getItemList();
        result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SgBPhyInOtherBillSaveDto(main=" + this.getMain() + ", itemList=" + this.getItemList() + ")";
    }
}
