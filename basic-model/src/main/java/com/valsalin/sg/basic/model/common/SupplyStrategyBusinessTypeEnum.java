/*
 * Business types keyed by Integer 1 to 5, each with a description. getDesc and getByValue resolve
 * a code by linear scan and return null when nothing matches. toStr renders every code and
 * description pair as one display string.
 */
package com.valsalin.sg.basic.model.common;

import jakarta.validation.constraints.NotNull;

/**
 * 业务类型
 * <p>
 * 枚举类
 */
public enum SupplyStrategyBusinessTypeEnum {

    SALE(1, "批采"),
    RETAIL(2, "零售"),
    OTHER(3, "其他"),
    DISTRIBUTION(4, "一件代发"),
    BUY_SELF_FROM_STORE(5, "商城自主下单"),
    ;

    private final Integer value;
    private final String desc;

    SupplyStrategyBusinessTypeEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * A null argument makes equals false for every constant, so the scan ends and returns null.
     */
    public static String getDesc(@NotNull Integer value) {
        for (SupplyStrategyBusinessTypeEnum enums : values()) {
            if (enums.value.equals(value)) {
                return enums.desc;
            }
        }
        return null;
    }

    /**
     * Integer plus String concatenates, so each constant adds its number followed directly by its
     * description and a space. The result therefore ends with a trailing space.
     */
    public static String toStr() {
        StringBuilder sb = new StringBuilder();
        for (SupplyStrategyBusinessTypeEnum enums : values()) {
            sb.append(enums.value + enums.desc + " ");
        }
        return sb.toString();
    }


    /**
     * The null check comes first because code.compareTo would throw on a null code. compareTo
     * returning 0 is value equality, so getByValue(4) gives DISTRIBUTION.
     */
    public static SupplyStrategyBusinessTypeEnum getByValue(Integer code){
        if (code == null){
            return null;
        }
        for (SupplyStrategyBusinessTypeEnum businessTypeEnum : values()) {
            if (code.compareTo(businessTypeEnum.getValue()) == 0){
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
