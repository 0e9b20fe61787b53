/*
 * Groups the outbound enums: notice status, result status, outbound type and auto-outbound flag.
 * The two status enums map an int code to a label through getName, returning null for an unknown
 * code. The others only expose value and label getters.
 */
package com.valsalin.sg.basic.model.common;

import lombok.Data;

/**
 * 出库相关枚举量
 */
@Data
public class OutEnum {

    /**
     * 出库通知单状态：（1:待出库；2:部分出库；3:全部出库；4:已作废；）
     */
    public enum OutNoticeStatusEnum {

        /**
         * Codes 1 to 4 mirror InNoticeStatusEnum's inbound states one for one.
         */
        BILL_STATUS_OUT_PENDING("待出库", 1),
        BILL_STATUS_OUT_PART("部分出库", 2),
        BILL_STATUS_OUT_ALL("全部出库", 3),
        BILL_STATUS_OUT_VOID("已作废", 4),
        ;

        private String name;
        private int code;

        OutNoticeStatusEnum(String name, int code) {
            this.name = name;
            this.code = code;

        }

        public int getCode() {
            return code;
        }

        public static String getName(int code){
            for (OutNoticeStatusEnum c : OutNoticeStatusEnum.values()) {
                if(c.getCode() == code){
                    return c.name;
                }
            }
            return null;
        }
    }

    /**
     * 出库结果单状态：（0:待确认；1:待审核；2:已审核；3:已作废；）
     */
    public enum OutResultStatusEnum {

        /**
         * Unlike the notice codes these start at 0, so here each code equals its ordinal: CONFIRM
         * 0 through VOID 3.
         */
        CONFIRM("待确认", 0),
        WAIT("待审核", 1),
        AUDIT("已审核", 2),
        VOID("已作废", 3),
        ;

        private String name;
        private int code;

        OutResultStatusEnum(String name, int code) {
            this.name = name;
            this.code = code;

        }

        public int getCode() {
            return code;
        }

        /**
         * Returns null for codes outside 0 to 3, such as 4.
         */
        public static String getName(int code){
            for (OutResultStatusEnum c : OutResultStatusEnum.values()) {
                if(c.getCode() == code){
                    return c.name;
                }
            }
            return null;
        }

    }

    public enum OutTypeEnum{
        /**
         * Values 1 and 2 have no reverse lookup; compare stored values through getValue.
         */
        RETAIL(1, "电商出库"),
        LARGE_GOODS(2, "大货出库")
        ;

        private final Integer value;
        private final String desc;
        OutTypeEnum(Integer value, String desc){
            this.value = value;
            this.desc = desc;
        }

        public Integer getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

    public enum AutoOutEnum{
        /**
         * Same 1 and 0 coding as AutoInEnum.
         */
        YES(1, "是"),
        NO(0, "否")
        ;

        private final Integer value;
        private final String desc;
        AutoOutEnum(Integer value, String desc){
            this.value = value;
            this.desc = desc;
        }

        public Integer getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

}
