/*
 * Groups the code-and-label enums for bill, cost adjustment, result, sync and data benchmark
 * states. Each enum pairs a text label with an int code and offers getName(code), a linear scan
 * over values() that returns the first match's label, or null for an unknown code. The label sits
 * in a private field called name, which differs from Enum.name(). For example,
 * StatusEnum.getName(3) gives the void label, while BILL_STATUS_VOID.name() gives the identifier.
 */
package com.valsalin.sg.basic.service.utils;

import lombok.Data;

@Data
public class StoragenumUtils {
    /**
     * Code values recur across these enums with different meanings: 1 is unchecked here but
     * checked-awaiting-receipt in InOtherStatusEnum, so callers must pick the enum that matches
     * the bill type.
     */
    public enum StatusEnum {

        //|     0         |      待确认      |
        //|     1         |      未审核      |
        //|     2         |      已审核      |
        //|     3         |      已作废      |
        BILL_STATUS_CONFIRM("待确认", 0),
        BILL_STATUS_UNCHECKED("未审核", 1),
        BILL_STATUS_CHECKED("已审核", 2),
        BILL_STATUS_VOID("已作废", 3),
        ;

        /**
         * Label text, read only through getName; the enum has no getter for it, and it is not
         * final, though nothing here assigns it after construction.
         */
        private String name;
        private int code;

        StatusEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * With codes unique in this enum, the scan finds at most one match; a repeated code would
         * make the earlier constant win. getName(9) returns null, so callers must handle a missing
         * label.
         */
        public static String getName(int code) {
            for (StatusEnum c : StatusEnum.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }

    /**
     * Receipt progress for other inbound bills: codes 0 to 4, with 2 for partial and 3 for
     * complete receipt.
     */
    public enum InOtherStatusEnum {
        //| 0             | 待审核           |
        //| 1             | 已审核待收货      |
        //| 2             | 部分收货         |
        //| 3             | 收货完成         |
        //| 4             | 已取消           |
        BILL_STATUS_UNCHECKED("待审核", 0),
        BILL_STATUS_CHECKED("已审核待收货", 1),
        BILL_STATUS_PART_COMPLETED("部分收货", 2),
        BILL_STATUS_COMPLETED("收货完成", 3),
        BILL_STATUS_CANCEL("已取消", 4);
        ;

        private String name;
        private int code;

        InOtherStatusEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static String getName(int code) {
            for (InOtherStatusEnum c : InOtherStatusEnum.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }

    /**
     * Mirrors InOtherStatusEnum code for code on the outbound side, so the same int means the
     * matching shipping state.
     */
    public enum OutOtherStatusEnum {

        //| 0             | 待审核            |
        //| 1             | 已审核待发货       |
        //| 2             | 部分发货          |
        //| 3             | 发货完成          |
        //| 4             | 已取消            |
        BILL_STATUS_UNCHECKED("待审核", 0),
        BILL_STATUS_CHECKED("已审核待发货", 1),
        BILL_STATUS_PART_COMPLETED("部分发货", 2),
        BILL_STATUS_COMPLETED("发货完成", 3),
        BILL_STATUS_CANCEL("已取消", 4),
        ;

        private String name;
        private int code;

        OutOtherStatusEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static String getName(int code) {
            for (OutOtherStatusEnum c : OutOtherStatusEnum.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }


    /**
     * Six states, 0 to 5. BILL_STATUS_PENDING, PROCESSING and SUCCESS are 1, 2 and 3 here but 0, 1
     * and 2 in CostAdjustHandleStatusEnum, so constants with the same name are not interchangeable
     * across the two.
     */
    public enum CostAdjustBillStatusEnum {

        //| 0             | 待审核            |
        //| 1             | 待处理           |
        //| 2             | 处理中           |
        //| 3             | 处理成功          |
        //| 4             | 处理失败          |
        //| 5             | 取消            |
        BILL_STATUS_UNCHECKED("待审核", 0),
        BILL_STATUS_PENDING("待处理", 1),
        BILL_STATUS_PROCESSING("处理中", 2),
        BILL_STATUS_SUCCESS("处理成功", 3),
        BILL_STATUS_FAILED("处理失败", 4),
        BILL_STATUS_CANCEL("取消", 5),
        ;

        private String name;
        private int code;

        CostAdjustBillStatusEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static String getName(int code) {
            for (CostAdjustBillStatusEnum c : CostAdjustBillStatusEnum.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }

    /**
     * Two adjustment kinds: ERROR is 0 for error correction and MONTHEND is 1 for month-end.
     */
    public enum CostAdjustAdjustTypeEnum {

        //| 0             | 纠错调整            |
        //| 1             | 月末调整           |
        ERROR("纠错调整", 0),
        MONTHEND("月末调整", 1),
        ;

        private String name;
        private int code;

        CostAdjustAdjustTypeEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static String getName(int code) {
            for (CostAdjustAdjustTypeEnum c : CostAdjustAdjustTypeEnum.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }

    /**
     * Three handling states starting at 0, with no failed or cancelled code; see
     * CostAdjustBillStatusEnum for the offset codes.
     */
    public enum CostAdjustHandleStatusEnum {

        //| 0             | 待处理            |
        //| 1             | 处理中           |
        //| 2             | 已处理           |
        BILL_STATUS_PENDING("待处理", 0),
        BILL_STATUS_PROCESSING("处理中", 1),
        BILL_STATUS_SUCCESS("已处理", 2),
        ;

        private String name;
        private int code;

        CostAdjustHandleStatusEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static String getName(int code) {
            for (CostAdjustHandleStatusEnum c : CostAdjustHandleStatusEnum.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }

    /**
     * Starts at 1, so getName(0) returns null; 1 marks an inbound and 2 an outbound result bill.
     */
    public enum ResultTypeEnum {
        //1-入库单结果单 2-出库单结果单
        IN_RESULT("入库结果单", 1),
        OUT_RESULT("出库结果单", 2),
        ;

        private String name;
        private int code;

        ResultTypeEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static String getName(int code) {
            for (ResultTypeEnum c : ResultTypeEnum.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }

    /**
     * Labels equal the constant identifiers, so getName(1) and ECP.name() both give ECP.
     */
    public enum SyncTypeEnum {
        //同步类型 1-ECP 2-ELC
        ECP("ECP", 1),
        ELC("ELC", 2),
        ;

        private String name;
        private int code;

        SyncTypeEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static String getName(int code) {
            for (SyncTypeEnum c : SyncTypeEnum.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }

    /**
     * Codes 1 and 2 mark the confirm and audit steps; like SyncTypeEnum, it has no code 0.
     */
    public enum SyncTypeEnum2 {
        //同步类型 1-确认 2-审核
        COMFRIM("确认", 1),
        ADUIT("审核", 2),
        ;

        private String name;
        private int code;

        SyncTypeEnum2(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static String getName(int code) {
            for (SyncTypeEnum2 c : SyncTypeEnum2.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }

    /**
     * Code 1 marks the database and 2 Redis as the reference data; the labels equal the
     * identifiers.
     */
    public enum DataBenchmarkEnum {
        //数据基准 1-DB 2-REDIS
        DB("DB", 1),
        REDIS("REDIS", 2),
        ;

        private String name;
        private int code;

        DataBenchmarkEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans only these two constants, returning null for any other code, including 0.
         */
        public static String getName(int code) {
            for (DataBenchmarkEnum c : DataBenchmarkEnum.values()) {
                if (c.getCode() == code) {
                    return c.name;
                }
            }
            return null;
        }
    }

}
