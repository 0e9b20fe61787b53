/*
 * Carries one outbound result for an outbound notice: the notice id and number, the out time, the
 * total quantity and a 1/0 last-shipment flag.
 */
package com.valsalin.sg.store.model.dto.send;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 出库结果单
 */
@Data
public class SgPhyOutResultDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 出库通知单id
	 */
	private Long sgPhyOutNoticesId;

	/**
	 * 出库通知单号
	 */
	private String sgPhyOutNoticesBillNo;

	/**
	 * 出库时间
	 */
	private Date outTime;

	/**
	 * 总出库数量
	 */
	private BigDecimal totQtyOut;

	/**
	 * 是否最后一次出库 1是 0否
	 */
	private Integer isLast;
}
