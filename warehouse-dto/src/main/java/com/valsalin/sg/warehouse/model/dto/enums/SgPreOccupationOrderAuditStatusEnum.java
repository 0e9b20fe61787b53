/*
 * Holds the approval states of a pre-occupation bill, each with a string code equal to its
 * constant name and display text. getDesc maps code to text, getEnum code to constant and
 * getByDesc text to constant, and each returns null rather than throwing when nothing matches.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

/**
 * 单据 审核状态
 *
 */
public enum SgPreOccupationOrderAuditStatusEnum {

    TO_BE_SUBMITTED("TO_BE_SUBMITTED", "待提交"),
    AUDIT_ING("AUDIT_ING", "审批中"),
    APPROVED("APPROVED", "已审批"),
    REJECT("REJECT", "驳回"),
    ;
    private String code;
    private String desc;

    /**
     * Scans the constants in declaration order and returns the first exact, case-sensitive code
     * match. "APPROVED" yields "已审批", while null, "approved" or an unknown code yields null.
     */
    public static String getDesc(String code) {
        for (SgPreOccupationOrderAuditStatusEnum c : SgPreOccupationOrderAuditStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    public static SgPreOccupationOrderAuditStatusEnum getEnum(String code) {
        for (SgPreOccupationOrderAuditStatusEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Matches the full description; the texts contain no letters, so ignoring case has no effect
     * and the input must equal the text exactly, e.g. "审批中" gives AUDIT_ING.
     */
    public static SgPreOccupationOrderAuditStatusEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgPreOccupationOrderAuditStatusEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
