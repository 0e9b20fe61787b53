/*
 * Query criteria by source bill type, id and number, or by order id and number; every field may be
 * null.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 物理通知单查询dto
 * </p>
 *
 */
@Data
public class SgPhyOutNoticesBillQueryDto implements Serializable {

	private Integer sourceBillType;
	private Long sourceBillId;
	private String sourceBillNo;
	private Long orderId;
	private String orderNo;
}
