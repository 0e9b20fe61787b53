/*
 * Carries an owner user id, an item id and an item code as a serializable request object built on
 * SgWmsBaseModel. Callers fill it through the setters. Its equals, hashCode and toString read the
 * three fields through the getters and ignore anything inherited.
 */
package com.valsalin.sg.wms.model.dto;

import java.io.Serializable;

public class SgErpSkuGetDto extends SgWmsBaseModel implements Serializable {

    /**
     * Fixed serial version id that the stream records. Changing it makes instances serialized
     * earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8888888888888888888L;


    private String ownerUserId;
    private String itemId;
    private String itemCode;

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgErpSkuGetDto)) return false;
        final SgErpSkuGetDto other = (SgErpSkuGetDto) o;
        // Asks the other object whether it accepts this one, so equality holds only when both
        // sides' canEqual agree. This keeps equals symmetric for subclasses that override
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$ownerUserId = this.getOwnerUserId();
        final Object other$ownerUserId = other.getOwnerUserId();
        if (this$ownerUserId == null ? other$ownerUserId != null : !this$ownerUserId.equals(other$ownerUserId)) return false;
        final Object this$itemId = this.getItemId();
        final Object other$itemId = other.getItemId();
        if (this$itemId == null ? other$itemId != null : !this$itemId.equals(other$itemId)) return false;
        final Object this$itemCode = this.getItemCode();
        final Object other$itemCode = other.getItemCode();
        if (this$itemCode == null ? other$itemCode != null : !this$itemCode.equals(other$itemCode)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SgErpSkuGetDto;
    }

    @Override
    public int hashCode() {
        // Folds each field into the result as result*59 plus its hash, using 43 for null. With all
        // three fields null the result goes 102, then 6061, then 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $ownerUserId = this.getOwnerUserId();
        result = result * PRIME + ($ownerUserId == null ? 43 : $ownerUserId.hashCode());
        final Object $itemId = this.getItemId();
        result = result * PRIME + ($itemId == null ? 43 : $itemId.hashCode());
        final Object $itemCode = this.getItemCode();
        result = result * PRIME + ($itemCode == null ? 43 : $itemCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SgErpSkuGetDto(ownerUserId=" + this.getOwnerUserId() + ", itemId=" + this.getItemId() + ", itemCode=" + this.getItemCode() + ")";
    }
}
