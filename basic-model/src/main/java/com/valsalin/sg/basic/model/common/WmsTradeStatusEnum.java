/*
 * Trade statuses with the non-contiguous Integer codes 5, 54, 55 and 95. getByCode maps a code
 * back to its constant.
 */
package com.valsalin.sg.basic.model.common;

public  enum  WmsTradeStatusEnum {

    CANCEL(5, "已取消"),
    TO_BE_OBTAIN(54, "待获取物流单号"),
    AUDITED(55, "已审核"),
    SHIPPED(95, "已发货"),

    ;

    private final Integer code;
    private final String desc;

    /**
     * The null check avoids the exception code.compareTo would throw. Codes between the listed
     * ones, such as 6, fall through the loop and return null.
     */
    public static WmsTradeStatusEnum getByCode(Integer code){
        if (code == null){
            return null;
        }
        for (WmsTradeStatusEnum value : WmsTradeStatusEnum.values()) {
            if (code.compareTo(value.getCode()) == 0){
                return value;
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

    WmsTradeStatusEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }


}
