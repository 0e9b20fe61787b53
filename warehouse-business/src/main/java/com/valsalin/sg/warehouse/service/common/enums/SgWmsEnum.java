/*
 * Groups the warehouse-system enums: the reply result codes, the callback processing statuses, the
 * outbound and inbound order types, and the inbound bill statuses. Each constant pairs a value
 * with a Chinese description. Two of the enums add a static lookup that scans the constants and
 * returns the description for a value, or null when no constant matches.
 */
package com.valsalin.sg.warehouse.service.common.enums;

import jakarta.validation.constraints.NotNull;

public class SgWmsEnum {


    /**
     * 消息回传状态
     * 0成功，-1失败
     */
    public enum WmsResultCode {
        /**
         * status holds the code string, value holds an English word and msg holds a Chinese label,
         * for example WMS_FAILURE has status "-1" and value "failure".
         */
        WMS_SUCCESS("0", "success", "成功"),
        WMS_FAILURE("-1", "failure", "失败");

        /**
         * The code is stored as a String, not an Integer, so compare it with equals against "0" or
         * "-1".
         */
        private final String status;
        private final String value;
        private final String msg;

        WmsResultCode(String status, String value, String msg) {
            this.status = status;
            this.value = value;
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

        public String getValue() {
            return value;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * wms接口回传状态
     * 0初始状态，1回传中，2回传成功，3解析失败，4处理失败
     */
    public enum WmsResultStatusEnum {

        /**
         * Values run from 0 to 4. Both 3 and 4 are failure states: 3 means the payload could not
         * be parsed, and 4 means handling failed after that point.
         */
        WMS_TO_RESULT_STATUS_WAIT(0,"初始状态"),
        WMS_TO_RESULT_STATUS_PASSING(1,"回传中"),
        WMS_TO_RESULT_STATUS_SUCCESS(2,"回传成功"),
        WMS_TO_RESULT_STATUS_PARSE_FAILED(3,"解析失败"),
        WMS_TO_RESULT_STATUS_HANDLE_FAILED(4,"处理失败");

        private final Integer value;
        private final String desc;

        WmsResultStatusEnum(Integer value, String desc){
            this.value = value;
            this.desc = desc;
        }

        /**
         * equals is called on each stored Integer, so a null argument matches nothing and returns
         * null instead of throwing. For example, 2 gives the success description and 5 gives null.
         */
        public static String getStatusDesc(@NotNull Integer value){
            for (WmsResultStatusEnum statusEnum : WmsResultStatusEnum.values()){
                if(statusEnum.value.equals(value)){
                    return statusEnum.desc;
                }
            }
            return null;
        }
        /**
         * Returns a boxed Integer, so compare it with equals rather than ==.
         */
        public Integer getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }


    /**
     * 出库类型
     *             1.电商出库
     *             2.大货出库
     *             3.零售出库
     *             4.POS出库
     */
    public enum OutTypeEnum {
        /**
         * Values 1 to 4 stand for e-commerce, bulk, retail and POS outbound.
         */
        OUT_TYPE_ELECTRICITY(1, "电商出库"),
        OUT_TYPE_BIG_GOODS(2, "大货出库"),
        OUT_TYPE_RETAIL(3, "零售出库"),
        OUT_TYPE_POS(4, "POS出库");

        private final Integer value;
        private final String desc;

        OutTypeEnum(Integer value, String desc){
            this.value = value;
            this.desc = desc;
        }

        /**
         * Despite its name, this returns the outbound type description. For example, 4 gives the
         * POS description and any unknown value gives null.
         */
        public static String getStatusDesc(@NotNull Integer value){
            for (OutTypeEnum statusEnum : OutTypeEnum.values()){
                if(statusEnum.value.equals(value)){
                    return statusEnum.desc;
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

    // 入库类型 1：电商入库 2：大货入库
    public enum InTypeEnum {
        /**
         * This enum has no static lookup by value, so match constants by comparing getValue.
         */
        IN_TYPE_E_COMMERCE(1, "电商入库"),
        IN_TYPE_BIG_CARGO(2, "大货入库");

        private final Integer value;
        private final String desc;

        InTypeEnum(Integer value, String desc){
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

    /**
     *  入库单据状态：1待入库、2部分入库、3全部入库、4已作废
     */
    public enum InStatusEnum {
        /**
         * Values 1 to 3 follow receiving progress: pending, partial, complete. Value 4, void,
         * stands outside that sequence.
         */
        BILL_STATUS_IN_PENDING(1, "待入库"),
        BILL_STATUS_IN_PART(2, "部分入库"),
        BILL_STATUS_IN_ALL(3, "全部入库"),
        BILL_STATUS_IN_VOID(4, "已作废");

        private final Integer value;
        private final String desc;

        InStatusEnum(Integer value, String desc){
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
