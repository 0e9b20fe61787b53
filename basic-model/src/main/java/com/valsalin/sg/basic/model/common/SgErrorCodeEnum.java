/*
 * Error codes held as strings, each with a message for the user. There is no lookup by code, so
 * callers read getCode and getDesc from a chosen constant.
 */
package com.valsalin.sg.basic.model.common;

/**
 * @description 异常码枚举
 */
public enum SgErrorCodeEnum {
    /**
     * Declaration order does not follow the codes: IN_PROGRESS with "502" comes last, so ordinal()
     * does not track the numeric order.
     */
    OCCUPY_ERROR("500", "库存占用失败，请联系业务员处理！"),
    OUT_OF_STOCK("501", "库存不足"),
    CHECK_PARAM("503", "必要参数校验失败，检查必填参数是否为空"),
    NOT_FOUND("601", "未找到有效单据"),
    NOTICES_DUPLICATE_OUT("602", "通知单已全部出库"),
    IN_PROGRESS("502", "发货操作中，请稍后重试！")
    ;

    private final String code;
    private final String desc;
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    SgErrorCodeEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
