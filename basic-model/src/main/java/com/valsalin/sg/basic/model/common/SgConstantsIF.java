/*
 * Plain shared constants: pre-occupation operation types and result codes, item update types, two
 * trade marks and the notice listening directions. Every value is fixed at class load, and nothing
 * is computed.
 */
package com.valsalin.sg.basic.model.common;

/**
 * The pre-occupation result codes reuse the operation-type numbers 1 to 3 and add 0 for success.
 * The item update types 1 and 2 match SgBizEnum.SendItemUpdateType.
 */
public class SgConstantsIF {

    /**
     * 警告
     */
    public static final int PREOUT_OPT_TYPE_WARNING = 1;

    /**
     * 错误
     */
    public static final int PREOUT_OPT_TYPE_ERROR = 2;

    /**
     * 出库预占
     */
    public static final int PREOUT_OPT_TYPE_OUT_STOCK = 3;

    /**
     * 成功
     */
    public static final int PREOUT_RESULT_SUCCESS = 0;

    /**
     * 警告
     */
    public static final int PREOUT_RESULT_WARNING = 1;

    /**
     * 错误
     */
    public static final int PREOUT_RESULT_ERROR = 2;

    /**
     * 出库预占
     */
    public static final int PREOUT_RESULT_OUT_STOCK = 3;

    /**
     * 全部
     */
    public static final Integer ITEM_UPDATE_TYPE_ALL = 1;

    /**
     * 增量
     */
    public static final Integer ITEM_UPDATE_TYPE_INC = 2;

    /**
     * These String fields are static but not final, so an assignment anywhere changes the value
     * every reader sees.
     */
    public static String TRADE_MARK_CC = "CC";
    public static String TRADE_MARK_ZP = "ZP";

    /**
     * 通知单监听类型 1-出库通知单 2-入库通知单
     */
    public static String NOTICES_DIRECTION_OUT = "1";
    /**
     * Directions are the strings "1" (outbound) and "2" (inbound), so they must be compared with
     * equals, not against the ints 1 and 2.
     */
    public static String NOTICES_DIRECTION_IN = "2";

}
