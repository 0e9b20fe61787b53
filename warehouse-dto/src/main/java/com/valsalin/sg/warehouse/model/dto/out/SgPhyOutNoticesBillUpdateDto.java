/*
 * The update counterpart of the save DTO: header and item updates, with no user field.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 出库单修改dto
 * </p>
 *
 */
@Data
public class SgPhyOutNoticesBillUpdateDto implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
	 */
	private static final long serialVersionUID = 8385062725264262365L;

	/**
	 * 物理出库单
	 */
	private SgPhyOutNoticesUpdateDto main;

	/**
	 * 物理出库单单据明细
	 */
	private List<SgPhyOutNoticesItemUpdateDto> itemList;


}
