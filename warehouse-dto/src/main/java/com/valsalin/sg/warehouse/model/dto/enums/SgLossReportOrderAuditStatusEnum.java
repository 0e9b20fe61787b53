/*
 * Holds the approval states of a loss report, each with a string code equal to its constant name
 * and display text. It offers three lookups (code to text, code to constant, text to constant),
 * each returning null when no constant matches.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

/**
 * 报损单 审核状态
 *
 */
public enum SgLossReportOrderAuditStatusEnum {

    TO_BE_SUBMITTED("TO_BE_SUBMITTED", "待提交"),
    AUDIT_ING("AUDIT_ING", "审批中"),
    APPROVED("APPROVED", "已审批"),
    REJECT("REJECT", "驳回"),
    ;
    private String code;
    private String desc;

    /**
     * Matches the code exactly and case-sensitively, so getDesc("REJECT") returns the reject text,
     * while getDesc("reject") and getDesc(null) return null.
     */
    public static String getDesc(String code) {
        for (SgLossReportOrderAuditStatusEnum c : SgLossReportOrderAuditStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    public static SgLossReportOrderAuditStatusEnum getEnum(String code) {
        for (SgLossReportOrderAuditStatusEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Compares whole descriptions ignoring case and without trimming. These all-Chinese texts have
     * no letter case, so only an exact string such as "驳回" resolves (to REJECT).
     */
    public static SgLossReportOrderAuditStatusEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgLossReportOrderAuditStatusEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
