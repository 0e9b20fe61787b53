/*
 * Holds the request for fetching one SKU of an owner by its item ID and item code; Lombok
 * generates the accessors.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.ErpSkuGet;

import lombok.Data;

import java.io.Serializable;

@Data
public class CnErpSkuGetModel implements Serializable {

    private static final long serialVersionUID = -8888888888888888888L;

    /**
     * 接口名称
     */
    public String getApiName() {
        // This is a constant, not a field, so Java serialization never writes it and it has no
        // setter.
        return "ERP_SKU_GET";
    }

    /**
     * 货主编码
     */
    private String ownerUserId;

    /**
     * SKU在erp系统的外部编码ID
     */
    private String itemId;

    /**
     * SKU在erp系统的外部编码
     */
    private String itemCode;
}
