/*
 * Physical warehouse stock row for one SKU: warehouse, SKU, product and spec identity, stored
 * quantity, list and cost prices and amounts, brand, owning company, WMS code, and forex cost with
 * currency and rate. It is a passive @Data holder, so every price, amount and quantity is whatever
 * the caller set and none is derived here.
 */
package com.valsalin.sg.basic.api.model.vo.storage;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 实体仓库存
 */
@Data
public class SgBPhyStorageVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long cpCPhyWarehouseId;

    private String cpCPhyWarehouseEcode;

    private String cpCPhyWarehouseEname;

    private BigDecimal qtyStorage;

    private Long psCSkuId;

    private String psCSkuEcode;

    private Long psCProId;

    private String psCProEcode;

    private String psCProEname;

    private Integer psCProEtype;

    private Long psCSpec1Id;

    private String psCSpec1Ecode;

    private String psCSpec1Ename;

    private Long psCSpec2Id;

    private String psCSpec2Ecode;

    private String psCSpec2Ename;

    private BigDecimal priceList;

    private BigDecimal amtList;

    /**
     * priceCost and amtCost sit beside costprice and subtotalCost as distinct fields; filling one
     * pair does not fill the other.
     */
    private BigDecimal priceCost;

    private BigDecimal amtCost;

    private String remark;

    private String gbcode;

    private Long psCBrandId;

    private String psCBrandName;

    private BigDecimal qtyStorageTeus;

    private String skuname;

    private String levelType;

    private BigDecimal subtotalCost;

    private BigDecimal costprice;

    private Long mdmBelongCompanyId;

    private String mdmBelongCompany;

    private String barCode;

    private String wmsThirdCode;

    private Integer classifyCode;

    private BigDecimal forexPriceCost;

    private BigDecimal forexAmtCost;

    private String currency;

    private BigDecimal exchangeRate;
}
