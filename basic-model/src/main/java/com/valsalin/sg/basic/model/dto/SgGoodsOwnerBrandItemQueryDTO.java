/*
 * Batch of brand item requests plus one warehouse code.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.util.List;

@Data
public class SgGoodsOwnerBrandItemQueryDTO {
    List<SgGoodsOwnerBrandItemReqDTO> reqParam;
    private String warehouseCode;
}
