/*
 * Holds one row of sg_wms_to_stock_out_result, the WMS reply to an outbound-order notice: outbound
 * type, raw result text, status, retry and auto-audit counters, and deletion details. Lombok
 * generates the accessors, toString, and an equals/hashCode that ignores BaseDo's fields.
 * MyBatis-Plus maps the class to the table named in @TableName.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

/**
 * 出库单通知wms结果表
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("sg_wms_to_stock_out_result")
public class SgWmsToStockOutResult extends BaseDo implements Serializable {
	/**
	 * Fixed so that adding fields does not change the serialized form's identity.
	 */
	private static final long serialVersionUID = 1L;

	/** 主键id */
	private Long id;

	/** 出库类型,1:门店零售出库,2:普通销售出库,3:线下退货出库,4:调拨出库,5:领用出库,6:盘亏出库,7:采购退货出库,8:耗材领用出库 如需增加新的类型，直接追加, 千万别删除  */
	private Integer outType;

	/** wms结果,不能更改字段名字,支持el表达式  */
	private String outResultStr;

	/** 结果状态 1 正确 2 错误  */
	private Integer returnStatus;

	/** 重试次数  */
	private Integer wmsFailedCount;

	/** 通知单号  */
	private String noticesBillNo;

	/** wms返回业务code  */
	private String wmsBizCode;

	/** 失败原因  */
	private String wmsFailedReason;

	/** 最多回传次数  */
	private Long wmsBackCount;

	/** 出库id  */
	private Long resultId;

	/** 是否自动审核Y/N  */
	private String isAutoAudit;

	/** 自动审核失败原因  */
	private String autoAuditFailedReason;

	/** 自动审核次数  */
	private Integer autoAuditCnt;

	/** 门店wms code  */
	private String sgWarehouseCode;

	/** wms-code,不能更改字段名字,支持el表达式  */
	private String resultCode;

	/** 删除人员名称  */
	private String delerEname;

	/** 删除时间  */
	private Date delTime;

	/** 删除人id  */
	private Long delerId;

	/** 操作人  */
	private String delerName;

    /**
     * With MyBatis-Plus's default camel-to-underscore mapping this field maps to a third_type
     * column.
     */
    private String thirdType;
}
