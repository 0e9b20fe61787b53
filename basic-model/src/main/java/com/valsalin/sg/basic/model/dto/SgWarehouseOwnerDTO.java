/*
 * Holds the settings of a warehouse owner. Fastjson's @JSONField maps each annotated property to a
 * snake_case JSON key, such as ownerName to owner_name. The fields id, remark and status have no
 * annotation, so they keep their Java names.
 */
package com.valsalin.sg.basic.model.dto;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.io.Serializable;

@Data
public class SgWarehouseOwnerDTO implements Serializable {

	/**
	 * A fixed version ID keeps serialized instances compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id
	 */
	private Long id;

	/**
	 * 货主名称
	 */
	@JSONField(name = "owner_name")
	private String ownerName;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 货主编码
	 */
	@JSONField(name = "owner_code")
	private String ownerCode;

	/**
	 * 货主WMS账号
	 */
	@JSONField(name = "wms_account")
	private String wmsAccount;

	/**
	 * 启用状态
	 */
	private Integer status;

	/**
	 * 调用地址
	 */
	@JSONField(name = "call_url")
	private String callUrl;

	/**
	 * APP KEY
	 */
	@JSONField(name = "app_key")
	private String appKey;

	/**
	 * APP SECRET
	 */
	@JSONField(name = "app_secret")
	private String appSecret;

	/**
	 * 系统类型
	 */
	@JSONField(name = "call_type")
	private Integer callType;

	/**
	 * ERP货主编码
	 */
	@JSONField(name = "third_party_code")
	private String thirdPartyCode;

}
