/*
 * Lists the sources an effective-date stock snapshot can come from, each with a stored code and a
 * display description.
 */
package com.valsalin.sg.warehouse.service.common.enums;

/**
 * 效期库存快照来源
 */
public enum EffectiveSnapshotSourceFromEnum {
    /**
     * IMPORT is the only constant, and its code equals its name.
     */
    IMPORT("IMPORT", "导入");

    private final String code;
    private final String desc;

    EffectiveSnapshotSourceFromEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
