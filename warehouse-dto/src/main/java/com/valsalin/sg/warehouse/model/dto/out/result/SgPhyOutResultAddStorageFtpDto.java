/*
 * Holds one instruction bill number paired with one SKU code.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for both fields.
 */
@Data
public class SgPhyOutResultAddStorageFtpDto {

    /**
     * 指令单号 tp线上单号-oms出库单仓库单号
     */
    private String billNo;

    /**
     * 商品SKU编码
     */
    private String skuCode;


}
