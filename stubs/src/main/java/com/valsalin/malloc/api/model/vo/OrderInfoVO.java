/*
 * Stand-in for the mall order service (malloc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.malloc.api.model.vo;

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
