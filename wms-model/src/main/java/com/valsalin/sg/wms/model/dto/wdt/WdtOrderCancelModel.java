package com.valsalin.sg.wms.model.dto.wdt;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 订单作废接口
 */
@Data
public class WdtOrderCancelModel implements Serializable {

    /**
     * 【String】cancel_reason：订单作废原因
     */
    private String cancelReason;
    /**
     * 【Map】extend_props：拓展属性
     */
    private Map extendProps;
    /**
     * 【String】order_code：订单编号
     */
    private String orderCode;
    /**
     * 【String】order_id：订单ID编号
     */
    private String orderId;
    /**
     * 【String】order_type：订单类型
     */
    private String orderType;
    /**
     * 货主编号
     */
    private String ownerCode;
    /**
     * 【String】remark：备注
     */
    private String remark;
    /**
     * 【String】warehouse_code：仓库编号
     */
    private String warehouseCode;
}
