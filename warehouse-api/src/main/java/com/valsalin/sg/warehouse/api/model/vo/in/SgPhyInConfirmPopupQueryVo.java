/*
 * Serializable Lombok holder for a popup query result, carrying two separate lists: warehouse
 * entries and SKU popup lines.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyInConfirmPopupQueryVo implements Serializable {

	private static final long serialVersionUID = 3883397305467142805L;

	private List<SgPhyInConfirmWarehouseVo> warehouseVoList;

	private List<SgPhyInConfirmItemPopupVo> itemPopupVoList;


}
