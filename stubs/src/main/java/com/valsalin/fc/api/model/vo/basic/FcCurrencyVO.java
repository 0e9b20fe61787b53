/*
 * Stand-in for the finance service (fc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.fc.api.model.vo.basic;

import lombok.Data;

@Data
public class FcCurrencyVO {

    private Long id;

    private String currencyCode;

    private String currencyName;

    private String internalCode;
}
