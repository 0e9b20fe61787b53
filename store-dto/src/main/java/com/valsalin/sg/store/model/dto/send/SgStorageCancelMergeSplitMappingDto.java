/*
 * Pairs an order id with its order number; Lombok @Data supplies accessors, equals and hashCode
 * over both fields.
 */
package com.valsalin.sg.store.model.dto.send;

import lombok.Data;

import java.io.Serializable;

/**
 * 取消合单：原单与订单的对应关系
 */
@Data
public class SgStorageCancelMergeSplitMappingDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 订单id
	 */
	private Long orderId;

	/**
	 * 订单编号
	 */
	private String orderNo;
}
