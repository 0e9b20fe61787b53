/*
 * Holds one history row of sg_wms_to_stock_out_result_log: the changed table and record id, the
 * operation type and module, and the before and after data as strings.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 出库单通知wms结果历史记录表
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("sg_wms_to_stock_out_result_log")
public class SgWmsToStockOutResultLog extends BaseDo implements Serializable {
	/**
	 * Fixed so the serialized form keeps one version as fields change.
	 */
	private static final long serialVersionUID = 1L;

	/** 主键id */
	private Long id;

	/** 表名  */
	private String tableName;

	/** 数据操作类型  */
	private String operationType;

	/** 修改数据ID  */
	private Long updateId;

	/** 操作模块名称  */
	private String updateModelName;

	/** 修改内容  */
	private String modContent;

	/** 修改前数据  */
	private String beforeData;

	/** 修改后数据  */
	private String afterData;

}
