package com.valsalin.sg.store.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 指令单明细——有效 服务类
 * </p>
 *
 */
public interface SgSendEffectiveItemService extends IService<SgSendEffectiveItem> {

	/**
	 * 查询有效指令单明细
	 *
	 * @param sendId 父级id
	 * @return 有效指令单明细
	 */
	List<SgSendEffectiveItem> selectSendEffectiveItemList(Long sendId);

	/**
	 * 查询有效指令单明细
	 *
	 * @param sendId 父级id
	 * @return 有效指令单明细
	 */
	List<SgSendEffectiveItem> selectSendEffectiveItemBysendIdList(Long sendId);


	/**
	 * 查询有效指令单明细
	 *
	 * @param sendId 父级id
	 * @param skus   sku集合
	 * @return 有效指令单明细
	 */
	List<SgSendEffectiveItem> getSendEffectiveItemList(Long sendId, List<String> skus);

	/**
	 * 更新预出数量
	 *
	 * @param sendId     父级id
	 * @param qtyPreOut 预出数量
	 * @return true更新成功,false更新失败
	 */
	boolean updateBySendId(Long sendId, BigDecimal qtyPreOut);

	/**
	 * 根据父级id删除明细
	 *
	 * @param id 父级id
	 * @return true删除成功,false删除失败
	 */
	boolean deleteSendItemBySendId(Long id);

	/**
	 * 作废时更新指令单预出和指令单出库
	 *
	 * @param userId   操作人id
	 * @param userName 操作人名称
	 * @param date     更新时间
	 * @return 更新条数
	 */
	int batchVoidUpdateSendItems(Long sendId, Long userId, String userName, Date date);

	/**
	 * 作废删除明细
	 *
	 * @param sendId 父级id
	 * @return true更新成功,false更新失败
	 */
	boolean deleteSendEffectiveItemBySendIdAndZero(Long sendId);

}
