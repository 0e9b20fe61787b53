/*
 * Five nested enums, each pairing a stored code with a display description. SendBillStatus and
 * SendItemOccupyType are keyed by String, and the other three are keyed by Integer. Each has a
 * static getDesc that scans values() in declaration order and returns null when no constant
 * matches. SendItemOccupyType also has getEnum, which returns the matching constant. The enums
 * share no state and need no call order.
 */
package com.valsalin.sg.basic.model.common;

import jakarta.validation.constraints.NotNull;

/**
 * @description 业务模块 枚举定义
 */
public class SgBizEnum {

    /**
     * Each value string is spelled the same as its constant name, so the stored value and name()
     * agree for every constant.
     */
    public enum SendBillStatus {
        CREATE("CREATE", "创建"),
        UPDATE("UPDATE", "更新"),
        PART_SEND("PART_SEND", "部分发货"),
        ALL_SEND("ALL_SEND", "全部发货"),
        CANCELED("CANCELED", "取消");

        private final String value;
        private final String desc;

        SendBillStatus(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * String.equals makes matching case-sensitive, so "part_send" returns null. A null
         * argument makes equals false for every constant, so it also returns null.
         */
        public static String getDesc(@NotNull String value) {
            for (SendBillStatus enums : values()) {
                if (enums.value.equals(value)) {
                    return enums.desc;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }


    /**
     * 发货单 发货明细 更新类型
     */
    public enum SendItemUpdateType {

        /**
         * The codes 1 and 2 are the same numbers as SgConstantsIF.ITEM_UPDATE_TYPE_ALL and
         * ITEM_UPDATE_TYPE_INC. Changing one set without the other makes them disagree.
         */
        ALL(1, "全部"),
        INCREMENT(2, "增量"),
        ;

        private final Integer value;
        private final String desc;

        SendItemUpdateType(Integer value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Integer.equals compares by value, so any Integer 2 finds INCREMENT whatever instance it
         * is. A Long 2L or a code such as 3 returns null.
         */
        public static String getDesc(@NotNull Integer value) {
            for (SendItemUpdateType enums : values()) {
                if (enums.value.equals(value)) {
                    return enums.desc;
                }
            }
            return null;
        }

        public Integer getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }


    /**
     * Uses the same two labels as SendItemUpdateType but keys them by the strings "ALL" and
     * "INCREMENT" instead of 1 and 2.
     */
    public enum SendItemOccupyType {

        ALL("ALL", "全部"),
        INCREMENT("INCREMENT", "增量"),
        ;

        private final String value;
        private final String desc;

        SendItemOccupyType(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public static String getDesc(@NotNull String value) {
            for (SendItemOccupyType enums : values()) {
                if (enums.value.equals(value)) {
                    return enums.desc;
                }
            }
            return null;
        }


        /**
         * Does the same scan as getDesc but returns the constant. An unknown or null value gives
         * null rather than the exception that valueOf would throw.
         */
        public static SendItemOccupyType getEnum(@NotNull String value) {
            for (SendItemOccupyType enums : values()) {
                if (enums.value.equals(value)) {
                    return enums;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 发货明细 回传WMS状态
     */
    public enum WmsToResultStatus {

        /**
         * Codes run 0 to 4, and there are two failure states: 3 for a result that could not be
         * parsed and 4 for one that could not be handled.
         */
        WAIT(0, "初始状态"),

        PASSING(1, "回传中"),

        SUCCESS(2, "回传成功"),

        PARSE_FAILED(3, "解析失败"),

        HANDLE_FAILED(4, "处理失败");

        private final Integer value;
        private final String desc;

        WmsToResultStatus(Integer value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public static String getDesc(@NotNull Integer value) {
            for (WmsToResultStatus enums : values()) {
                if (enums.value.equals(value)) {
                    return enums.desc;
                }
            }
            return null;
        }

        public Integer getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }


    /**
     * 发货明细 回传收发通状态
     */
    public enum SendKyStatus {

        /**
         * Codes run 0 to 3. Here failure is 3, while in WmsToResultStatus 3 means parse failure,
         * so the numbers of the two enums are not interchangeable.
         */
        WAIT(0, "待传输"),

        PASSING(1, "传输中"),

        SUCCESS(2, "传输成功"),

        HANDLE_FAILED(3, "传输失败");

        private final Integer value;
        private final String desc;

        SendKyStatus(Integer value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public static String getDesc(@NotNull Integer value) {
            for (SendKyStatus enums : values()) {
                if (enums.value.equals(value)) {
                    return enums.desc;
                }
            }
            return null;
        }

        public Integer getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

}
