/*
 * Serializable trade details for an order: incoterm, country and item orders.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class Trade implements Serializable {

    private static final long serialVersionUID = -6077865093400334921L;

    private String incoterm;

    private String tradeCountry;

    /**
     * Lombok's setter stores the given list reference with no copy or null check.
     */
    private List<ItemOrder> itemOrderList;
}
