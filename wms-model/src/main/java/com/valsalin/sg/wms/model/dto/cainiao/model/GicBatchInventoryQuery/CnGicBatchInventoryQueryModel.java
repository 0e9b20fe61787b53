/*
 * Request bean for the GIC_BATCH_INVENTORY_QUERY call. It selects a merchant, a warehouse and one
 * page of results.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GicBatchInventoryQuery;

import lombok.Data;

import java.io.Serializable;

/*
对应cainiao接口协议: 批次库存查询 GIC_BATCH_INVENTORY_QUERY
*/
@Data
public class CnGicBatchInventoryQueryModel implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    /** 商家userId */
    private Long ownerUserId;
    /** 仓库编码 */
    private String storeCode;
    /** 页码 */
    private Integer pageNo;
    /** 每页条数(不多于200) */
    private Integer pageSize;

    /*
    接口名称
    */
    public String getApiName() {
        // The name is fixed per class and no field backs it, so no setter can change it.
        return "GIC_BATCH_INVENTORY_QUERY";
    }
}
