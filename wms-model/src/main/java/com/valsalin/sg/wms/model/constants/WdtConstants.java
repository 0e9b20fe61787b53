/*
 * Holds the string keys for warehouse operations. They cover delivery, stock-out, entry and return
 * order creation and confirmation, item sync and query, inventory and stock-change reports, and
 * order cancel, pending and process queries. Each key but one equals its field name;
 * STOCK_OUT_QUERY instead holds the dotted lowercase "stockout.query", the same value as
 * WmsConstants.STOCK_OUT_QUERY.
 */
package com.valsalin.sg.wms.model.constants;

/**
 * Keys prefixed TTX_ and WDT_ are distinct strings, so equals between a TTX_ key and its WDT_
 * counterpart is false. All fields are compile-time constants inlined into the classes that read
 * them, so editing a value needs every reader recompiled.
 */
public class WdtConstants {
  /**
   * 出库单创建
   */
  public static final String WDT_WMS_DELIVERYORDER_CREATE = "WDT_WMS_DELIVERYORDER_CREATE";
  /**
   * 吃吃--出库单创建
   */
  public static final String WDT_WMS_STOCKOUT_CREATE = "WDT_WMS_STOCKOUT_CREATE";
  /**
   * 入库单创建
   */
  public static final String WDT_WMS_ENTRYORDER_CREATE = "WDT_WMS_ENTRYORDER_CREATE";
  /**
   * 退仓单创建
   */
  public static final String WDT_WMS_RETURNORDER_CREATE = "WDT_WMS_RETURNORDER_CREATE";
  /**
   * 单品同步
   */
  public static final String WDT_WMS_SINGLEITEM_SYNCHRONIZE = "WDT_WMS_SINGLEITEM_SYNCHRONIZE";
  /**
 * 库存查询
 */
  public static final String WDT_WMS_INVENTORY_QUERY = "WDT_WMS_INVENTORY_QUERY";
  /**
   * 过期出库单撤销
   */
  public static final String WDT_WMS_ORDER_CANCEL = "WDT_WMS_ORDER_CANCEL";
  /**
   * 单品查询
   */
  public static final String WDT_WMS_SINGLEITEM_QUERY = "WDT_WMS_SINGLEITEM_QUERY";
  /**
   * 出库单获取挂单信息
   */
  public static final String WDT_WMS_ORDER_PENDING = "WDT_WMS_ORDER_PENDING";
  /**
   * 出库单处理过程查询
   */
  public static final String WDT_WMS_ORDER_PROCESS_QUERY = "WDT_WMS_ORDER_PROCESS_QUERY";
  /**
   * 入库单确认
   */
  public static final String WDT_WMS_ENTRYORDER_CONFIRM = "WDT_WMS_ENTRYORDER_CONFIRM";
  /**
   * 吃吃--出库单确认
   */
  public static final String WDT_WMS_STOCKOUT_CONFIRM = "WDT_WMS_STOCKOUT_CONFIRM";
  /**
   * 吃吃--出库单确认
   */
  public static final String TTX_WMS_STOCKOUT_CONFIRM = "TTX_WMS_STOCKOUT_CONFIRM";
  /**
   * 吃吃--退仓单确认
   */
  public static final String TTX_WMS_RETURNORDER_CONFIRM = "TTX_WMS_RETURNORDER_CONFIRM";
  /**
   * 吃吃--出库单确认
   */
  public static final String TTX_WMS_DELIVERYORDER_CONFIRM = "TTX_WMS_DELIVERYORDER_CONFIRM";
  /**
   * 退仓单确认
   */
  public static final String WDT_WMS_RETURNORDER_CONFIRM = "WDT_WMS_RETURNORDER_CONFIRM";
  /**
   * 出库单确认
   */
  public static final String WDT_WMS_DELIVERYORDER_CONFIRM = "WDT_WMS_DELIVERYORDER_CONFIRM";
  /**
   * 库存查询
   */
  public static final String WDT_WMS_INVENTORY_REPORT = "WDT_WMS_INVENTORY_REPORT";
  /**
   * 出入库流水查询
   */
  public static final String WDT_WMS_STOCKCHANGE_REPORT = "WDT_WMS_STOCKCHANGE_REPORT";
  /**
   * 出库单查询
   */
  public static final String STOCK_OUT_QUERY = "stockout.query";
}
