/*
 * Maps the three numeric states of an adjustment bill (盘点单) to display text. getEnum turns a
 * stored code back into a constant and returns null when no constant carries that code.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

/**
 * 盘点单状态
 *
 */
public enum SgBPhyAdjustBillStatusEnum {
    UNREVIEWED(1, "未审核"),
    CHECKED(2, "已审核"),
    CANCEL(3, "取消"),
    ;
    private Integer code;
    private String desc;

    /**
     * Compares each code with Integer.equals, so getEnum(2) returns CHECKED, while getEnum(null)
     * and getEnum(4) both return null.
     */
    public static SgBPhyAdjustBillStatusEnum getEnum(Integer code) {
        for (SgBPhyAdjustBillStatusEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    SgBPhyAdjustBillStatusEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
