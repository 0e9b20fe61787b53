/*
 * Holds one flat, serializable report row that pairs bill-level data (warehouse, bill number,
 * status, dates, totals) with item-level data (SKU, product, spec, brand, quantity, prices).
 * Lombok generates the accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.model.dto.report;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class SgBPhyInResultReportDto implements Serializable {

    /**
     * The fixed value keeps serialized rows readable across builds; changing it makes older
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1302862579590999300L;
    private Long cpCPhyWarehouseId;

    private String cpCPhyWarehouseEcode;

    private String cpCPhyWarehouseEname;

    private String billNo;

    private String goodsOwner;

    private Date billDate;

    private Integer billMonth;

    private Integer billStatus;

    private Integer sourceBillType;

    private Long sourceBillId;

    private String sourceBillNo;

    private Date inTime;

    /**
     * Bill-wide total, whereas qtyIn is this row's own quantity; nothing here keeps them
     * consistent.
     */
    private BigDecimal totalQtyIn;

    private BigDecimal totAmtListIn;

    private Date auditTime;

    private BigDecimal totalAmtPriceCostActual;

    private Long mdmBelongCompanyId;

    private String mdmBelongCompany;

    private Long psCSkuId;

    private String psCSkuEcode;

    private Long psCProId;

    private String psCProEcode;

    private String psCProEname;

    private Long psCSpec1Id;

    private String psCSpec1Ecode;

    private String psCSpec1Ename;

    /**
     * The generated equals compares BigDecimal fields with BigDecimal.equals, so 1.0 and 1.00 make
     * rows unequal.
     */
    private BigDecimal qtyIn;

    private BigDecimal priceList;

    private BigDecimal amtListIn;

    private Long psCBrandId;

    private String psCBrandName;

    private BigDecimal priceCostActual;

    private BigDecimal amtPriceCostActual;

    private BigDecimal priceCostDiscount;
    private Integer classifyCode;

    private BigDecimal settlementPrice;

    private BigDecimal settlementUnitPrice;

    private BigDecimal purchaseDiscount;

    private BigDecimal purchasePrice;
    private String barCode;
}
