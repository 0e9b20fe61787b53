/*
 * Carries one supply strategy priority record that links a strategy, by id and code, to a store
 * and a warehouse, with a priority, enable status and application scope; Lombok @Data generates
 * its accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 供应策略优先级
 * </p>
 *
 */
@Data
public class SgSupplyStrategyPriorityDTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible changes;
	 * changing it makes Java deserialization of older data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8818900200829003670L;

	/**
	 * 主键
	 */
	private Long id;

	/**
	 * 供应策略主键
	 */
	private Long sgSupplyStrategyId;

	/**
	 * 供应策略编码
	 */
	private String sgSupplyStrategyCode;

	/**
	 * 店仓主键
	 */
	private Long cpCStoreId;
	/**
	 * 店仓编码
	 */
	private String cpCStoreEcode;
	/**
	 * 店仓名称
	 */
	private String cpCStoreEname;

	/**
	 * 仓库主键
	 */
	private Long sgWarehouseId;

	/**
	 * 仓库编码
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
	 * 应用范围
	 */
	private Integer applicationScope;
}
