/*
 * Source bill types with a display name and int codes 1 to 18 in declaration order, without gaps.
 * getName maps a code to its name, and getSourceBillTypeEnumByCode maps it to the constant. Both
 * scan values() and return null for an unknown code.
 */
package com.valsalin.sg.basic.model.common;

/**
 * 来源订单类型 枚举
 */
public enum SourceBillTypeEnum {
    RETAIL("零售发货单",1),
    RETAIL_RETURN("ECP退货单",2),
    SALE("销售单",3),
    SALE_RETURN("销售退单",4),
    PURCHASE("采购订单",5),
    PURCHASE_RETURN("采购退单",6),
    TRANSFER("调拨单",7),
    OTHER_OUT("其他出库单",8),
    OTHER_IN("其他入库单",9),
    ADJUST("调整单",10),
    RETAIL_POS("零售单",11),
    ECP_DELIVERY_CREATE("客悦发货单推送",12),
    ORDER_RETURN("零售退货单",13),
    LOSS_REPORT_ORDER("报损单",14),
    PRE_OCCUPATION_ORDER("预占单",15),
    VIP_SALE_ORDER("唯品会时效订单", 16),
    DISTRIBUTION_ORDER("配货单", 17),
    VIP_RETURN_ORDER("退供PO单", 18),
    ;

    private String name;
    private int code;

    private SourceBillTypeEnum(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * For example, getName(7) returns the TRANSFER name, while 0 or 19 returns null.
     */
    public static String getName(int index) {
        for (SourceBillTypeEnum c : SourceBillTypeEnum.values()) {
            if (c.getCode() == index) {
                return c.name;
            }
        }
        return null;
    }

    /**
     * As an instance method it must be called on some constant, but the receiver plays no part.
     * RETAIL.getSourceBillTypeEnumByCode(3) and SALE.getSourceBillTypeEnumByCode(3) both give
     * SALE.
     */
    public SourceBillTypeEnum getSourceBillTypeEnumByCode(int index) {
        for (SourceBillTypeEnum c : SourceBillTypeEnum.values()) {
            if (c.getCode() == index) {
                return c;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
