/*
 * Holds one store and SKU row with preout, prein and storage quantities, each beside a Redis
 * counterpart field; Lombok @Data generates getters, setters, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.api.model.vo.storage.check;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * redis库存数据校验，数据模型
 */
@Data
public class SgBStorageCheckVo implements Serializable {

    private static final long serialVersionUID = 7799523621801697253L;

    /**
     * 店铺
     */
    private Long cpCStoreId;

    private String cpCStoreEcode;

    /**
     * sku信息
     */
    private Long psCSkuId;

    private String psCSkuEcode;

    /**
     * Any of these may be null because the generated setters do no checks, so readers must handle
     * missing quantities.
     */
    private BigDecimal qtyPreout;

    private BigDecimal qtyPrein;

    private BigDecimal qtyStorage;

    /**
     * redis库存
     */
    private BigDecimal redisQtyPreout;

    /**
     * redis库存
     */
    private BigDecimal redisQtyPrein;

    /**
     * redis库存
     */
    private BigDecimal redisQtyStorage;
}
