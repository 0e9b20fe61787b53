/*
 * Transfer bill statuses with Integer codes 1 to 8 that combine audit, outbound and inbound
 * progress, ending with the cancelled state. getName returns the name for a code.
 */
package com.valsalin.sg.basic.model.common;

public enum TransferBillStatusEnum {

    UN_AUDITED(1, "待审核"),
    AUDITED_NOT_OUT(2, "已审核未出库"),
    AUDITED_PART_OUT_NOT_IN(3, "已部分出库未入库"),
    AUDITED_PART_OUT_PART_IN(4, "已部分出库已部分入库"),
    AUDITED_ALL_OUT_NOT_IN(5, "已完全出库未入库"),
    AUDITED_ALL_OUT_PART_IN(6, "已完全出库已部分入库"),
    AUDITED_ALL_OUT_ALL_IN(7, "已完全出库已完全入库"),
    VOIDED(8, "已取消"),;

    private String name;
    private Integer code;

    /**
     * The parameters come code first, then name, which is the reverse of the constructors in
     * ToWmsStatusEnum and SourceBillTypeEnum.
     */
    private TransferBillStatusEnum(Integer code, String name) {
        this.name = name;
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Integer.equals compares by value. A null code or one outside 1 to 8 matches nothing and
     * returns null.
     */
    public static String getName(Integer code) {
        for (TransferBillStatusEnum c : TransferBillStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.name;
            }
        }
        return null;
    }
}
