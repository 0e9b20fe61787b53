/*
 * Defines the two release modes of a pre-occupation order: ALL with code 1 and PART with code 2,
 * each code read through getCode.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

/**
 * 预占单释放方式
 */
public enum SgPreOccupationReleaseTypeEnum {
    /**
     * 全部释放
     */
    ALL(1),
    /**
     * 部分释放
     */
    PART(2),
    ;

    private final Integer code;

    SgPreOccupationReleaseTypeEnum(final Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
