/*
 * Groups send-occupy requests under one batch number and occupy type; the fixed serialVersionUID
 * keeps serialized forms compatible.
 */
package com.valsalin.sg.store.model.dto.send;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBatchSendOccupyDto implements Serializable {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;

	private String batchNo;

    private String occupyType;

    private List<SgSendOccupyDto> sgSendOccupyDtoList;



}
