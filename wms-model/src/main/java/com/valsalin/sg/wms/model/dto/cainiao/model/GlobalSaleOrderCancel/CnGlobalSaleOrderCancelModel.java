/*
 * Holds the fields of an order-cancel request. Lombok @Data generates the getters, setters,
 * equals, hashCode and toString for its five private fields.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderCancel;

import java.io.Serializable;

import lombok.Data;

/**
 * 同步订单取消 -  Model
 *
 */
@Data
public class CnGlobalSaleOrderCancelModel implements Serializable {

    /**
     * Returns a fixed API name that is built on each call and is not stored, so the setters and
     * equals do not touch it.
     */
    public String getApiName() {
        return "GLOBAL_SALE_ORDER_CANCEL";
    }

    /**
     * 目标货主id
     */
    private Long userId;

    /**
     * 取消的订单号
     */
    private String lgOrderCode;

    /**
     * 外部用户id
     */
    private String extUserId;

    /**
     * 外部订单编号
     */
    private String externalOrderId;

    /**
     * 订单来源
     */
    private String orderSource;

    private static final long serialVersionUID = -8888888888888888888L;
}
