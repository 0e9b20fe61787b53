/*
 * Stand-in for the mall order service (malloc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.malloc.api.model.vo;

import java.util.List;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class OrderInfoItemsGiftVO {

    private Long id;

    private Long psSkuId;

    private String psSkuCode;

    private String psSkuName;

    private String psBrandCode;

    private BigDecimal psCounterPrice;

    private Integer skuQty;

    private List<OrderInfoItemsDetailsVO> composeSkuList;
}
