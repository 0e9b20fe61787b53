/*
 * Holds the fields for submitting a receive bill, tied to an inbound notice by id and bill number.
 */
package com.valsalin.sg.store.model.dto.receive;

import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class SgReceiveSubmitDto extends SgStoreBillBaseDto implements Serializable {

	private Long phyInNoticesId;
	private String phyInNoticesBillno;
	private Date inTime;

	/**
	 * As an Integer with no default, this stays null until set.
	 */
	private Integer isLast;

	private Long serviceNode;

	private Long cpCPhyWarehouseId;

}
