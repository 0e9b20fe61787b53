/*
 * Pairs one supplying company (id, code, name) with one brand (id, code, name) and a sale company
 * id that has no code or name beside it; Lombok's @Data generates the accessors and nothing
 * validates the values, so any field may be null.
 */
package com.valsalin.sg.basic.api.model.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 品牌供货公司信息
 */
@Data
public class SgGoodsOwnerBrandItemCompanyVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 供货公司ID
     */
    private Long id;

    /**
     * 供货公司编码
     */
    private String companyCode;

    /**
     * 供货公司名称
     */
    private String companyName;

    /**
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 销售公司ID
     */
    private Long saleCompanyId;
}
