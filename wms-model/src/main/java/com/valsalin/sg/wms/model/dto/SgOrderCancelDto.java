package com.valsalin.sg.wms.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 取消订单
 *
 */
@Data
public class SgOrderCancelDto extends SgWmsBaseModel implements Serializable {

    /**
     * 取消原因 */
    private String cancelReason;
    /**
     * 预留字段 */
    private Map extendProps;
    /**
     * 订单号 */
    private String orderCode;
    /**
     * 订单ID */
    private String orderId;
    /**
     * 订单类型 */
    private String orderType;
    /**
     * 货主编码 */
    private String ownerCode;
    /**
     * 备注 */
    private String remark;
    /**
     * 仓库编码 */
    private String warehouseCode;
    /**
     * 通知配货方向 */
    private String noticesDirection;
    /**
     * 通知类型 */
    private Integer noticesType;
    /**
     * 关联单据编号   */
    private String sourceOrderCode;
}
