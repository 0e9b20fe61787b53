/*
 * Holds the query criteria for looking up supply strategy priorities. It pairs single-value fields
 * with list forms, such as child department id with child department ids and application scope
 * with application scopes. It also carries a warehouse id, company ids, a pickup-mode flag kept as
 * a String, and an Integer customer-query flag.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 供应策略优先级查询信息
 * </p>
 *
 */
@Data
public class SgSupplyStrategyPriorityInfoDTO implements Serializable {
    /**
     * Pinning this identifier lets Java serialization still read earlier serialized query objects
     * after compatible field changes; a new value would make those older instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3578542484351312591L;

    /**
     * mdm主部门
     */
    private Long mdmDepartmentId;
    /**
     * mdm子部门
     */
    private Long mdmChildDepartmentId;
    /**
     * mdm子部门集合
     */
    private List<Long> mdmChildDepartmentIds;
    /**
     * 业务类型
     */
    private Integer businessType;
    /**
     * 应用范围
     */
    private Integer applicationScope;

    /**
     * 仓库id
     */
    private Long sgWarehouseId;
    /**
     * mdm公司主体id
     */
    private List<Long> mdmCompanyIds;

    /**
     * 应用范围集合
     */
    private List<Integer> applicationScopes;
    /**
     * 货品取货方式  PermTypeEnum : //0非永城仓  1永城仓
     */
    private String isPermPickup;

    /**
     * 是否是询价单查询
     */
    private Integer isCustomerQuery;
}
