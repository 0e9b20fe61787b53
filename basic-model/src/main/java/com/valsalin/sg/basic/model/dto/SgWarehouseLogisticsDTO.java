/*
 * Holds the mapping from a logistics company to a warehouse. Jakarta Bean Validation rejects a
 * null company ID and any null, empty or blank code or name when the object is validated.
 */
package com.valsalin.sg.basic.model.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.io.Serializable;

@Data
public class SgWarehouseLogisticsDTO implements Serializable {

	private static final long serialVersionUID = 5447514211580507477L;
	/**
	 * Unconstrained, so it may be null.
	 */
	private Long id;
	/**
	 * 物流公司ID
	 */
	@NotNull(message = "物流公司ID不能为空")
	private Long mdmLogisticsCompanyId;
	/**
	 * 编码
	 */
	@NotBlank(message = "物流公司编码不能为空")
	private String code;
	/**
	 * 名称
	 */
	@NotBlank(message = "物流公司名称不能为空")
	private String name;

	/**
	 * 外仓编码
	 */
	@NotBlank(message = "外仓物流编码不能为空")
	private String outCode;

	/**
	 * 外仓名称
	 */
	@NotBlank(message = "外仓物流名称不能为空")
	private String outName;

	/**
	 * Unconstrained, unlike the company fields.
	 */
	private Long sgWarehouseId;
}
