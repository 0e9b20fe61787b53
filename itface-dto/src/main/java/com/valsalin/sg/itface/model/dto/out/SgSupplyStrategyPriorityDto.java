/*
 * Carries one supply-strategy priority row as a serializable value: the strategy's id and code,
 * the retail store and warehouse it links with their ids, codes and names, plus integer priority,
 * enable status and application scope.
 */
package com.valsalin.sg.itface.model.dto.out;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so two
 * instances holding the same values compare equal.
 */
@Data
public class SgSupplyStrategyPriorityDto implements Serializable {

    /**
     * 供货策略id
     */
    private Long sgSupplyStrategyId;

    /**
     * 供货策略编码
     */
    private String sgSupplyStrategyCode;


    /**
     * 零售单位id
     */
    private Long cpCStoreId;

    /**
     * 零售单位code
     */
    private String cpCStoreEcode;

    /**
     * 零售单位名称
     */
    private String cpCStoreEname;

    /**
     * 仓库id
     */
    private Long sgWarehouseId;

    /**
     * 仓库code
     */
    private String sgWarehouseCode;

    /**
     * 仓库名称
     */
    private String sgWarehouseName;

    /**
     * 优先级
     */
    private Integer priority;


    /**
     * 启用状态
     */
    private Integer enableStatus;

    /**
     * 适用范围
     */
    private Integer applicationScope;
}
