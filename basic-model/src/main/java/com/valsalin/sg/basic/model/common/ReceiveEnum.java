/*
 * Holds the receipt status codes 1 to 5 with labels and a lookup from code to label.
 */
package com.valsalin.sg.basic.model.common;

/**
 * 收货单
 */
public class ReceiveEnum {

    /**
     * 收货单状态：（1:创建；2:更新；3:部分收货；4:全部收货；5:已作废；）
     */
    public enum Status {
        /**
         * Codes start at 1, one above each ordinal.
         */
        CREATE("创建", 1),
        UPDATE("更新", 2),
        PART_RECEIVE("部分收货", 3),
        ALL_RECEIVE("全部收货", 4),
        CANCELED("已作废", 5),
        ;

        private String name;
        private Integer code;

        Status(String name, Integer code) {
            this.name = name;
            this.code = code;

        }

        public Integer getCode() {
            return code;
        }

        /**
         * Walks values() in declaration order and returns null once none matches, as for 0 or 6,
         * so callers must handle a missing label.
         */
        public static String getName(Integer code){
            for (Status c : Status.values()) {
                if(c.getCode() == code){
                    return c.name;
                }
            }
            return null;
        }
    }
}
