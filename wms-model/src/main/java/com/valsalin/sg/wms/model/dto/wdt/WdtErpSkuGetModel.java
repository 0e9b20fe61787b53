/*
 * Request model for an ERP item lookup, identified by owner code and item code; Lombok @Data
 * supplies its accessors.
 */
package com.valsalin.sg.wms.model.dto.wdt;

import lombok.Data;

import java.io.Serializable;

/**
 * ERP商品查询接口
 */
@Data
public class WdtErpSkuGetModel implements Serializable {

    private static final long serialVersionUID = -8888888888888888888L;


    /**
     * API接口名称
     */
    public String getApiName() {
        // Fixed name with no backing field, so Java serialization never stores it.
        return "ERP_SKU_GET";
    }

    /**
     * 货主编号
     */
    private String ownerCode;

    /**
     * 商品编码
     */
    private String itemCode;

}
