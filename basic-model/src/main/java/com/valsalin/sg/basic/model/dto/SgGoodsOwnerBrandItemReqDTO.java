/*
 * One brand item request: brand id and name, company id and warehouse code.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

@Data
public class SgGoodsOwnerBrandItemReqDTO {
    private Long psBrandId;
    private Long mdmCompanyId;
    private String warehouseCode;
    private String psBrandName;
}
