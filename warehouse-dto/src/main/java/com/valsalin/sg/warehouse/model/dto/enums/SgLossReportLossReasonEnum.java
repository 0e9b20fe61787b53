/*
 * Lists the loss reasons on a loss report line, with two-digit string codes "10" to "40" and
 * display text. Lookups convert code to text (getDesc), code to constant (getEnum) and text to
 * constant (getByDesc), and each returns null on no match.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

/**
 * 报损单明细 损失原因
 *
 */
public enum SgLossReportLossReasonEnum {

    /**
     * These codes differ from the constant names, so lookups must pass "10", not "EXPIRE";
     * getEnum("EXPIRE") returns null.
     */
    EXPIRE("10", "过期"),
    WORN("20", "退货破损"),
    SAVE_POOR("30", "保存不当"),
    OTHER("40", "其他"),
    ;
    private String code;
    private String desc;

    /**
     * There is no blank check here: a null code fails every equals check and returns null, and so
     * do "1" and " 10".
     */
    public static String getDesc(String code) {
        for (SgLossReportLossReasonEnum c : SgLossReportLossReasonEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    public static SgLossReportLossReasonEnum getEnum(String code) {
        for (SgLossReportLossReasonEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    public static SgLossReportLossReasonEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgLossReportLossReasonEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
