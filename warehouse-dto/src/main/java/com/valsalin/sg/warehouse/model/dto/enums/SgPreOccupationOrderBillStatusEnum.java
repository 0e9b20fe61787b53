/*
 * Lists the six document states of a pre-occupation bill, covering submission, audit, rejection,
 * cancellation and invalidation. Each state has a string code equal to its constant name and
 * display text. getDesc, getEnum and getByDesc convert between code, constant and text, and each
 * returns null for input that matches no constant, so callers must handle null.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * 单据状态
 *
 */
public enum SgPreOccupationOrderBillStatusEnum {

    TO_BE_SUBMITTED("TO_BE_SUBMITTED", "待提交"),
    TO_BE_AUDIT("TO_BE_AUDIT", "待审核"),
    AUDITED("AUDITED", "已审核"),
    REJECT("REJECT", "驳回"),
    CANCEL("CANCEL", "取消"),
    INVALID("INVALID", "失效"),
    ;
    private String code;
    private String desc;

    /**
     * Returns null at once for a blank code; otherwise an exact match such as "INVALID" returns
     * "失效".
     */
    public static String getDesc(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        for (SgPreOccupationOrderBillStatusEnum c : SgPreOccupationOrderBillStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    /**
     * A null code fails every equals check and returns null, so callers cannot tell null input
     * from an unknown code.
     */
    public static SgPreOccupationOrderBillStatusEnum getEnum(String code) {
        for (SgPreOccupationOrderBillStatusEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Compares the whole text without trimming, so "取消" returns CANCEL.
     */
    public static SgPreOccupationOrderBillStatusEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgPreOccupationOrderBillStatusEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
