/*
 * Result document types with boxed Integer codes: 1 for inbound result documents and 2 for
 * outbound.
 */
package com.valsalin.sg.basic.model.common;

/**
 * 结果单类型
 */
public enum SgResultTypeEnum {

    /**
     * 入库结果单
     */
    IN_RESULT(1),

    /**
     * 出库结果单
     */
    OUT_RESULT(2);

    private final Integer code;

    SgResultTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
