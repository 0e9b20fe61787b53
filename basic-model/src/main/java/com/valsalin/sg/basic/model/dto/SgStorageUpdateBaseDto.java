/*
 * Holds the shared header of a storage update request: a message key, a control model and an
 * effective flag that starts as false. SgStorageSingleUpdateDto builds on it by adding a bill.
 * Equality and hashing cover these three fields and do not call super, so nothing from SgBasicDto
 * takes part.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

/**
 * 存储更新dto
 *
 */
public class SgStorageUpdateBaseDto extends SgBasicDto implements Serializable {
    /**
     * The field name starts with a capital letter, and toString prints it under that same
     * spelling.
     */
    private String MessageKey;


    private SgStorageUpdateControlDto controlModel;


    /**
     * Off unless a caller turns it on: the storage update Biz read it as a plain boolean.
     */
    private Boolean isOpenEffective = false;


    public String getMessageKey() {
        return MessageKey;
    }

    public SgStorageUpdateControlDto getControlModel() {
        return controlModel;
    }


    /**
     * This returns the boxed value, so after setIsOpenEffective(null) it returns null, and
     * unboxing that result throws NullPointerException.
     */
    public Boolean getIsOpenEffective() {
        return isOpenEffective;
    }


    public void setMessageKey(final String MessageKey) {
        this.MessageKey = MessageKey;
    }


    public void setControlModel(final SgStorageUpdateControlDto controlModel) {
        this.controlModel = controlModel;
    }


    /**
     * A null argument is accepted and overwrites the false default.
     */
    public void setIsOpenEffective(final Boolean isOpenEffective) {
        this.isOpenEffective = isOpenEffective;
    }


    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SgStorageUpdateBaseDto)) {
            return false;
        }
        final SgStorageUpdateBaseDto other = (SgStorageUpdateBaseDto) o;
        // The other object's canEqual decides, so a subclass that narrows canEqual is never equal
        // to a plain base instance in either direction.
        if (!other.canEqual(this)) {
            return false;
        }
        // The fields are checked in the order isOpenEffective, MessageKey, controlModel, and the
        // first mismatch returns false. Null equals only null, so a null flag and false differ.
        final Object this$isOpenEffective = this.getIsOpenEffective();
        final Object other$isOpenEffective = other.getIsOpenEffective();
        if (this$isOpenEffective == null ? other$isOpenEffective != null : !this$isOpenEffective.equals(other$isOpenEffective)) {
            return false;
        }
        final Object this$MessageKey = this.getMessageKey();
        final Object other$MessageKey = other.getMessageKey();
        if (this$MessageKey == null ? other$MessageKey != null : !this$MessageKey.equals(other$MessageKey)) {
            return false;
        }
        final Object this$controlModel = this.getControlModel();
        final Object other$controlModel = other.getControlModel();
        if (this$controlModel == null ? other$controlModel != null : !this$controlModel.equals(other$controlModel)) {
            return false;
        }
        return true;
    }


    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SgStorageUpdateBaseDto;
    }


    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $isOpenEffective = this.getIsOpenEffective();
        // The same three fields are folded in the order equals uses them, each as result*59 plus
        // its hash, or 43 when null. With the flag false and the other two null: 1*59+1237 = 1296,
        // then 1296*59+43 = 76507, then 76507*59+43 = 4513956.
        result = result * PRIME + ($isOpenEffective == null ? 43 : $isOpenEffective.hashCode());
        final Object $MessageKey = this.getMessageKey();
        result = result * PRIME + ($MessageKey == null ? 43 : $MessageKey.hashCode());
        final Object $controlModel = this.getControlModel();
        result = result * PRIME + ($controlModel == null ? 43 : $controlModel.hashCode());
        return result;
    }


    @Override
    public String toString() {
        // Null fields print as the text null, and the SgBasicDto fields are not printed.
        return "SgStorageUpdateBaseDto(MessageKey=" + this.getMessageKey() + ", controlModel=" + this.getControlModel() + ", isOpenEffective=" + this.getIsOpenEffective() + ")";
    }
}
