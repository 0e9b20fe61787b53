/*
 * Service for SgPhyInConfirmItem rows. It inherits IService CRUD and adds a filtered list query
 * and a paged query by parent id carried in SgBasicItemPageDto.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmItem;

import java.util.List;

/**
 * The filtered query takes its arguments in this order: original order number, confirm status, id,
 * original retail order number. Both order numbers are Strings, so swapping them still compiles.
 */
public interface SgPhyInConfirmItemService  extends IService<SgPhyInConfirmItem> {

	/**
	 * 根据原单id查询
	 *
	 * @param originalOrderNo
	 * @param confirmStatus
	 * @param id
	 * @param originalRetailOrderNo
	 * @return
	 */
	List<SgPhyInConfirmItem> queryConfirmItemListBySourceBillId(String originalOrderNo, Integer confirmStatus,
																Long id, String originalRetailOrderNo);

	/**
	 * 根据父id分页查询
	 *
	 * @param pageDto
	 * @return
	 */
	SgPage<SgPhyInConfirmItem> queryItemByPage(SgBasicItemPageDto pageDto);
}
