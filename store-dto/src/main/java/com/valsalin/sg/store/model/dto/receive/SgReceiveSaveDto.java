/*
 * Holds the header of a store receive bill for saving, on top of the shared store-bill base
 * fields; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.store.model.dto.receive;

import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class SgReceiveSaveDto extends SgStoreBillBaseDto implements Serializable {

	private Long id;
	private String billNo;
	private Integer billStatus;
	/**
	 * Set when the object is built, so a caller that never assigns it gets the construction time,
	 * not null.
	 */
	private Date billDate = new Date();
	private Long cpCShopId;
	private String cpCShopTitle;
	private String sourcecode;
	/**
	 * Starts at 0 unless a caller sets it.
	 */
	private Integer dealStatus = 0;

	private Date receiveTime;
	private String remark;
	private Long serviceNode;
	private String externalSystemNo;
	private Long cpCPhyWarehouseId;
	private String cpCPhyWarehouseEcode;
	private String cpCPhyWarehouseEname;
	private Long mdmBelongCompanyId;
	private String mdmBelongCompany;

	private String reserveVarchar08;
	private Long destMdmCompanyId;
	private String destMdmCompanyCode;
	private String destMdmCompanyName;

}
