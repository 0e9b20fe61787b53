/*
 * Serializable data holder, with Lombok @Data generating accessors, equals, hashCode and toString,
 * that pairs a list of per-SKU rows with a free-text message; each row links a SKU and quantity to
 * a store, physical warehouse, priority, strategy code and batch code.
 */
package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class SgSourcingStorageVO implements Serializable {
    private static final long serialVersionUID = 3612062739157885339L;

    private List<OutStockItem> outStockItemList;

    private String outStockItemMsg;

    @Data
    public static class OutStockItem implements Serializable {
        private Long psSkuId;
        private String psSkuCode;
        private String psSkuName;
        private BigDecimal qty;
        private Long sgStoreId;
        private String sgStoreCode;
        private String sgStoreName;
        private Integer priority;
        private String sgSupplyStrategyCode;
        private Long phyWarehouseId;
        private String phyWarehouseCode;
        private String phyWarehouseName;
        private String batchCode;
    }
}
