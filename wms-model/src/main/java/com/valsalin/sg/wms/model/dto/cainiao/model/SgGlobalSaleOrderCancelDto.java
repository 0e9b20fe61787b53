/*
 * Holds the identifiers needed to cancel a logistics order as a plain data bean. Lombok @Data
 * generates its getters, setters, equals, hashCode and toString.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model;

import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import lombok.Data;

/**
 * 菜鸟物流取消对象
 *
 */
@Data
public class SgGlobalSaleOrderCancelDto extends SgWmsBaseModel {
	/**
	 * If instances are serialized, keep this value fixed so forms written earlier still read after
	 * fields change.
	 */
	private static final long serialVersionUID = -8888888888888888888L;
	/**
     * 用户ID
     */
    private Long userId;

    /**
     * 物流订单号
     */
    private String lgOrderCode;

    /**
     * 外部用户ID
     */
    private String extUserId;
    /**
     * 	外部订单号
     */
    private String externalOrderId;
    /**
     * 	订单来源
     */
    private String orderSource;
}
