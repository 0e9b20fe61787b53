/*
 * Warehouse types keyed by two-digit string codes "01" to "10", each with a description. getDesc
 * resolves a code by scanning values().
 */
package com.valsalin.sg.basic.model.common;

/**
 * @description 仓库类型枚举
 */
public enum WarehouseTypeEnum {
    GENERAL("01", "普通仓"),
    JD("02", "京东仓"),
    TP("03", "TP仓"),
    RETROFIT("04", "返厂仓"),
    SPECIAL("05", "特价仓"),
    OUTSOURCE("06", "委外仓"),
    MATERIALS("07", "包材仓"),
    WASTE("08","废品仓"),
    FUTURES("09","期货"),
    SPOT_GOODS ("10","现货"),
    ;

    private final String code;
    private final String desc;

    /**
     * Matching is exact string equality, so "1" does not find the "01" of GENERAL. Null and
     * unknown codes return null.
     */
    public static String getDesc(String code) {
        for (WarehouseTypeEnum c : WarehouseTypeEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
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


    WarehouseTypeEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}
