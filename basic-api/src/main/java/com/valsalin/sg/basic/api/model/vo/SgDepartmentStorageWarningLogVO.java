/*
 * Serializable Lombok data holder, extending BaseDo, recording one operation: the department,
 * child department, warehouse and SKU it touched, the column changed, and content before and
 * after.
 */
package com.valsalin.sg.basic.api.model.vo;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;

@Data
public class SgDepartmentStorageWarningLogVO extends BaseDo implements Serializable {

	private static final long serialVersionUID = 6430581674468367724L;

	private Long id;

	private Long mdmDepartmentId;

	private String mdmDepartmentName;

	private Long mdmChildDepartmentId;

	private String mdmChildDepartmentName;

	private Long cpCPhyWarehouseId;

	private String cpCPhyWarehouseEcode;

	private String cpCPhyWarehouseEname;

	private Long psCSkuId;

	/**
	 * 商品编码
	 */
	private String psCSkuEcode;

	private String operateTypeCode;

	private String operateTypeDesc;

	private String operateColumnName;

	private String operateColumnDesc;

	/**
	 * Both content fields are strings, so each column value is kept as text.
	 */
	private String beforeUpdateContent;

	private String afterUpdateContent;
}
