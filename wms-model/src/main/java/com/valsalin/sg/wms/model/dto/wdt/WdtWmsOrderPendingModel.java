package com.valsalin.sg.wms.model.dto.wdt;

import lombok.Data;

import java.io.Serializable;

/**
 * 单据挂起(恢复)接口
 */
@Data
public class WdtWmsOrderPendingModel implements Serializable {

    /**
     * 操作类型
     */
    private String actionType;
    /**
     * 仓库编码
     */
    private String warehouseCode;
    /**
     * 单据编码
     */
    private String orderCode;
    /**
     * 单据类型
     */
    private String orderType;
}
