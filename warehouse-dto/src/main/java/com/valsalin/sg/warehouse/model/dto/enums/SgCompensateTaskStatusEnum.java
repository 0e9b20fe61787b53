/*
 * Names the four states of a compensation task, each with a string code equal to its constant name
 * and display text. getDesc goes from code to text, getEnum from code to constant and getByDesc
 * from text to constant, and all three return null on no match.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * 任务状态
 *
 */
public enum SgCompensateTaskStatusEnum {
    INIT("INIT", "初始化"),
    EXECUTING("EXECUTING", "处理中"),
    SUCCESS("SUCCESS", "处理成功"),
    FAIL("FAIL", "处理失败"),
    ;

    private String code;
    private String desc;

    /**
     * Returns null early for null, empty or whitespace-only codes. Matching is case-sensitive, so
     * "init" yields null while "INIT" yields the text.
     */
    public static String getDesc(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        for (SgCompensateTaskStatusEnum c : SgCompensateTaskStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    public static SgCompensateTaskStatusEnum getEnum(String code) {
        for (SgCompensateTaskStatusEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Compares the full description ignoring case and without trimming.
     */
    public static SgCompensateTaskStatusEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgCompensateTaskStatusEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
