/*
 * Query result for per-department SKU outbound quantities; its fields match the
 * SgStorageOutDepartment entity one for one by name and type, and unlike the channel view it has
 * no Jd fields or remark.
 */
package com.valsalin.sg.basic.api.model.vo.storage;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 部门出库量
 */
@Data
public class SgStorageOutDepartmentQueryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long mdmDeptId;

    private Long psSkuId;

    private String psSkuCode;

    private String psSkuName;

    private Long psProId;

    private String psProCode;

    private String psProName;

    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    private BigDecimal qtyOutAve;

    private BigDecimal qtyOutLastMonth;

    private BigDecimal qtyOutLastYear;

    private BigDecimal priceList;
}
