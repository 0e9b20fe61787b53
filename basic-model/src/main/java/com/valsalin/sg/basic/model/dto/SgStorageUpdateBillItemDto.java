/*
 * Describes one item line of a stock update, keyed by storage type, store id and SKU id from
 * SgStorageUpdateBillItemBaseDto, plus its own control model. toString joins the three key fields
 * with underscores, and compareTo orders items by that text. equals and hashCode use the three key
 * fields together with the control model.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.util.Objects;

public class SgStorageUpdateBillItemDto extends SgStorageUpdateBillItemBaseDto implements Serializable, Comparable<SgStorageUpdateBillItemDto> {

    /**
     * 存储更新控制模型
     */
    private SgStorageUpdateControlDto controlmodel;

    /**
     * The other item's text is compared with this one's. The comparison is by character, not by
     * number, so "1_9_5" sorts ahead of "1_10_5" because '9' is greater than '1'. Items that
     * differ only in controlmodel compare as 0.
     */
    @Override
    public int compareTo(SgStorageUpdateBillItemDto o) {
        // 都是降序排
        return o.toString().compareTo(this.toString());
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // StringBuffer writes a null field as the text null, for example null_10_5.
        sb.append(super.getStorageType()).append("_").append(super.getCpCStoreId()).append("_").append(super.getPsCSkuId());
        return sb.toString();
    }

    public SgStorageUpdateControlDto getControlmodel() {
        return this.controlmodel;
    }

    public void setControlmodel(final SgStorageUpdateControlDto controlmodel) {
        this.controlmodel = controlmodel;
    }

    /**
     * Compares the key fields storageType, cpCStoreId, psCSkuId and controlmodel. Other inherited fields are not checked.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SgStorageUpdateBillItemDto)) {
            return false;
        }
        final SgStorageUpdateBillItemDto other = (SgStorageUpdateBillItemDto) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Objects.equals is null-safe, so two null keys match and a null key never matches a
        // non-null one.
        if (!Objects.equals(this.getStorageType(), other.getStorageType())
                || !Objects.equals(this.getCpCStoreId(), other.getCpCStoreId())
                || !Objects.equals(this.getPsCSkuId(), other.getPsCSkuId())) {
            return false;
        }
        final Object this$controlmodel = this.getControlmodel();
        final Object other$controlmodel = other.getControlmodel();
        if (this$controlmodel == null ? other$controlmodel != null : !this$controlmodel.equals(other$controlmodel)) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SgStorageUpdateBillItemDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Objects.hash folds the three key fields with 31, and the control model is then folded
        // with 59, or 43 when null. For keys 1, 10 and 5: 32*31+10 = 1002, 1002*31+5 = 31067, and
        // with a null control model 31067*59+43 = 1832996.
        int result = Objects.hash(this.getStorageType(), this.getCpCStoreId(), this.getPsCSkuId());
        final Object $controlmodel = this.getControlmodel();
        result = result * PRIME + ($controlmodel == null ? 43 : $controlmodel.hashCode());
        return result;
    }
}
