/*
 * Constants for physical adjustment bills: sequence and table names, audit and execution status
 * codes, MQ key pattern and tag, the parent id column, and SAP status codes with their columns.
 */
package com.valsalin.sg.warehouse.service.common;

/**
 * 实体其他出入
 */
public interface SgPhyAdjustConstants {
    String PHY_ADJUST_SEQ = "SEQ_SG_B_PHY_ADJUST";

    String SG_B_PHY_ADJUST = "SG_B_PHY_ADJUST";

    /**
     * 审核状态 未审核
     */
    int ADJ_AUDIT_STATUS_N = 1;
    int ADJ_AUDIT_STATUS_Y = 2;
    int ADJ_AUDIT_STATUS_V = 3;

    /**
     * 执行状态 未执行
     */
    int STATUS_N = 1;
    int STATUS_Y = 2;

    /**
     * MQ信息
     */
    String MQ_MSG_KEY_TIME_PATTERN = "yyyyMMddHHmmssSSS";
    String MQ_TAG = "phy_storage_phy_adjust";

    /**
     * 调整单ID字段
     */
    String SG_B_PHY_ADJUST_ID = "sg_b_phy_adjust_id";

    /**
     * sap状态
     */
    int SAP_STATUS_WAIT = 0;
    /**
     * SAP status runs 0 waiting, 1 in progress, 2 success, 3 failure.
     */
    int SAP_STATUS_ING = 1;
    int SAP_STATUS_SUCCESS = 2;
    int SAP_STATUS_FAIL = 3;
    String SAP_STATUS_FIELD = "SAP_STATUS";
    String IN_SAP_STATUS_FIELD = "IN_SAP_STATUS";
}
