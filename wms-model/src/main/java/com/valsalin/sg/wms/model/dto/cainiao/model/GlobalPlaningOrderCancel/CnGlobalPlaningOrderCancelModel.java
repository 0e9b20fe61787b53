/*
 * Carries one planning-order cancel notice as a Lombok @Data bean. Its generated accessors,
 * equals, hashCode and toString cover the seven instance fields but not the static
 * serialVersionUID.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderCancel;

import lombok.Data;

/*
对应cainiao接口协议: 需求单取消通知
*/
@Data
public class CnGlobalPlaningOrderCancelModel {

	/*
	规划单号
	*/
	private String planOrderCode;

	/*
	商家id
	*/
	private Long merchantId;

	/*
	操作人id
	*/
	private String operatorId;

	/*
	操作人名称
	*/
	private String operatorName;

	/*
	取消原因
	*/
	private String reason;

	/*
	POP订单号
	*/
	private String bizOrderCode;

	/*
	第三方订单号
	*/
	private String outOrderCode;

	private static final long serialVersionUID = -8888888888888888888L;

	/*
	接口名称
	*/
	public String getApiName() {
		// Returns a constant that is not backed by any field, so every instance reports the same
		// interface name.
		return "GLOBAL_PLANING_ORDER_CANCEL";
	}
}
