/*
 * Builds the string keys under which bills and related data are kept in Redis. Bill keys take the
 * form prefix:source:type, where source is a bill id or bill number and type is the source bill
 * type. The owner and batch keys have only one value after the prefix. The storage change keys are
 * fixed strings with no parameters.
 */
package com.valsalin.sg.basic.service.utils;

import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgWarehouseOwner;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;

/**
 * @desc: SG-redis键类
 */
public class SgRedisKey {

    //-------------------存放对象订单的key--------------------//

    /**
     * 实体流通订单
     */
    public static final String ECP = "ecp";

    /**
     * 出库通知单-》出库结果单
     */
    public static final String SG_SEND = "sg_send";
    /**
     * 出库通知单
     */
    public static final String SG_PHY_OUT_NOTICES = "sg_phy_out_notices";
    /**
     * 出库结果单
     */
    public static final String SG_PHY_OUT_RESULT = "sg_phy_out_result";
    /**
     * 库存调整单
     */
    public static final String SG_B_TRANSFER = "sg_b_transfer";
    /**
     * 报损单
     */
    public static final String SG_LOSS_REPORT_ORDER = "sg_loss_report_order";
    /**
     * 库存占用调整单
     */
    public static final String SG_PRE_OCCUPATION_ORDER = "sg_pre_occupation_order";

    //-------------------存放非对象订单的key--------------------//
    /**
     * 批次号
     */
    public static final String SG_BATCH_NO = "sg_batch_no";
    /**
     * 货主
     */
    public static final String SG_WAREHOUSE_OWNER = "sg_warehouse_owner";

    /**
     * 逻辑仓批次号档案前缀
     */
    public static final String SG_BATCH = "sg_batch:";
    //-------------------------------------------------------//

    /**
     * 分隔符 :
     */
    public static final String SEPARATOR_COLON = ":";


    /**
     * 出库通知单>出库结果单 -》redisKey
     *
     * @param sourceBillId
     * @param sourceBillType
     * @return
     */
    public static String getSendRedisKey(Long sourceBillId, Integer sourceBillType) {
        // Produces e.g. sg_send:100:2 for bill id 100 and type 2; the prefix is a literal matching
        // SG_SEND, so editing the constant alone leaves this key unchanged.
        return "sg_send" + SEPARATOR_COLON + sourceBillId + SEPARATOR_COLON + sourceBillType;
    }

    /**
     * 出库通知单>出库结果单 -》redisKey
     *
     * @param sourceBillNo
     * @param sourceBillType
     * @return
     */
    public static String getSendRedisKey(String sourceBillNo, Integer sourceBillType) {
        // Same shape as the id overload, so a bill number that reads like an id, such as "100",
        // yields the same key as id 100 with that type.
        return "sg_send" + SEPARATOR_COLON + sourceBillNo + SEPARATOR_COLON + sourceBillType;
    }

    /**
     * 出库通知单 -》redisKey
     *
     * @param sourceBillId
     * @param sourceBillType
     * @return
     */
    public static String getOutNoticeRedisKey(Long sourceBillId, Integer sourceBillType) {
        // A null id or type is concatenated as the text null, e.g. sg_phy_out_notices:null:2, so
        // such calls still return a key rather than failing.
        return "sg_phy_out_notices" + SEPARATOR_COLON + sourceBillId + SEPARATOR_COLON + sourceBillType;
    }

    /**
     * 出库通知单 -》redisKey
     *
     * @param sourceBillNo
     * @param sourceBillType
     * @return
     */
    public static String getOutNoticeRedisKey(String sourceBillNo, Integer sourceBillType) {
        return "sg_phy_out_notices" + SEPARATOR_COLON + sourceBillNo + SEPARATOR_COLON + sourceBillType;
    }

    /**
     * 出库结果单 -》redisKey
     *
     * @param sourceBillId
     * @param sourceBillType
     * @return
     */
    public static String getOutResultRedisKey(Long sourceBillId, Integer sourceBillType) {
        return "sg_phy_out_result" + SEPARATOR_COLON + sourceBillId + SEPARATOR_COLON + sourceBillType;
    }

    /**
     * 出库结果单 -》redisKey
     *
     * @param sourceBillNo
     * @param sourceBillType
     * @return
     */
    public static String getOutResultRedisKey(String sourceBillNo, Integer sourceBillType) {
        return "sg_phy_out_result" + SEPARATOR_COLON + sourceBillNo + SEPARATOR_COLON + sourceBillType;
    }


    /**
     * 出库结果单 -》redisKey
     *
     * @param sourceBillNo
     * @param sourceBillType
     * @return
     */
    public static String getOutResultCostPriceRedisKey(String sourceBillNo, Integer sourceBillType) {
        // The extra COST_PRICE segment keeps this key apart from getOutResultRedisKey for the same
        // bill: sg_phy_out_result:COST_PRICE:NO1:2 against sg_phy_out_result:NO1:2.
        return "sg_phy_out_result" + SEPARATOR_COLON + "COST_PRICE" + SEPARATOR_COLON + sourceBillNo + SEPARATOR_COLON + sourceBillType;
    }


    /**
     * 库存调整单 -》redisKey
     *
     * @param sourceBillId
     * @param sourceBillType
     * @return
     */
    public static String getTransferRedisKey(Long sourceBillId, Integer sourceBillType) {
        return "sg_b_transfer" + SEPARATOR_COLON + sourceBillId + SEPARATOR_COLON + sourceBillType;
    }

    /**
     * 实体流通订单 -》redisKey
     *
     * @param sourceBillNo
     * @param sourceBillType
     * @return
     */
    public static String getEcpCreateDeliveryRedisKey(String sourceBillNo, Integer sourceBillType) {
        // Uses the ecp prefix with the bill number; this bill kind has no id overload.
        return "ecp" + SEPARATOR_COLON + sourceBillNo + SEPARATOR_COLON + sourceBillType;
    }

    /**
     * 入库结果单
     */
    public static String getInResultRedisKey(SgBPhyInResult orgResult) {
        // Keyed by the result's source bill id; the prefix has no constant in this class.
        return "sg_b_phy_in_result"
                + SEPARATOR_COLON + orgResult.getSourceBillId() + SEPARATOR_COLON + orgResult.getSourceBillType();
    }

    /**
     * 入库单
     */
    public static String getInNoticeRedisKey(SgBPhyInNotices orgNotice) {
        // Unlike the in-result key, this one is built from the notice's source bill number rather
        // than its id.
        return "sg_b_phy_in_notices"
                + SEPARATOR_COLON + orgNotice.getSourceBillNo() + SEPARATOR_COLON + orgNotice.getSourceBillType();
    }

    /**
     * 报损单
     */
    public static String getLossReportOrderRedisKey(SgLossReportOrder sgLossReportOrder) {
        // Reads the order's own id and fixes the type to the LOSS_REPORT_ORDER code converted with
        // Integer.valueOf, so both overloads give the same key when that code is passed
        // explicitly.
        return getLossReportOrderRedisKey(sgLossReportOrder.getId(), Integer.valueOf(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode()));
    }

    /**
     * 报损单
     */
    public static String getLossReportOrderRedisKey(Long id, Integer sourceBillType) {
        return "sg_loss_report_order"
                + SEPARATOR_COLON + id + SEPARATOR_COLON + sourceBillType;
    }

    public static String getPreOccupationOrderRedisKey(SgPreOccupationOrder sgPreOccupationOrder) {
        // Same pattern as the loss report key, with the PRE_OCCUPATION_ORDER code as the type.
        return getPreOccupationOrderRedisKey(sgPreOccupationOrder.getId(), Integer.valueOf(SourceBillTypeEnum.PRE_OCCUPATION_ORDER.getCode()));
    }

    /**
     * 库存占用调整单
     */
    public static String getPreOccupationOrderRedisKey(Long id, Integer sourceBillType) {
        return "sg_pre_occupation_order"
                + SEPARATOR_COLON + id + SEPARATOR_COLON + sourceBillType;
    }

    /**
     * 批次号
     */
    public static String getBatchNoRedisKey(String batchNo) {
        // The one builder that reads its prefix from a constant, e.g. sg_batch_no:B001; SG_BATCH
        // already ends in a colon and is a separate prefix.
        return SG_BATCH_NO + SEPARATOR_COLON + batchNo;
    }

    /**
     * 库存流水信息汇总赋能
     *
     * @return
     */
    public static String getSgBPhyStorageChangeFtpMonthlyRedisKey() {
        // Fixed key with no parameters, so every caller shares this one entry.
        return "sg_b_phy_storage_change_ftp_monthly:task:key";
    }

    public static String getSgBPhyStorageChangeFtpDayRedisKey() {
        // The day task and its last update time use distinct fixed keys under the same
        // sg_b_phy_storage_change_ftp_day prefix.
        return "sg_b_phy_storage_change_ftp_day:task:key";
    }

    public static String getBPhyStorageChangeFtpDayUpdateTimeKey() {
        return "sg_b_phy_storage_change_ftp_day:last:update:time";
    }


    /**
     * 获取货主的 缓存key
     *
     * @param sgWarehouseOwner
     * @return
     */
    public static String getSgWarehouseOwnerRedisKey(SgWarehouseOwner sgWarehouseOwner) {
        // Keyed by owner id only, with no type segment, e.g. sg_warehouse_owner:7; a null owner
        // throws NullPointerException when getId is called.
        return "sg_warehouse_owner" + SEPARATOR_COLON + sgWarehouseOwner.getId();
    }

}
