/*
 * Holds the request for looking up product costs: a list of SKU codes, one warehouse code, and a
 * flag choosing latest or maximum cost.
 */
package com.valsalin.sg.itface.model.dto.storage;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 获取商品成本
 */
@Data
public class SgStorageCostDto implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable after compatible field changes;
     * altering it rejects previously serialized data.
     */
    private static final long serialVersionUID = -8019666576505292495L;
    /**
     * 商品code
     */
    private List<String> skuCodes;

    /**
     * 仓库
     */
    private String warehouseCode;

    /**
     * 计算方式 false：最新成本，true：最大成本
     */
    private Boolean isMost;
}
