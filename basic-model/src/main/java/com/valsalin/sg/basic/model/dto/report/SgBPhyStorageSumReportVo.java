/*
 * A serializable report row pairing a physical warehouse and SKU with its stock quantities (total,
 * available, pre-out, pre-in) and summed totals over the last one, three and twelve months; Lombok
 * generates accessors, equals/hashCode and toString.
 */
package com.valsalin.sg.basic.model.dto.report;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 单据数量汇总列表
 */
@Data
public class SgBPhyStorageSumReportVo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized rows unreadable.
	 */
	private static final long serialVersionUID = 1927894008393051626L;

	/**
	 * 仓库类型
	 */
	private String warehouseType;

	/**
	 * 实体仓id
	 */
	private Long cpCPhyWarehouseId;

	/**
	 * 实体仓ecode
	 */
	private String cpCPhyWarehouseEcode;

	/**
	 * 实体仓ename
	 */
	private String cpCPhyWarehouseEname;

	/**
	 * 商品ecode
	 */
	private String psCSkuEcode;

	/**
	 * 总库存
	 */
	private BigDecimal qtyStorage;

	/**
	 * 可用库存
	 */
	private BigDecimal qtyAvailable;

	/**
	 * 预出库
	 */
	private BigDecimal qtyPreout;

	/**
	 * 预入库
	 */
	private BigDecimal qtyPrein;

	/**
	 * 前一个月的总数 (目前上个月)
	 */
	private BigDecimal lastOneMonthSum;

	/**
	 * 上三个月总数
	 */
	private BigDecimal lastThreeMonthSum;

	/**
	 * 上一年总数(目前上个12个月总数)
	 */
	private BigDecimal lastYearSum;
}
