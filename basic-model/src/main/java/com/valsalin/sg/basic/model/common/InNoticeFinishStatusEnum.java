/*
 * Finish-check results coded 1 to 3 with labels; there is no lookup by code, so callers compare
 * getCode themselves.
 */
package com.valsalin.sg.basic.model.common;

public enum  InNoticeFinishStatusEnum {

    NO_RESULT(1,"查无相关通知单"),
    UN_FINISH(2,"未完成"),
    FINISHED(3,"已完成"),

    ;

    private Integer code;
    private String desc;

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    InNoticeFinishStatusEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }


}
