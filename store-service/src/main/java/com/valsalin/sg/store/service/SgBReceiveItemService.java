/*
 * Contract for receive-order detail rows: list and single-row lookups by parent, a parent-wide
 * delete and a quantity update.
 */
package com.valsalin.sg.store.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSaveDto;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 逻辑仓收货单明细 服务类
 * </p>
 */
public interface SgBReceiveItemService extends IService<SgBReceiveItem> {

	List<SgBReceiveItem> selectListByParentId(Long parentId);

	/**
	 * Overloaded with selectOne(Long, String), so passing a bare null as the second argument is
	 * ambiguous and will not compile without a cast.
	 */
	SgBReceiveItem selectOne(Long parentId, SgReceiveItemSaveDto sgSendItemSaveDto);

	int deleteByParent(Long parentId);

	boolean updateQtyPreByParent(Long sendId, BigDecimal newPreUpdateQty);

    List<SgBReceiveItem> selectListByParentIdOrderByPrein(Long id);

	SgBReceiveItem selectOne(Long parentId, String sku);

	List<SgBReceiveItem> selectListByParentAndSku(Long parentId, String sku);
}
