/*
 * Flat serializable row for exporting physical-warehouse adjust details. Header fields (bill,
 * warehouse, store, company, audit, source bill) sit beside item fields (SKU, product, spec,
 * prices, brand, currency) with no nesting.
 */
package com.valsalin.sg.warehouse.model.dto.adjust;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.math.BigDecimal;

/**
 * 实体仓调整单明细导出
 */
@Data
public class SgBPhyAdjustExportDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String billNo;
    private Date billDate;
    private Integer billType;
    private Integer billStatus;
    private Long cpCPhyWarehouseId;
    private String cpCPhyWarehouseEcode;
    private String cpCPhyWarehouseEname;
    private Long cpCStoreId;
    private String cpCStoreEcode;
    private String cpCStoreEname;
    private BigDecimal totQty;
    private String wmsBillNo;
    private String remark;
    /**
     * The belong company is held as an id and as text in separate fields, so whoever fills the row
     * sets both.
     */
    private Long mdmBelongCompanyId;
    private String mdmBelongCompany;
    private Date createTime;
    private String createUserName;
    /**
     * The checker appears three times (id, account ename and name), just as in
     * SgBPhyAdjustInfoDTO.
     */
    private Long checkerId;
    private String checkerEname;
    private String checkerName;
    private Date checkTime;
    private Integer sourceBillType;
    private Long sourceBillId;
    private String sourceBillNo;
    private Long sgBPhyAdjustId;
    private Long psCSkuId;
    private String psCSkuEcode;
    private Long psCProId;
    private String psCProEcode;
    private String psCProEname;
    private String psCSpec1Ecode;
    private String psCSpec1Ename;
    private BigDecimal qty;
    private BigDecimal priceList;
    private BigDecimal amtList;
    private BigDecimal priceCostActual;
    private BigDecimal amtPriceCostActual;
    private Long psBrandId;
    private String psBrandCode;
    private String psBrandName;
    private String barCode;
    private Integer classifyCode;
    private String wmsThirdCode;
    /**
     * Currency, exchange rate and the forex cost values are independent fields; nothing here
     * derives one from another.
     */
    private String currency;
    private BigDecimal exchangeRate;
    private BigDecimal forexPriceCost;
    private BigDecimal forexAmtCost;
    private String goodsCompanyName;
    private String brandMdmCompanyName;
}
