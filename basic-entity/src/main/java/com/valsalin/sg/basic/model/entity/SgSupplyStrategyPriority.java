/*
 * Holds one row that ties a supply strategy (by id and code) to a logical store and its linked
 * physical warehouse, with a priority, an enable status and an applicability scope. Lombok
 * generates the getters and setters. The BizLogField annotations mark ids as excluded from the
 * business log and give labels for the logged fields. Numeric codes are logged through
 * parserParams maps, so enableStatus 2 shows as 启用 and applicationScope 3 shows as 全部.
 * warehouseAlias carries TableField(exist = false), so MyBatis-Plus maps it to no column and it
 * only travels in memory.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * equals and hashCode combine BaseDo's own equality with every field declared here, while toString
 * prints only this class's fields.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class SgSupplyStrategyPriority extends BaseDo {
	/**
	 * Keep this fixed at 1L: changing it stops instances serialized earlier from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 所属供货策略id
	 */
	@Getter
	@Setter
	@BizLogField(isExclude = true)
	private Long sgSupplyStrategyId;


	/**
	 * 所属供货策略编码
	 */
	@Getter
	@Setter
	@BizLogField(fieldDesc = "所属供货策略编码")
	private String sgSupplyStrategyCode;


	/**
	 * 逻辑仓id
	 */
	@Getter
	@Setter
	@BizLogField(isExclude = true)
	private Long cpCStoreId;


	/**
	 * 逻辑仓code
	 */
	@Getter
	@Setter
	private String cpCStoreEcode;


	/**
	 * 逻辑仓名称
	 */
	@Getter
	@Setter
	@BizLogField(fieldDesc = "逻辑仓名称")
	private String cpCStoreEname;


	/**
	 * 关联实体仓id
	 */
	@Getter
	@Setter
	@BizLogField(isExclude = true)
	private Long sgWarehouseId;


	/**
	 * 关联实体仓code
	 */
	@Getter
	@Setter
	private String sgWarehouseCode;


	/**
	 * 关联实体仓名称
	 */
	@Getter
	@Setter
	@BizLogField(fieldDesc = "所属实体仓名称")
	private String sgWarehouseName;


	/**
	 * 所属实体仓别称
	 */
	@Getter
	@Setter
	@TableField(exist = false)
	private String warehouseAlias;


	/**
	 * 优先级
	 */
	@Getter
	@Setter
	@BizLogField(fieldDesc = "优先级")
	private Integer priority;


	/**
	 * 策略优先级启用状态:1.未启用,2.启用
	 */
	@Getter
	@Setter
	@BizLogField(fieldDesc = "启用状态",parserParams="{1:'未启用',2:'启用'}")
	private Integer enableStatus;


	/**
	 * 优先级适用范围:1.手动,2.自动,3.全部
	 */
	@Getter
	@Setter
	@BizLogField(fieldDesc = "适用范围",logValueParser="SelectorLogValueParser",parserParams = "{1:'手动',2:'自动',3:'全部'}")
	private Integer applicationScope;

}
