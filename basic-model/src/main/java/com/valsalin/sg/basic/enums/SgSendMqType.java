/*
 * Types of MQ message awaiting compensation after a failed send, each bound to a fixed integer
 * code from 1 to 10, one code per constant with no repeats.
 */
package com.valsalin.sg.basic.enums;

/**
 * 发送失败后待补偿的MQ消息类型
 */
public enum SgSendMqType {

    /**
     * 逻辑仓库存redis同步数据库
     */
    SYNC_REDIS_TO_STORAGE(1),

    /**
     * 实体仓库存redis同步数据库
     */
    SYNC_REDIS_TO_PHY_STORAGE(2),

    /**
     * 来源单据成本回传
     */
    SYSNC_SOURCE_BILL_COST(3),

    /**
     * 入库通知单回传
     */
    IN_NOTICES_BACK(4),

    /**
     * 入库结果单回传
     */
    IN_RESULT_BACK(5),

    /**
     * 出库通知单回传
     */
    OUT_NOTICES_BACK(6),

    /**
     * 出库通知单传WMS
     */
    OUT_NOTICES_TO_WMS(7),

    /**
     * 出库结果单回传
     */
    OUT_RESULT_BACK(8),

    /**
     * 物流信息同步
     */
    SYSNC_UPDATE_LOGISTICS(9),

    /**
     * 退货入库传WMS状态回传OMS
     */
    REFUND_TO_WMS_STATUS_TO_OMS(10);

    /**
     * A boxed Integer, so compare codes with equals rather than ==.
     */
    private final Integer type;

    SgSendMqType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
