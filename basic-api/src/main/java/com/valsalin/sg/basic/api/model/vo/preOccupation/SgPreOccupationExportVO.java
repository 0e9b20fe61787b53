/*
 * Flat export row for a pre-occupation bill: the list fields inherited from SgPreOccupationPageVO,
 * plus store, SKU, product, spec, brand, prices and the per-line quantities declared here. The
 * store fields live only at this level because the page view has none. As @Data defaults to
 * callSuper=false, equals and hashCode ignore the inherited bill fields.
 */
package com.valsalin.sg.basic.api.model.vo.preOccupation;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 预占用单明细导出行（单据+明细）
 */
@Data
public class SgPreOccupationExportVO extends SgPreOccupationPageVO {
    private Long cpCStoreId;

    private String cpCStoreEcode;

    private String cpCStoreEname;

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

    private BigDecimal priceList;

    private BigDecimal priceSupply;

    private BigDecimal amtList;

    private BigDecimal amtListOut;

    private Long sort;

    private BigDecimal qty;

    private BigDecimal usedQty;

    private BigDecimal unusedQty;

    private BigDecimal releaseQty;

    private BigDecimal autoReleaseQty;

    private BigDecimal manualReleaseQty;

    private String wmsThirdCode;

    private String psCBrandCode;

    /**
     * Held separately from releaseQty, autoReleaseQty and manualReleaseQty; nothing here adds them
     * up.
     */
    private BigDecimal currentReleaseQty;
}
