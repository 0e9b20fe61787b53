/*
 * Lists the kinds of robot alert messages, each carrying a fixed string code from "1" to "3" that
 * callers read through getType.
 */
package com.valsalin.sg.basic.enums;

/**
 * 机器人提醒消息类型
 */
public enum SgSendRebotTypeEnum {

    /**
     * 逻辑仓库存redis与数据库不一致
     */
    REDIS_AND_DB_STORAGE_DIFF("1"),

    /**
     * 实体仓库存redis与数据库不一致
     */
    REDIS_AND_DB_PHY_STORAGE_DIFF("2"),

    /**
     * redis同步数据库超时
     */
    REDIS_TO_DB_TIMEOUT("3");

    /**
     * Code sent with the alert, kept as a String rather than a number.
     */
    private final String type;

    SgSendRebotTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
