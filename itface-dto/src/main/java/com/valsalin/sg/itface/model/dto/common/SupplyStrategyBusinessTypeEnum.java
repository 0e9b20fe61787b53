/*
 * Maps the numeric business type codes 1 to 4 to their descriptions, and offers static lookups by
 * number plus a listing of every entry. Each lookup scans values() in declaration order and
 * returns null when nothing matches.
 */
package com.valsalin.sg.itface.model.dto.common;

import jakarta.validation.constraints.NotNull;

/**
 * 供货策略业务类型
 */
public enum SupplyStrategyBusinessTypeEnum {

    SALE(1,"批采"),
    RETAIL(2,"零售"),
    OTHER(3,"其他"),
    DISTRIBUTION(4,"一件代发"),
    ;
    private final Integer value;
    private final String desc;

    SupplyStrategyBusinessTypeEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * A null argument matches no entry, because equals is called on the constant's value, so the
     * result is null rather than an exception.
     */
    public static String getDesc(@NotNull Integer value) {
        for (SupplyStrategyBusinessTypeEnum enums : SupplyStrategyBusinessTypeEnum.values()) {
            if (enums.value.equals(value)) {
                return enums.desc;
            }
        }
        return null;
    }

    /**
     * Joins each entry's value and desc and ends each with a space, giving "1批采 2零售 3其他 4一件代发 ".
     */
    public static String toStr() {
        StringBuilder sb = new StringBuilder();
        for (SupplyStrategyBusinessTypeEnum enums : SupplyStrategyBusinessTypeEnum.values()) {
            sb.append(enums.value + enums.desc + " ");
        }
        return sb.toString();
    }
    public static SupplyStrategyBusinessTypeEnum getByValue(Integer code) {
        // This check comes first because compareTo below would throw NullPointerException on a
        // null code.
        if(code == null){
            return null;
        }
        for (SupplyStrategyBusinessTypeEnum businessTypeEnum : SupplyStrategyBusinessTypeEnum.values()) {
            if (code.compareTo(businessTypeEnum.getValue()) == 0) {
                return businessTypeEnum;
            }
        }
        return null;
    }
    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
