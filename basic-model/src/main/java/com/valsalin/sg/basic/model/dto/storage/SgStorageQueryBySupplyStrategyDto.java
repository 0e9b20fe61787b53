/*
 * Criteria holder for a storage lookup by supply strategy: single department, type and scope
 * values plus company and SKU id lists; Lombok @Data adds accessors.
 */
package com.valsalin.sg.basic.model.dto.storage;

import lombok.Data;

import java.util.List;

@Data
public class SgStorageQueryBySupplyStrategyDto {

    /**
     * 部门
     */
    private Long mdmDepartmentId;
    /**
     * 业务类型
     */
    private Integer businessType;
    /**
     * 应用范围
     */
    private Integer applicationScope;
    /**
     * 商家Id
     */
    private List<Long> mdmCompanyIds;
    /**
     * sku
     */
    private List<Long> psSkuIdList;



}
