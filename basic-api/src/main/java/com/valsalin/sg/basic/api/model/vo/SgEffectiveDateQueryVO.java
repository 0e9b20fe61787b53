/*
 * Holds one stock row returned by an effective-date query: warehouse, product, SKU, spec, barcode,
 * brand, batch and owner codes, with batch dates and a BigDecimal quantity. Lombok @Data generates
 * its accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The production and expiry dates are plain strings, so no date format is checked here.
 */
@Data
public class SgEffectiveDateQueryVO implements Serializable{

    /**云仓名称*/
    private String cpCPhyWarehouseEname;

    /**云仓code*/
    private String cpCPhyWarehouseEcode;

    /**商品名称*/
    private String psCProEname;

    /**商品编码*/
    private String psCProEcode;

    /**商品skuId*/
    private Long psCSkuId;

    /**商品sku编码*/
    private String psCSkuEcode;

    /**规格1id*/
    private Long psCSpec1Id;

    /**规格1编码*/
    private String psCSpec1Ecode;

    /**规格名称*/
    private String psCSpec1Ename;

    /**商品条码*/
    private String barCode;

    /**品牌*/
    private String psCBrandName;

    /**批次码*/
    private String batchCode;

    /**生产日期*/
    private String productDate;

    /**有效期*/
    private String expireDate;

    /**货主*/
    private String wmsThirdCode;

    /**wms仓库编码*/
    private String thirdWarehouseCode;

    /**库存*/
    private BigDecimal qty;
}
