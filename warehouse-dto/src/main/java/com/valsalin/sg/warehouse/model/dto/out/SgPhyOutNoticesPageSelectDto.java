package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

/**
 * <p>
 * 出库通知单分页查询
 * </p>
 *
 */
@Data
public class SgPhyOutNoticesPageSelectDto {

	/**
	 * 出库通知单号
	 */
	private String billNo;

}
