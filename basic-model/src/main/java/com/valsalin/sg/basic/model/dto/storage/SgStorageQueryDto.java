package com.valsalin.sg.basic.model.dto.storage;

import lombok.Data;

import java.util.List;

/**
 * 查询库存的条件
 */
@Data
public class SgStorageQueryDto {

    /**
     * 店铺
     */
    private List<Long> storeIds;
    /**
     * 发货仓
     */
    private List<Long> phyWarehouseIds;

    /**
     * sku集合
     */
    private List<String> skuEcodes;
}
