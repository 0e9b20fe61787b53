/*
 * Enumerates how a pre-occupation was released (manually, by invalidation or by audit timeout),
 * with numeric codes 1 to 3 and display text. It converts code to text, code to constant and text
 * to constant, returning null when nothing matches.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

/**
 * 释放来源
 *
 */
public enum SgPreOccupationReleaseFromEnum {
    MANUAL(1, "手工释放"),
    AUTO_INVALID(2, "失效自动释放"),
    AUTO_TIMEOUT(3, "系统超时未审核自动释放"),
    ;

    private Integer code;
    private String desc;

    /**
     * Checks for null first, then compares with Integer.equals, so getDesc(3) gives the timeout
     * text, while getDesc(0) and getDesc(null) give null.
     */
    public static String getDesc(Integer code) {
        if (code == null) {
            return null;
        }
        for (SgPreOccupationReleaseFromEnum c : SgPreOccupationReleaseFromEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    /**
     * Has no explicit null check, yet a null code still returns null because Integer.equals(null)
     * is false for each constant.
     */
    public static SgPreOccupationReleaseFromEnum getEnum(Integer code) {
        for (SgPreOccupationReleaseFromEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Matches the full text ignoring case and without trimming, so "手工释放" gives MANUAL.
     */
    public static SgPreOccupationReleaseFromEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgPreOccupationReleaseFromEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
