/*
 * Request model for querying a document's processing status, identified by its warehouse, document
 * code and document type.
 */
package com.valsalin.sg.wms.model.dto.wdt;

import lombok.Data;

import java.io.Serializable;

/**
 * 单据状态查询接口
 */
@Data
public class WmsOrderProcessQueryModel implements Serializable {

    private static final long serialVersionUID = 3641666015525593302L;

    /**
     * 单据所属仓库编号
     */
    private String warehouseCode;

    /**
     * 单据编号
     */
    private String orderCode;

    /**
     * 单据类型
     */
    private String orderType;

}
