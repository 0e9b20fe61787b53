/*
 * Collects the string keys of cross-border e-commerce messages. They cover plan, fulfilment, sale
 * and refund notifications, cancellations and confirmations, logistics and SKU calls, and a stock
 * query. Every field is a public static final String whose value spells its own name, so a key
 * read from a message can be compared with equals against these fields.
 */
package com.valsalin.sg.wms.model.constants;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it.
 * After changing a value, recompile those classes too.
 */
public class CnConstants {

  /**
   * 电商计划通知
   */
  public static final String GLOBAL_PLANING_ORDER_NOTIFY = "GLOBAL_PLANING_ORDER_NOTIFY";
  /**
   * 电商履约通知
   */
  public static final String GLOBAL_FULFILLMENT_ORDER_NOTIFY = "GLOBAL_FULFILLMENT_ORDER_NOTIFY";
  /**
   * 电商销售通知
   */
  public static final String GLOBAL_SALE_ORDER_NOTIFY = "GLOBAL_SALE_ORDER_NOTIFY";
  /**
   * 电商售后单信息通知
   */
  public static final String GLOBAL_SALE_ORDER_REFUND_NOTIFY = "GLOBAL_SALE_ORDER_REFUND_NOTIFY";
  /**
   * 自贸仓入库确认
   */
  public static final String GLOBAL_STOCK_IN_ORDER_CONFIRM = "GLOBAL_STOCK_IN_ORDER_CONFIRM";
  /**
   * 电商订单取消
   */
  public static final String GLOBAL_SALE_ORDER_CANCEL = "GLOBAL_SALE_ORDER_CANCEL";
  /**
   * 电商订单计划取消
   */
  public static final String GLOBAL_PLANING_ORDER_CANCEL = "GLOBAL_PLANING_ORDER_CANCEL";
  /**
   * 电商公告通知
   */
  public static final String GLOBAL_ERP_ORDER_CANCEL = "GLOBAL_ERP_ORDER_CANCEL";
  /**
   * 电商订单确认
   */
  public static final String GLOBAL_SALE_ORDER_CONFIRM = "GLOBAL_SALE_ORDER_CONFIRM";
  /**
   * 电商售后单确认
   */
  public static final String GLOBAL_SALE_ORDER_REFUND_CONFIRM = "GLOBAL_SALE_ORDER_REFUND_CONFIRM";
  /**
   * 跨境物流查询
   */
  public static final String CROSSBORDER_LOGISTICS_DETAIL_QUERY = "CROSSBORDER_LOGISTICS_DETAIL_QUERY";
  /**
   * 商品创建
   */
  public static final String GLOBAL_ERP_SKU_CREATE = "GLOBAL_ERP_SKU_CREATE";
  /**
   * 品牌接口sku更新
   */
  public static final String ERP_SKU_UPDATE = "ERP_SKU_UPDATE";
  /**
   * 查询获取goodsskuid的接口，商品创建调用此接口获取skuid
   */
  public static final String ERP_SKU_GET = "ERP_SKU_GET";
  /**
   * 自贸仓实时库存查询
   */
  public static final String GIC_BATCH_INVENTORY_QUERY = "GIC_BATCH_INVENTORY_QUERY";
}
