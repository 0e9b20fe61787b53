/*
 * Holds one warehouse and SKU row with a quantity beside its Redis counterpart; Lombok @Data
 * generates getters, setters, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.api.model.vo.storage.check;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * redis库存数据校验，数据模型
 */
@Data
public class SgBPhyStorageCheckVo implements Serializable {

    private static final long serialVersionUID = 4168815977672398889L;

    /**
     * 实体仓
     */
    private Long cpCPhyWarehouseId;
    private String cpCPhyWarehouseEcode;

    /**
     * Non-Redis counterpart of redisQtyStorage; BigDecimal keeps exact decimal quantities.
     */
    private BigDecimal qtyStorage;

    /**
     * sku信息
     */
    private Long psCSkuId;
    private String psCSkuEcode;

    /**
     * redis库存
     */
    private BigDecimal redisQtyStorage;
}
