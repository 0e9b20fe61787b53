/*
 * Records a loss report's transfer state toward the WMS. INIT's text reads as no notice generated,
 * and EXECUTING's as an outbound notice generated. Codes equal the constant names, and lookups by
 * code or text return null on no match.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

/**
 * 传wms状态
 *
 */
public enum SgLossReportToWmsStatusEnum {
    INIT("INIT", "未生成通知单"),
    EXECUTING("EXECUTING", "已生成出库通知单"),
    SUCCESS("SUCCESS", "传wms成功"),
    FAIL("FAIL", "传wms失败"),
    ;
    private String code;
    private String desc;

    /**
     * Passes a null code straight to equals, which returns false for every constant, so the result
     * is still null.
     */
    public static String getDesc(String code) {
        for (SgLossReportToWmsStatusEnum c : SgLossReportToWmsStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    public static SgLossReportToWmsStatusEnum getEnum(String code) {
        for (SgLossReportToWmsStatusEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Matches the whole text ignoring case, so "传WMS失败" returns FAIL; padded or partial text does
     * not match.
     */
    public static SgLossReportToWmsStatusEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgLossReportToWmsStatusEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
