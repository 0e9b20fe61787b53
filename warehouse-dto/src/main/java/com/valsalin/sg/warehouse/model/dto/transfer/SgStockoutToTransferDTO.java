/*
 * Serializable wrapper that carries a list of SgStockoutDTO rows.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgStockoutToTransferDTO implements Serializable {
    private static final long serialVersionUID = 1266245839785193695L;
    List<SgStockoutDTO> stockoutList;
}
