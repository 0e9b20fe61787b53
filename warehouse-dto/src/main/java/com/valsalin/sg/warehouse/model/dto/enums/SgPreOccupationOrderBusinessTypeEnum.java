/*
 * Business types of pre-occupation orders, keyed by integer code, with a static lookup from code
 * to description.
 */
package com.valsalin.sg.warehouse.model.dto.enums;

/**
 * 预占单业务类型（取值同供货策略业务类型）
 */
public enum SgPreOccupationOrderBusinessTypeEnum {
    /**
     * The codes are 1, 2 and 4; any other code has no constant.
     */
    SALE(1, "批采"),
    RETAIL(2, "零售"),
    DISTRIBUTION(4, "一件代发"),
    ;

    private final Integer code;
    private final String desc;

    SgPreOccupationOrderBusinessTypeEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * 未知或为空的业务类型返回null
     */
    public static String getDesc(Integer code) {
        for (SgPreOccupationOrderBusinessTypeEnum e : values()) {
            // Calls equals on the constant's code, so a null argument matches nothing and reaches
            // the null return. For example, 4 gives 一件代发 and 3 gives null.
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }
}
