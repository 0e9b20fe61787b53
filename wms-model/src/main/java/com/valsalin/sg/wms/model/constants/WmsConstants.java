/*
 * Defines platform codes and operation keys for the warehouse layer. WMS_WDT, WMS_QIMEN,
 * WMS_CAINIAO and WMS_TTX hold the strings "1" to "4" in that order, so a code must be compared as
 * a String, not as a number. The remaining fields hold operation keys for order, item, inventory
 * and cross-border messages.
 */
package com.valsalin.sg.wms.model.constants;

/**
 * Two keys differ from their field names. WMS_RETURNORDER_CANCEL holds "WMS_RETURN_ORDER_CANCEL"
 * with an extra underscore, and STOCK_OUT_QUERY holds "stockout.query", so matching must use the
 * values. For example, incoming text "WMS_RETURNORDER_CANCEL" does not equal
 * WMS_RETURNORDER_CANCEL. All fields are compile-time constants inlined into callers when they
 * compile.
 */
public class WmsConstants {
  /**
   * 批发平台--万店通
   */
  public static final String WMS_WDT = "1";
  /**
   * 批发平台--奇门
   */
  public static final String WMS_QIMEN = "2";

  /**
   * 批发平台--菜鸟
   */
  public static final String WMS_CAINIAO = "3";

  /**
   * 批发平台--吃吃
   */
  public static final String WMS_TTX = "4";
  /**
   * 出库单创建
   */
  public static final String WMS_DELIVERYORDER_CREATE = "WMS_DELIVERYORDER_CREATE";
  /**
   * 出库单创建
   */
  public static final String WMS_STOCKOUT_CREATE = "WMS_STOCKOUT_CREATE";
  /**
   * 入库单创建
   */
  public static final String WMS_ENTRYORDER_CREATE = "WMS_ENTRYORDER_CREATE";
  /**
   * 退仓单创建
   */
  public static final String WMS_RETURNORDER_CREATE = "WMS_RETURNORDER_CREATE";
  /**
   * 单品同步
   */
  public static final String WMS_SINGLEITEM_SYNCHRONIZE = "WMS_SINGLEITEM_SYNCHRONIZE";
  /**
   * 单品同步-erp内部更新
   */
  public static final String WMS_ERP_SKU_UPDATE = "WMS_ERP_SKU_UPDATE";
  /**
 * 库存查询
 */
  public static final String WMS_INVENTORY_QUERY = "WMS_INVENTORY_QUERY";
  /**
   * 过期出库单撤销
   */
  public static final String WMS_ORDER_CANCEL = "WMS_ORDER_CANCEL";

  /**
   * 过期退仓单撤销
   */
  public static final String WMS_RETURNORDER_CANCEL = "WMS_RETURN_ORDER_CANCEL";
  /**
   * 单品查询
   */
  public static final String WMS_SINGLEITEM_QUERY = "WMS_SINGLEITEM_QUERY";
  /**
   * 出库单获取挂单信息
   */
  public static final String WMS_ORDER_PENDING = "WMS_ORDER_PENDING";
  /**
   * 出库单处理过程查询
   */
  public static final String WMS_ORDER_PROCESS_QUERY = "WMS_ORDER_PROCESS_QUERY";
  /**
   * 出库单确认
   */
  public static final String WMS_DELIVERYORDER_CONFIRM = "WMS_DELIVERYORDER_CONFIRM";
  /**
   * 出库单查询
   */
  public static final String STOCK_OUT_QUERY = "stockout.query";
  /**
   * 电商计划通知
   */
  public static final String WMS_GLOBAL_PLANING_ORDER_NOTIFY = "WMS_GLOBAL_PLANING_ORDER_NOTIFY";
  /**
   * 电商履约通知
   */
  public static final String WMS_GLOBAL_FULFILLMENT_ORDER_NOTIFY = "WMS_GLOBAL_FULFILLMENT_ORDER_NOTIFY";
  /**
   * 电商计划取消
   */
  public static final String WMS_GLOBAL_PLANING_ORDER_CANCEL = "WMS_GLOBAL_PLANING_ORDER_CANCEL";
  /**
   * ERP公告
   */
  public static final String WMS_GLOBAL_ERP_ORDER_CANCEL = "WMS_GLOBAL_ERP_ORDER_CANCEL";
  /**
   * 跨境物流查询
   */
  public static final String WMS_CROSSBORDER_LOGISTICS_DETAIL_QUERY = "WMS_CROSSBORDER_LOGISTICS_DETAIL_QUERY";
}
