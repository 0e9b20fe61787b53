/*
 * Maps transfer types to integer codes and descriptions. It has a single constant.
 */
package com.valsalin.sg.warehouse.service.common.enums;

/**
 * 调拨类型 (1:正常调拨, 2:差异调拨)
 */
public enum TransferTypeEnum {
    /**
     * NORMAL carries code 1, and getCode returns it boxed, so compare it with equals rather than
     * ==.
     */
    NORMAL(1, "正常调拨");

    private final Integer code;
    private final String desc;

    TransferTypeEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
