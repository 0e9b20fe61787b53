/*
 * Adds a nested sku object of product, spec, barcode, price and storage values to the fields
 * inherited from SgBasicDeleteDto.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * With callSuper false, equals and hashCode compare only sku and ignore the inherited fields.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SgBatchUpdateDto extends SgBasicDeleteDto {

    private SgBatchUpdateSku sku;

    @Data
    public static class SgBatchUpdateSku {
        private String psCProEname;
        private String psCSpec1Ecode;
        private String barCode;
        private BigDecimal priceList;
        private String wmsThirdCode;
        private String psCSpec1Ename;
    }

}
