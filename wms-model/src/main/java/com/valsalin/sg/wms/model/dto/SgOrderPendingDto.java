package com.valsalin.sg.wms.model.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 单据挂起(恢复)
 */
@Data
public class SgOrderPendingDto extends SgWmsBaseModel implements Serializable {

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
