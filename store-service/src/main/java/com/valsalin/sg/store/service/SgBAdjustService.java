/*
 * Contract for adjustment-order headers, extending MyBatis-Plus IService.
 */
package com.valsalin.sg.store.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.store.model.entity.SgBAdjust;
import com.valsalin.sg.store.model.entity.SgBAdjustItem;

import java.util.List;

/**
 * <p>
 * 逻辑仓调整单表 服务类
 * </p>
 *
 */
public interface SgBAdjustService extends IService<SgBAdjust> {

	/**
	 * Takes the header and its detail list in one call and returns a Long.
	 */
	Long saveAdjust(SgBAdjust sgBAdjust, List<SgBAdjustItem> sgAdjustItemSaveDtoList);
}
