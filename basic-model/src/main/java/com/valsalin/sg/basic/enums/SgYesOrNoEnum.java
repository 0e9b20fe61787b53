/*
 * Yes/no flag in two forms: 1 or 0 as an Integer and "1" or "0" as a String.
 */
package com.valsalin.sg.basic.enums;

/**
 * 是否
 */
public enum SgYesOrNoEnum {

    /**
     * 是
     */
    YES(1, "1"),

    /**
     * 否
     */
    NO(0, "0");

    private final Integer value;

    /**
     * Same flag as a string, so a caller holding either form can compare without converting.
     */
    private final String strValue;

    SgYesOrNoEnum(Integer value, String strValue) {
        this.value = value;
        this.strValue = strValue;
    }

    public Integer getValue() {
        return value;
    }

    public String getStrValue() {
        return strValue;
    }
}
