package com.valsalin.sg.warehouse.service.common;

/**
 * <p>
 * 操作类型 审核 退审
 * </p>
 *
 */
public class TransferOperationTypeConstants {
    /**
     * 审核
     */
    public static final String AUDIT = "audit";
    /**
     * 取消审核
     */
    public static final String CANCEL_AUDIT = "cancel_audit";
    /**
     * 作废
     */
    public static final String VOID = "void";
    /**
     * 调入
     */
    public static final String IN= "in";
    /**
     * 调出
     */
    public static final String OUT = "out";
}
