/*
 * Lombok @Data holder, not Serializable, pairing a SKU code with an actual unit cost, a quantity,
 * a source bill number and type, and an audit time.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class SgPhyOutResultItemCostDBVo {
    private Long id;
    /**
     * sku编码
     */
    private String psSkuCode;

    /**
     * 实际成本单价
     */
    private BigDecimal priceCostActual;

    private String sourceBillNo;

    private String sourceBillType;


    private Date auditTime;

    private BigDecimal qty;

}
