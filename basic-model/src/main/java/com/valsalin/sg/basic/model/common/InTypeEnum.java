/*
 * Inbound types with primitive int codes: 1 for retail (e-commerce) receipts and 2 for bulk goods
 * receipts.
 */
package com.valsalin.sg.basic.model.common;

/**
 * 入库类型
 */
public enum InTypeEnum {

    /**
     * 零售（电商）入库
     */
    RETAIL(1),

    /**
     * 大货入库
     */
    LARGE_GOODS(2);

    private final int code;

    InTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
