/*
 * Serializable Lombok data holder that groups warehouse-level warning entries under a department
 * name and a child department name.
 */
package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgDepartmentStorageWarningItemMainVO implements Serializable {

	private static final long serialVersionUID = 6430581674468367724L;


	private String mdmDepartmentName;

	private String mdmChildDepartmentName;

	/**
	 * Nested entries for this department pair.
	 */
	private List<SgDepartmentStorageWarningItemVO> itemVOList;
}
