/*
 * Maps the integer codes 1, 2 and 3 to adjustment bill states, each with a Chinese label, and lets
 * callers look up a state by its code.
 */
package com.valsalin.sg.store.model.dto.enums;

/**
 * 调整单状态
 */
public enum SgBAdjustBillStatusEnum {

    UNREVIEWED(1, "未审核"),
    CHECKED(2, "已审核"),
    CANCEL(3, "取消"),

    ;

    private  Integer code;
    private  String desc;

    /**
     * Compares using Integer.equals on each constant's code, so getEnum(2) returns CHECKED, while
     * a code outside 1 to 3, or null, returns null instead of throwing.
     */
    public static SgBAdjustBillStatusEnum getEnum(Integer code){
        for (SgBAdjustBillStatusEnum em : SgBAdjustBillStatusEnum.values()) {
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

    SgBAdjustBillStatusEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
