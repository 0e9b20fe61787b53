/*
 * Stand-in for the order center service (oc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oc.api.model.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OrderInfoVO {

    private Integer orderType;

    private BigDecimal orderTotalMoney;

    private BigDecimal payMoney;

    private BigDecimal logisticsMoney;

    private BigDecimal commodityMoney;
}
