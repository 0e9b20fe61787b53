/*
 * Tracks whether a loss report bill has been sent to the WMS: not sent, sending, sent or failed.
 * Each state has a string code equal to its name and display text, and the lookups convert code to
 * text, code to constant and text to constant, returning null on no match.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * 是否传wms
 *
 */
public enum SgLossReportOrderToWmsStatusEnum {
    INIT("INIT", "未传wms"),
    EXECUTING("EXECUTING", "传wms中"),
    SUCCESS("SUCCESS", "传wms成功"),
    FAIL("FAIL", "传wms失败"),
    ;

    private String code;
    private String desc;

    /**
     * Returns null at once for blank input. The scan itself is case-sensitive, so "fail" gives
     * null and "FAIL" gives "传wms失败".
     */
    public static String getDesc(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        for (SgLossReportOrderToWmsStatusEnum c : SgLossReportOrderToWmsStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    public static SgLossReportOrderToWmsStatusEnum getEnum(String code) {
        for (SgLossReportOrderToWmsStatusEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Ignores case across the whole text, which matters for the embedded Latin letters: "传WMS成功"
     * resolves to SUCCESS. Leading or trailing spaces still cause null.
     */
    public static SgLossReportOrderToWmsStatusEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgLossReportOrderToWmsStatusEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
