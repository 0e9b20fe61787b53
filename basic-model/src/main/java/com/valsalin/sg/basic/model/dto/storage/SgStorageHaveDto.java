/*
 * Serializable filter for checking whether stock exists, given as lists of logical store ids,
 * physical warehouse ids and SKU codes.
 */
package com.valsalin.sg.basic.model.dto.storage;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 是否有库存查询参数
 */
@Data
public class SgStorageHaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 逻辑仓ID
     */
    private List<Long> storeIds;

    /**
     * 实体仓ID
     */
    private List<Long> phyWarehouseIds;

    /**
     * sku编码
     */
    private List<String> skuEcodes;
}
