/*
 * Serializable reply from sending an outbound notice to the WMS, carrying the WMS delivery order
 * number.
 */
package com.valsalin.sg.warehouse.model.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 出库通知单传WMS返回
 */
@Data
public class SgPhyOutNoticesWmsBackDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * WMS出库单号
     */
    private String deliveryOrderId;
}
