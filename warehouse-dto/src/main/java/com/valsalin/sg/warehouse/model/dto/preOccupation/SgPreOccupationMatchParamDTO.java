package com.valsalin.sg.warehouse.model.dto.preOccupation;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 有效预占单匹配参数
 */
@Data
public class SgPreOccupationMatchParamDTO {


    /**
     * 单据类型
     */
    private Integer businessType;

    /**
     * 实体仓编码
     */
    private List<String> cpCPhyWarehouseCodes;

    /**
     * 店铺id
     */
    private Long cpCShopId;

    /**
     * 客户id
     */
    private String cusCustomerId;

    /**
     * 客户编码
     */
    private String cusCustomerCode;

    /**
     * 业务员id
     */
    private String orgSalesmanId;

    /**
     * 业务员编码
     */
    private String orgSalesmanCode;

    /**
     * 付款时间
     */
    private Date payTime;
}
