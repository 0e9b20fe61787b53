/*
 * Constants for outbound handling: column names for parent and source links, sequence names, WMS
 * notification flags, QM outbound bill type codes and default sender fields, MQ tags and time
 * format, system configuration keys, paging size, pay types, WMS result statuses and third-party
 * types. As interface fields, each one is implicitly public, static and final, so any class can
 * reference them through the interface name without implementing it.
 */
package com.valsalin.sg.warehouse.service.common;

/**
 * <p>
 * 出库
 * </p>
 */
public interface SgOutConstants {
    /**
     * 出库通知子表父关联字段
     */
    String OUT_NOTICES_PAREN_FIELD = "sg_b_phy_out_notices_id";
    /**
     * 出库结果子表父关联字段
     */
    String OUT_RESULT_PAREN_FIELD = "sg_b_phy_out_result_id";
    /**
     * 来源单据明细ID字段
     */
    String SOURCE_BILL_ITEM_ID = "source_bill_item_id";
    /**
     * 默认ID字段
     */
    String TABLE_ID = "id";
    /**
     * 出库通知单序列
     */
    String SQE_SG_B_OUT_NOTICES = "SQE_SG_B_OUT_NOTICES";
    /**
     * 出库结果单序列
     */
    String SQE_SG_B_OUT_RESULT = "SQE_SG_B_OUT_RESULT";
    /**
     * 拣货单序列
     */
    String SQE_SG_B_OUT_PICK = "SQE_SG_B_OUT_PICK";
    /**
     * Sequence for inbound pick bills, the counterpart of SQE_SG_B_OUT_PICK.
     */
    String SQE_SG_B_IN_PICK = "SQE_SG_B_IN_PICK";
    /**
     * 出库拣货箱明细序列
     */
    String SQE_SG_B_OUT_PICK_TEUS_ITEM = "SQE_SG_B_OUT_PICK_TEUS_ITEM";
    /**
     * 入库拣货箱明细序列
     */
    String SQE_SG_B_IN_PICK_TEUS_ITEM = "SQE_SG_B_IN_PICK_TEUS_ITEM";
    /**
     * Column names linking a row to its source bill by id, number and type, alongside
     * SOURCE_BILL_ITEM_ID for the detail line.
     */
    String SOURCE_BILL_ID = "source_bill_id";
    String SOURCE_BILL_NO = "source_bill_no";
    String SOURCE_BILL_TYPE = "source_bill_type";

    /**
     * 是否通知WMS 未通知
     */
    int IS_PASS_WMS_N = 0;
    /**
     * 是否通知WMS 已通知
     */
    int IS_PASS_WMS_Y = 1;
    /**
     * QM出库单据类型 一般出库
     */
    String QM_BILL_TYPE_GENERAL_OUT = "JYCK";
    /**
     * QM出库单据类型 报废出库
     */
    String QM_BILL_TYPE_BFCK_OUT = "BFCK";
    /**
     * QM出库单据类型 B2B出库
     */
    String QM_BILL_TYPE_B2B_OUT = "B2BCK";
    /**
     * QM出库单据类型 采购退货
     */
    String QM_BILL_TYPE_REF_PUR_OUT = "CGTH";
    /**
     * QM出库单据类型 调拨出库
     */
    String QM_BILL_TYPE_TRANSFER_OUT = "DBCK";
    /**
     * QM出库单据类型 PTCK
     */
    String QM_BILL_TYPE_PTCK_OUT = "PTCK";
    /**
     * QM出库单据类型 其他出库
     */
    String QM_BILL_TYPE_OTHER_OUT = "QTCK";
    /**
     * QM出库单据类型 唯品出库
     */
    String QM_BILL_TYPE_VIPSHOP_OUT = "JITCK";
    /**
     * 默认平台Code
     */
    String QM_DEFAULT_PLATFORM_CODE = "OTHER";
    /**
     * Default sender details for the QM outbound request, paired with QM_DEFAULT_PLATFORM_CODE;
     * sender info and zip code default to the string 0.
     */
    String QM_DEFAULT_SENDER_INFO = "0";
    String QM_DEFAULT_SENDER_NAME = "示例商城";
    String QM_DEFAULT_SENDER_ZIP_CODE = "0";
    String QM_DEFAULT_SENDER_TEL = "13800000000";
    String QM_DEFAULT_SENDER_MOBILE = "13800000000";
    String QM_DEFAULT_SENDER_PROVINCE = "示例省";
    String QM_DEFAULT_SENDER_CITY = "示例市";
    String QM_DEFAULT_SENDER_AREA = "示例区";
    String QM_DEFAULT_SENDER_DETAIL_ADDRESS = "示例省示例市示例区示例路1号";
    String QM_DEFAULT_SENDER_COMPANYNAME = "电商公司";
    /**
     * MQ时间格式
     */
    String MQ_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * 出库通知单创建回执MQ
     */
    String TAG_OUT_NOTICES_CREATE_RECEIPT = "sg_to_oms_wms_out_creat_receipt";
    /**
     * 出库通知单创建回执MQ--唯品
     */
    String TAG_OUT_NOTICES_CREATE_RECEIPT_VIP = "sg_to_vip_out_creat_receipt";
    /**
     * 出库结果审核回传MQ--零售
     */
    String TAG_OUT_RETAIL_VERIFY_BACK = "sg_to_oms_out_result_verify_postback";
    /**
     * 出库结果审核回传MQ--唯品
     */
    String TAG_OUT_VIP_VERIFY_BACK = "sg_to_vip_out_result_verify_postback";
    /**
     * 销售出库单
     */
    String TAG_OUT_SALE_VERIFY_BACK = "sg_to_oc_sale_out_verify_postback";
    /**
     * 销售退货出库
     */
    String TAG_OUT_SALE_REF_VERIFY_BACK = "sg_to_oc_ref_sale_out_verify_postback";
    /**
     * 采购退货出库
     */
    String TAG_OUT_PURCHASE_REF_VERIFY_BACK = "sg_to_oc_ref_purchase_out_verify_postback";
    /**
     * 调拨出库审核回传
     */
    String TAG_OUT_TRANSFER_VERIFY_BACK = "sg_to_sg_transfer_out_verify_postback";

    /**
     * 通知零售仓库库存状态变化
     */
    String TAG_RETAIL_TO_NOTICES_STOCK_UPDATE = "sg_to_retail_warehouse_stock_change_status";
    /**
     * 京东取消出库通知单
     */
    String TAG_OUT_NOTICES_JD_CANCEL = "sg_to_out_notices_jd_cancel";

    /**
     * 是否激活
     */
    String IS_ACTIVE = "isactive";


    /**
     * 是否允许负库存
     */
    String SYSTEM_WAREHOUSE = "warehouse.allow_negative_storage";

    /**
     * 取消WMS失败原因配置
     */
    String SYSTEM_CANCELWMS_FAILED_REASON = "warehouse.cancel_wms_failed_reason";
    /**
     * WMS回传失败原因配置
     */
    String SYSTEM_WMSBACK_FAILED_REASON = "warehouse.wms_back_failed_reason";

    /**
     * 仓库货主标识配置
     */
    String SYSTEM_WAREHOUSE_CUSTOMERID = "warehouse.customerid";

    /**
     * Same value as CommonConstants.INSERT_PAGE_SIZE but declared independently; editing one
     * leaves the other at 200.
     */
    int INSERT_PAGE_SIZE = 200;

    //线上支付
    int PAY_TYPE_ONLINE = 1;
    //货到付款
    int PAY_TYPE_ARRIVE = 2;

    /**
     * 0 待传  1 传输中 2 传输成功 3 传输失败 (返回值解析失败)  4 回传回结果有误  比如金额不正确或数量不匹配
     */
    int WMS_TO_RESULT_STATUS_WAIT = 0;
    /**
     * Statuses run in order from waiting to passing, then end in success or one of two failure
     * codes.
     */
    int WMS_TO_RESULT_STATUS_PASSING = 1;
    int WMS_TO_RESULT_STATUS_SUCCESS = 2;
    int WMS_TO_RESULT_STATUS_PARSE_FAILED = 3;
    int WMS_TO_RESULT_STATUS_HANDLE_FAILED = 4;

    /**
     * WMS回传用method字段
     */
    String WMS_BACK_DELIVERY_ORDER_METHOD = "deliveryorder.confirm";//快递
    /**
     * Per the trailing notes, express bills use deliveryorder.confirm and non-express ones
     * stockout.confirm; CommonConstants holds its own copy of both strings.
     */
    String WMS_BACK_STOCK_OUT_METHOD = "stockout.confirm";//非快递

    /**
     * 第三方类型 POS或WMS
     */
    String WMS_TO_PHY_NOTICES_THIRD_PARTY_POS = "pos";
    /**
     * Both values are lowercase, and String.equals against them is case-sensitive.
     */
    String WMS_TO_PHY_NOTICES_THIRD_PARTY_WMS = "wms";
}
