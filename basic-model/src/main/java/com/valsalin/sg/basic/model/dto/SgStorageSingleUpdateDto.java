/*
 * Wraps one bill in a storage update request, on top of the message key, control model and
 * effective flag inherited from SgStorageUpdateBaseDto. Equality, hashing and the text form look
 * only at the bill, so two requests with the same bill but different inherited fields count as
 * equal and hash the same.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

/**
 * 存储更新dto-单据
 *
 */
public class SgStorageSingleUpdateDto extends SgStorageUpdateBaseDto implements Serializable {

    private SgStorageUpdateBillDto bill;

    public SgStorageUpdateBillDto getBill() {
        return this.bill;
    }

    public void setBill(final SgStorageUpdateBillDto bill) {
        this.bill = bill;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SgStorageSingleUpdateDto)) {
            return false;
        }
        final SgStorageSingleUpdateDto other = (SgStorageSingleUpdateDto) o;
        // The check runs on the other object so that a subclass overriding canEqual can refuse the
        // match from either side, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$bill = this.getBill();
        final Object other$bill = other.getBill();
        if (this$bill == null ? other$bill != null : !this$bill.equals(other$bill)) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SgStorageSingleUpdateDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $bill = this.getBill();
        // With a null bill the hash is 1*59+43 = 102.
        result = result * PRIME + ($bill == null ? 43 : $bill.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SgStorageSingleUpdateDto(bill=" + this.getBill() + ")";
    }
}
