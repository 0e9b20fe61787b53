/*
 * Holds the outcome of re-pushing one out-notice to the WMS: its order number and a failure
 * message, with accessors from Lombok @Data.
 */
package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 出库通知单重推WMS结果
 */
@Data
public class SgPhyOutNoticesRePushWmsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 失败原因
     */
    private String msg;

    /**
     * 订单编号
     */
    private String orderNo;
}
