/*
 * Carries summed stock quantities for one SKU in a warehouse, with product, spec and third-party
 * warehouse codes; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgStorageSumBySkuVO implements Serializable {

    /**
     * The warehouse id is a String here, while the SKU id is a Long.
     */
    private String cpCPhyWarehouseId;

    private BigDecimal qtyPreoutSum;

    private BigDecimal qtyPreinSum;

    private BigDecimal qtyStorageSum;

    private BigDecimal qtyAvailableSum;

    private Long psCSkuId;

    private String psCSkuEcode;

    private String psCProEname;

    private String psCProEcode;

    /**
     * 规格ecode
     */
    private String psCSpec1Ecode;

    /**
     * 规格
     */
    private String psCSpec1Ename;

    /**
     * 第三方仓库
     */
    private String wmsThirdCode;

    /**
     * 第三方仓库code
     */
    private String thirdWarehouseCode;
}
