/*
 * Paged search filter for physical stock, with optional product, spec, brand, SKU, barcode and
 * owner criteria on top of the paging fields.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.sg.basic.model.common.PageParam;
import lombok.Data;

import java.io.Serializable;

/**
 * With Lombok's default, the generated equals and hashCode ignore the inherited paging fields.
 */
@Data
public class SgPhyStorageQueryDto extends PageParam implements Serializable {

    private static final long serialVersionUID = 4774674920942165463L;



    /**
     * Owner company filter given as an id, not a code.
     */
    private  Long  ownerCompanyId  ;

    /**
     * 商品编码
     */
    private String psCProEcode;

    /**
     * 商品名称
     */
    private String psCProEname;

    /**
     * 规格编码
     */
    private String psCSpec1Ecode;

    /**
     * 规格名称
     */
    private String psCSpec1Ename;

    /**
     * 品牌
     */
    private Long psCBrandId;

    /**
     * skuCode
     */
    private String psCSkuEcode;
    /**
     * 库存类型
     */
    private  String type ;
    /**
     * ERP条码
     */
    private String barCode;
    /**
     * WMS条码
     */
    private String wmsThirdCode;
}
