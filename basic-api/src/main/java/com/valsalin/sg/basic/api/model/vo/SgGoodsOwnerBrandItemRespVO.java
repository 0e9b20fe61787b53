/*
 * Holds one brand-and-company row returned from sg, with its own error message next to the ids.
 */
package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

/**
 *     调用sg的VO
 */
@Data
public class SgGoodsOwnerBrandItemRespVO {
    private Long psBrandId;
    private Long mdmCompanyId;
    /**
     * 公司信息
     */
    private SgGoodsOwnerBrandItemCompanyVO companyVO;
    private String errMsg;

    private String psBrandName;

    private String warehouseCode;
}
