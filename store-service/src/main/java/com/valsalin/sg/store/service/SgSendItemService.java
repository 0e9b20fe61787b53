package com.valsalin.sg.store.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.store.model.entity.SgSendItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 指令单明细 服务类
 * </p>
 *
 */
public interface SgSendItemService extends IService<SgSendItem> {

	/**
	 * 更新机指令单预出仓库
	 *
	 * @param id  指令单明细id
	 * @param num 数量
	 * @return true更新成功,false更新失败
	 */
	boolean updateByOutStock(Long id, BigDecimal num);

	/**
	 * 查询原指令单明细
	 *
	 * @param sendId 指令单id
	 * @return 原指令单明细
	 */
	List<SgSendItem> selectSendItemList(Long sendId);

	/**
	 * 删除指令单明细的 预出数量,发货数量为0的
	 *
	 * @param sendId 指令单id
	 * @return true删除成功,false删除失败
	 */
	boolean deleteSendItemForZero(Long sendId);


	/**
	 * 更新预出数量
	 *
	 * @param sendId     父级id
	 * @param qtyPreOut 预出数量
	 * @return true更新成功,false更新失败
	 */
	boolean updateBySendId(Long sendId, BigDecimal qtyPreOut);


	/**
	 * 根据指令单id删除明细
	 *
	 * @param id 指令单id
	 * @return true删除成功,false删除失败
	 */
	boolean deleteSendItemBySendId(Long id);

	/**
	 * 作废时更新指令单预出和指令单出库
	 *
	 * @param sendId   父级id
	 * @param userId   操作人id
	 * @param userName 操作人名称
	 * @param date     更新时间
	 * @return 更新条数
	 */
	int batchVoidUpdateSendItems(Long sendId, Long userId, String userName, Date date);

	/**
	 * 根据指令单id查询发货数量
	 *
	 * @param id 指令单id
	 * @return 发货信息
	 */
	JSONObject sumBySendId(Long id);

	/**
	 * 查询指令单明细
	 *
	 * @param sendId 父级id
	 * @param sku    sku
	 * @return 指令单明细
	 */
	SgSendItem selectOneSendItem(Long sendId, String sku);


	/**
	 * 批量查询指令单明细
	 *
	 * @param sendIds 父级id
	 * @return 指令单明细
	 */
	List<SgSendItem> selectListByParentList(List<Long> sendIds);

	/**
	 * 查询父单明细
	 *
	 * @param sendId 父单id
	 * @param skus   sku
	 * @return 指令单明细
	 */
	List<SgSendItem> getSendItemList(Long sendId, List<String> skus);

	/**
	 * 按实体信息发货时，仓库为启用状态明细选取
	 *
	 * @param sendId 发货单id
	 * @return List<SgSendItem> 发货单明细
	 */
	List<SgSendItem> selectSendItemByStoreEnable(Long sendId);

}
