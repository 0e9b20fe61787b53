/*
 * Maps the business types of other inbound and outbound bills (combination, split, other) to codes
 * 0 to 2 and display text. getEnum looks up a constant by code and getByDesc by text, and each
 * returns null when nothing matches.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import cn.hutool.core.text.CharSequenceUtil;

import java.util.Arrays;

/**
 * 其他出入库
 * 业务类型
 *
 */
public enum SgBPhyOtherBillTypeEnum {

    COMBINATION(0, "组合"),
    SPLIT(1, "拆分"),
    OTHER(2, "其他"),
    ;

    private Integer code;
    private String desc;

    /**
     * Code 0 belongs to COMBINATION, so getEnum(0) returns that constant; only null or a code
     * outside 0 to 2 yields null.
     */
    public static SgBPhyOtherBillTypeEnum getEnum(Integer code) {
        for (SgBPhyOtherBillTypeEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Trims the input with Hutool before the case-insensitive comparison, so " 拆分 " resolves to
     * SPLIT.
     */
    public static SgBPhyOtherBillTypeEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(CharSequenceUtil.trim(desc))).findFirst().orElse(null);
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    SgBPhyOtherBillTypeEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
