package com.valsalin.sg.basic.model.dto.storageeffective;

import java.util.List;
import lombok.Data;

/**
 * description 有效实物库存查询DTO
 **/
@Data
public class SgStorageEffectiveQueryDto {


    /**
     * 店仓Ids
     */
    private List<Long> storeIds;

    /**
     * 仓库Ids
     */
    private List<Long> phyWarehouseIds;

    /**
     * 商品Ecodes
     */
    private List<String> skuEcodes;
}
