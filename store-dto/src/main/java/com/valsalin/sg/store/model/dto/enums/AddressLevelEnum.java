/*
 * Maps the string codes "0", "1" and "2" to three address levels, each with a Chinese label, and
 * lets callers look up a level by its code.
 */
package com.valsalin.sg.store.model.dto.enums;

/**
 * 地址级别
 */
public enum AddressLevelEnum {

    PROVINCE("0", "省/自治区/直辖市"),
    CITY("1", "市级"),
    AREA("2", "县级"),
    ;

    private  String code;
    private  String desc;

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument, for example "1" gives CITY; an unknown or null code returns null.
     */
    public static AddressLevelEnum getEnum(String code){
        for (AddressLevelEnum em : AddressLevelEnum.values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
    
    AddressLevelEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
