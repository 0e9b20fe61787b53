/*
 * Serializable Lombok data holder carrying a currency code and its exchange rate as a BigDecimal.
 */
package com.valsalin.sg.warehouse.model.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ForeignInfoDTO implements Serializable {

    private String currency;

    private BigDecimal exchangeRate;

}
