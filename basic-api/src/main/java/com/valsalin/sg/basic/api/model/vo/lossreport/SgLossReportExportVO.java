/*
 * One flat export row: the loss report's list fields inherited from SgLossReportPageVO plus the
 * SKU, product, spec, brand, quantity and cost fields of one item declared here. Because @Data
 * defaults to callSuper=false, the generated equals and hashCode compare only the fields declared
 * in this class and ignore the inherited bill fields.
 */
package com.valsalin.sg.basic.api.model.vo.lossreport;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 报损单明细导出行（单据+明细）
 */
@Data
public class SgLossReportExportVO extends SgLossReportPageVO {
    private String barCode;

    private Long psCSkuId;

    private String psCSkuEcode;

    private String psCSkuEname;

    private Long psCProId;

    private String psCProEcode;

    private String psCProEname;

    private Integer psProClassify;

    private Long psCSpec1Id;

    private String psCSpec1Ecode;

    private String psCSpec1Ename;

    private Long psCSpec2Id;

    private String psCSpec2Ecode;

    private String psCSpec2Ename;

    private String gbcode;

    private Long psCBrandId;

    private String psCBrandName;

    private BigDecimal lossQty;

    private BigDecimal priceList;

    private BigDecimal lossPriceCost;

    private BigDecimal outPriceCost;

    private BigDecimal priceSupply;

    private BigDecimal amtList;

    private BigDecimal amtListOut;

    private BigDecimal amtCostOut;

    private BigDecimal amtLossPriceCost;

    private String wmsThirdCode;

    private String lossReportReason;

    private String psCBrandCode;

    private BigDecimal qtyOut;

    /**
     * No exchangeRate or currency is declared here; the only ones this row carries are inherited
     * from the bill-level parent.
     */
    private BigDecimal forexLossPriceCost;

    private BigDecimal forexAmtLossPriceCost;

    private BigDecimal forexOutPriceCost;

    private BigDecimal forexAmtCostOut;
}
