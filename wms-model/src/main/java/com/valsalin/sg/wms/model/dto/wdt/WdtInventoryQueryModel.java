/*
 * Inventory query request whose conditions sit in a CriteriaList wrapper, each condition naming
 * warehouse, owner, item and inventory type, with extension properties and a remark alongside.
 */
package com.valsalin.sg.wms.model.dto.wdt;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 库存查询接口
 */
@Data
public class WdtInventoryQueryModel implements Serializable {

    private CriteriaList criteriaList;

    /**
     * Raw Map, so key and value types are not checked.
     */
    private Map extendProps;

    private String remark;

    /**
     * Nested types are Serializable too, so the whole request graph can be serialized.
     */
    @Data
    public static class CriteriaList implements Serializable {
        private List<Criteria> criteria;
    }

    @Data
    public static class Criteria implements Serializable {

        private String inventoryType;
        private String itemCode;
        private String itemId;
        private String ownerCode;
        private String remark;
        private String warehouseCode;
    }
}
