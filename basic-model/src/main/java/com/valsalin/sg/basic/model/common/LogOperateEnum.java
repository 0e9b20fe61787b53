/*
 * Log operation kinds, each pairing a type string equal to the constant's name with a Chinese
 * display description.
 */
package com.valsalin.sg.basic.model.common;

/**
 * 日志操作类型
 */
public enum LogOperateEnum {

    ADD("ADD", "新增"),

    UPDATE("UPDATE", "修改");

    private final String type;

    private final String desc;

    LogOperateEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
