/*
 * Contract for adjustment-order detail rows: generic CRUD from MyBatis-Plus IService, plus a
 * lookup by parent adjustment id and a paged query.
 */
package com.valsalin.sg.store.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.store.model.entity.SgBAdjustItem;

import java.util.List;

/**
 * <p>
 * 逻辑仓调整单明细表 服务类
 * </p>
 *
 */
public interface SgBAdjustItemService extends IService<SgBAdjustItem> {

	List<SgBAdjustItem> getAdjustItemByAdjustId(Long adjustId);

	/**
	 * Despite its name, parentId is a page-request DTO, not an id.
	 */
	SgPage<SgBAdjustItem> selectPageByParent(SgBasicItemPageDto parentId);
}
