/*
 * Stand-in for the finance service (fc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.fc.api.model.vo.basic;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class FcCurrencyExchangeRateVO {

    private String fromCurrencyName;

    private BigDecimal exchangeRate;

    private Date startTime;

    private Date endTime;
}
