/*
 * Contract for effective receive-order detail rows, adding three lookups to MyBatis-Plus IService
 * CRUD.
 */
package com.valsalin.sg.store.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSaveDto;
import com.valsalin.sg.store.model.entity.SgBReceiveEffectiveItem;

import java.util.List;

/**
 * <p>
 * 逻辑仓收货单明细——有效 服务类
 * </p>
 *
 */
public interface SgBReceiveEffectiveItemService extends IService<SgBReceiveEffectiveItem> {

	/**
	 * 查询逻辑仓收货单 有效 明细
	 *
	 * @param sendId 父级id
	 * @return 有效收货单明细
	 */
	List<SgBReceiveEffectiveItem> selectReceiveEffectiveItemList(Long sendId);

	/**
	 * Takes the parent id and a save DTO for one detail, and returns a single row rather than a
	 * list.
	 */
	SgBReceiveEffectiveItem selectOne(Long sendId, SgReceiveItemSaveDto sgSendItemSaveDto);

	List<SgBReceiveEffectiveItem> selectListByParentId(Long parentId);
}
