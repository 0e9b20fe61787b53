/*
 * Stand-in for the finance service (fc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.fc.model.dto.basic;

import lombok.Data;

@Data
public class FcCurrencyExchangeRateDTO {

    private Long currencyFromId;

    private String reachCurrencyCode;
}
