/*
 * Holds only the product identity of an inbound-confirmation expiry-batch row: barcode, brand
 * name, product code and name, SKU code, spec-1 name and WMS third-party code. Lombok generates
 * accessors and equality over these fields, and the class has no batch, date or quantity fields.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库确认单有效期批次保存
 */
@Data
public class SgPhyInConfirmEffectiveSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 商品编码
     */
    private String psProCode;

    /**
     * 商品名称
     */
    private String psProName;

    /**
     * SKU编码
     */
    private String psSkuCode;

    /**
     * 规格1 名称
     */
    private String psSpec1Name;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;
}
