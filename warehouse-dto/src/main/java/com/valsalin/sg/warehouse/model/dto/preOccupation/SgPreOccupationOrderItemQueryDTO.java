/*
 * Query criteria for pre-occupation order items: the parent order id plus product and spec-1 codes
 * and names.
 */
package com.valsalin.sg.warehouse.model.dto.preOccupation;

import lombok.Data;

@Data
public class SgPreOccupationOrderItemQueryDTO {
    /**
     * 预占订单id主键id
     */
    private Long sgPreOccupationOrderId;

    /**
     * 产品编码
     */
    private String psCProEcode;

    /**
     * 产品名称
     */
    private String psCProEname;

    /**
     * 规格1编码
     */
    private String psCSpec1Ecode;

    /**
     * 规格1名称
     */
    private String psCSpec1Ename;
}
