/*
 * Service for SgPhyInConfirmEffective rows that adds one paged query by parent id. The query takes
 * SgBasicEffectivePageDto rather than the SgBasicItemPageDto used by the item services here.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmEffective;

public interface SgPhyInConfirmEffectiveService  extends IService<SgPhyInConfirmEffective> {

	/**
	 * 根据父id分页查询
	 *
	 * @param pageDto
	 * @return
	 */
	SgPage<SgPhyInConfirmEffective> selectPageByParentForPage(SgBasicEffectivePageDto pageDto);

}
