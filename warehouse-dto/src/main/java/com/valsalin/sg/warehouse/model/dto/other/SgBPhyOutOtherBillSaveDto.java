/*
 * Holds one save request for an outbound "other" bill, made of a header object and its list of
 * items. The header and items alone decide equals, hashCode and toString, and fields from
 * SgBasicDto are ignored.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import com.valsalin.sg.basic.model.dto.SgBasicDto;

import java.util.List;

/**
 * @Description 其他出库 入参
 */
public class SgBPhyOutOtherBillSaveDto extends SgBasicDto {

    SgBPhyOutOtherSaveDto main;

    List<SgBPhyOutOtherItemSaveDto> itemList;

    public SgBPhyOutOtherSaveDto getMain() {
        return main;
    }

    public List<SgBPhyOutOtherItemSaveDto> getItemList() {
        return itemList;
    }

    public void setMain(SgBPhyOutOtherSaveDto main) {
        this.main = main;
    }

    public void setItemList(List<SgBPhyOutOtherItemSaveDto> itemList) {
        this.itemList = itemList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgBPhyOutOtherBillSaveDto)) return false;
        final SgBPhyOutOtherBillSaveDto other = (SgBPhyOutOtherBillSaveDto) o;
        // The reverse canEqual call stops a subclass instance from equalling this base type in one
        // direction only.
        if (!other.canEqual(this)) return false;
        final Object this$main = this.getMain();
        final Object other$main = other.getMain();
        // The null-safe test treats two missing headers as equal rather than throwing.
        if (this$main == null ? other$main != null : !this$main.equals(other$main)) return false;
        final Object this$itemList = this.getItemList();
        final Object other$itemList = other.getItemList();
        // The item lists must hold equal elements in the same order to match.
        if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgBPhyOutOtherBillSaveDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $main = this.getMain();
        // Hash example with no header and no items: 1*59+43 = 102, then 102*59+43 = 6061.
        result = result * PRIME + ($main == null ? 43 : $main.hashCode());
        final Object $itemList = this.getItemList();
        result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SgBPhyOutOtherBillSaveDto(main=" + this.getMain() + ", itemList=" + this.getItemList() + ")";
    }
}
