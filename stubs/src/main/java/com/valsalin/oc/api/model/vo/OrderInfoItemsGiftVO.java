/*
 * Stand-in for the order center service (oc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oc.api.model.vo;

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
