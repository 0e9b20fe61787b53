/*
 * Groups the inbound enums: notice status, confirmation status, auto-inbound flag and operation
 * type, each pairing a stored value with a label. Only the two status enums offer a lookup from
 * code to label. The rest expose getters only, so callers compare getValue against stored values
 * themselves.
 */
package com.valsalin.sg.basic.model.common;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

/**
 * 入库相关枚举量
 */
@Data
public class InEnum  {

    /**
     * 入库通知单状态：（1:待入库；2:部分入库；3:全部入库；4:已作废；）
     */
    public enum InNoticeStatusEnum {

        /**
         * Codes run 1 to 4 in declaration order, one above each ordinal.
         */
        BILL_STATUS_IN_PENDING("待入库", 1),
        BILL_STATUS_IN_PART("部分入库", 2),
        BILL_STATUS_IN_ALL("全部入库", 3),
        BILL_STATUS_IN_VOID("已作废", 4),
        ;

        private String name;
        private int code;

        InNoticeStatusEnum(String name, int code) {
            this.name = name;
            this.code = code;

        }

        public int getCode() {
            return code;
        }

        /**
         * Scans values() in order; an unknown code such as 0 or 5 gets null, so callers must
         * handle a missing label.
         */
        public static String getName(int code){
            for (InNoticeStatusEnum c : InNoticeStatusEnum.values()) {
                if(c.getCode() == code){
                    return c.name;
                }
            }
            return null;
        }
    }

    public enum ConfirmStatusEnum{
        CONFIRM_STATUS_NO(1, "未确认"),
        CONFIRM_STATUS_YES(2, "已确认"),
        CONFIRM_STATUS_FINISH(3, "已完成")
        ;

        private final Integer value;
        private final String desc;
        /**
         * Arguments come value first, then label, the reverse of InNoticeStatusEnum.
         */
        ConfirmStatusEnum(Integer value, String desc){
            this.value = value;
            this.desc = desc;
        }

        public Integer getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Matches with Integer.equals, so boxed inputs compare by number; a null argument equals
         * no constant and returns null.
         */
        public static String getConfirmStatusEnumDesc(@NotNull Integer value){
            for (ConfirmStatusEnum confirmStatusEnum : ConfirmStatusEnum.values()) {
                if(confirmStatusEnum.getValue().equals(value)){
                    return confirmStatusEnum.getDesc();
                }
            }
            return null;
        }

    }

    public enum AutoInEnum{
        /**
         * YES is 1 and NO is 0; with no reverse lookup, map stored values through getValue.
         */
        YES(1, "是"),
        NO(0, "否")
        ;

        private final Integer value;
        private final String desc;
        AutoInEnum(Integer value, String desc){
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

    public enum OperationTypeEnum{
        /**
         * value is the lowercase key string and desc the label; nothing maps a key back to a
         * constant.
         */
        QUERY("query", "查询"),
        modify("modify", "修改"),
        ;

        private final String value;
        private final String desc;
        OperationTypeEnum(String value, String desc){
            this.value = value;
            this.desc = desc;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

}
