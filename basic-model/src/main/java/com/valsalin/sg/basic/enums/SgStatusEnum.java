/*
 * Enable status values with boxed Integer codes: 1 not enabled, 2 enabled, 3 disabled.
 */
package com.valsalin.sg.basic.enums;

/**
 * 启用状态 1：未启用 2：启用 3：停用
 */
public enum SgStatusEnum {

    /**
     * 未启用
     */
    STATUS_NOT_ENABLE(1),

    /**
     * 启用
     */
    STATUS_ENABLED(2),

    /**
     * 停用
     */
    STATUS_DISABLE(3);

    /**
     * Boxed Integer, so compare with equals against stored status values.
     */
    private final Integer value;

    SgStatusEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
