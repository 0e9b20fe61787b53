/*
 * Lists the four adjustment bill types, with numeric codes 1 to 4 and display text. getEnum
 * resolves a constant from its code and getByDesc resolves one from its text; both return null
 * instead of throwing when nothing matches.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

import java.util.Arrays;

/**
 * 盘点单类型
 *
 */
public enum SgBPhyAdjustBillTypeEnum {

    HEADLESS(1, "无头件"),
    RUSH_HEADLESS(2, "冲无头件"),
    BEGINNING_ADJUST(3, "期初调整"),
    STOCK_TAKING(4, "库存盘点"),
    ;
    private Integer code;
    private String desc;

    /**
     * Checks codes with Integer.equals in declaration order, so getEnum(3) returns
     * BEGINNING_ADJUST, and a null or unknown code yields null.
     */
    public static SgBPhyAdjustBillTypeEnum getEnum(Integer code) {
        for (SgBPhyAdjustBillTypeEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Matches the whole description ignoring case but without trimming, so "期初调整" finds
     * BEGINNING_ADJUST, while a null or space-padded string gives null.
     */
    public static SgBPhyAdjustBillTypeEnum getByDesc(String desc) {
        return Arrays.stream(values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgBPhyAdjustBillTypeEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
