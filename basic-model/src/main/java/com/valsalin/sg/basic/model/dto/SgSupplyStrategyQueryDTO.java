/*
 * Carries the criteria for a supply strategy query. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and Serializable allows instances to be serialized.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgSupplyStrategyQueryDTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible across edits.
	 */
	private static final long serialVersionUID = -464252355442173510L;

	/**
	 * 编码
	 */
	private String code;
	/**
	 * 名称
	 */
	private String name;

	/**
	 * 特殊组织
	 */
	private Long mdmDepartmentId;

	/**
	 * 特殊组织名称
	 */
	private String mdmDepartmentName;

	/**
	 * 渠道策略
	 */
	private List<Long> mdmChildDepartmentId;

	/**
	 * 渠道策略名称
	 */
	private List<String> mdmChildDepartmentName;

	/**
	 * 备注
	 */
	private String remark;

	private Integer enableStatus;

	/**
	 * The id field holds a single value and ids holds a list; either may be null.
	 */
	private Long id;

	/**
	 * id集合
	 */
	private List<Long> ids;

	/**
	 * 业务类型
	 */
	private Integer businessType;
	/**
	 * 是否永久自提
	 */
	private String isPermPickup;
}
