/*
 * Maps cost-adjust sync task statuses to the string codes that are stored and to display
 * descriptions.
 */
package com.valsalin.sg.warehouse.service.common.enums;

/**
 * 成本调整同步任务状态，与 SgBPhyCostAdjustSyncTask.status 的取值一致
 * (同步中:INIT, 失败:FAIL, 成功:FINISHED)
 */
public enum SgTaskStatusEnum {
    INIT("INIT", "初始化"),
    EXECUTING("EXECUTING", "执行中"),
    /**
     * The stored code is FINISHED, not the constant name, so stored status must be matched against
     * getCode() and never against name().
     */
    SUCCESS("FINISHED", "成功"),
    FAIL("FAIL", "失败");

    private final String code;
    private final String desc;

    SgTaskStatusEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
