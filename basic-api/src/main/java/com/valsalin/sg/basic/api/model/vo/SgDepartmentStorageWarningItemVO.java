/*
 * Serializable Lombok data holder naming one physical warehouse by id, code and name, together
 * with its list of warning parameter entries.
 */
package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgDepartmentStorageWarningItemVO implements Serializable {

	private static final long serialVersionUID = 6430581674468367724L;

	private Long cpCPhyWarehouseId;


	private String cpCPhyWarehouseEcode;

	private String cpCPhyWarehouseEname;


	private List<SgDepartmentStorageWarningItemParamVO> warningVOList;
}
