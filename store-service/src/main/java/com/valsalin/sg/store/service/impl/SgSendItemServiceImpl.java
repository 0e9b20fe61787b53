/*
 * Gives typed access to send item rows through the MyBatis-Plus mapper: lookups by send id, by a
 * list of send ids or by send id plus SKU, pre-out quantity writes, and deletes per send. Most
 * reads add a not-deleted filter, while the quantity write and the deletes match on send id alone.
 * The out-stock change, the void batch update, the quantity sum and the store-enabled query are
 * passed to custom mapper methods.
 */
package com.valsalin.sg.store.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.store.mapper.mysql.SgSendItemMapper;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgSendItemServiceImpl extends ServiceImpl<SgSendItemMapper, SgSendItem> implements SgSendItemService {

	@Override
	public boolean updateByOutStock(Long id, BigDecimal cnt) {
		// Passes the out-stock quantity change for one item id to the mapper, and returns true
		// when at least one row changed.
		return super.baseMapper.updateByOutStock(id, cnt) > 0;
	}

	/**
	 * 批量查询参数行数据
	 *
	 * @param sendId
	 * @return
	 */
	@Override
	public List<SgSendItem> selectSendItemList(Long sendId) {
		return super.baseMapper.selectList(new QueryWrapper<SgSendItem>().lambda()
				.eq(SgSendItem::getSgSendId,sendId)
				.eq(SgSendItem::getIsDelete, SgYesOrNoEnum.NO.getValue()));
	}

	@Override
	public boolean deleteSendItemForZero(Long sendId) {
		// Deletes only rows of this send whose pre-out quantity is zero, so lines that still hold
		// quantity stay.
		return super.baseMapper.delete(new UpdateWrapper<SgSendItem>().lambda().eq(SgSendItem::getSgSendId,sendId)
				.eq(SgSendItem::getQtyPreOut, BigDecimal.ZERO))>0;
	}


	@Override
	public boolean updateBySendId(Long sendId, BigDecimal qtyPreOut) {

		LambdaUpdateWrapper<SgSendItem> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
		lambdaUpdateWrapper.eq(SgSendItem::getSgSendId, sendId)
				.set(SgSendItem::getQtyPreOut,qtyPreOut);

		// The null entity means only qtyPreOut is set. Every row with this send id is overwritten
		// whatever its delete flag, and false means no row matched.
		int count = super.getBaseMapper().update(null, lambdaUpdateWrapper);
		return count > 0;
	}

	/**
	 * 批量删除参数行数据
	 *
	 * @param sendId
	 * @return
	 */
	@Override
	public boolean deleteSendItemBySendId(Long sendId) {
		return super.baseMapper.delete( new UpdateWrapper<SgSendItem>().lambda()
				.eq(SgSendItem::getSgSendId,sendId))>0;
	}

	@Override
	public int batchVoidUpdateSendItems(Long sendId, Long userId, String userName, Date date) {
		return super.baseMapper.batchVoidUpdateSendItems(sendId, userId, userName, date);
	}

	/**
	 * 应出库数量取sum
	 *
	 * @param sendId
	 * @return
	 */
	@Override
	public JSONObject sumBySendId(Long sendId) {
		// Returns the mapper's aggregate as a JSONObject, so callers read the summed values by
		// key.
		return baseMapper.sumBySendId(sendId);
	}

	@Override
	public SgSendItem selectOneSendItem(Long sendId, String sku) {
		// selectOne expects at most one row for a send and SKU, and MyBatis raises an error if
		// several match.
		return super.baseMapper.selectOne(new QueryWrapper<SgSendItem>().lambda()
				.eq(SgSendItem::getSgSendId,sendId).eq(SgSendItem::getPsSkuCode,sku)
				.eq(SgSendItem::getIsDelete,SgYesOrNoEnum.NO));
	}

	/**
	 * 批量查询参数行数据
	 */
	@Override
	public List<SgSendItem> selectListByParentList(List<Long> parentList) {
		// Loads the items of many sends in one query with an IN clause on the parent send id,
		// instead of one query per send.
		LambdaQueryWrapper<SgSendItem> wrapper = new QueryWrapper<SgSendItem>().lambda();
		wrapper.in(SgSendItem::getSgSendId,parentList)
				.eq(SgSendItem::getIsDelete,StorageBasicDaoConstants.IS_DELETE_N);
		return baseMapper.selectList(wrapper);
	}

	@Override
	public List<SgSendItem> getSendItemList(Long sendId, List<String> skuList) {
		return super.baseMapper.selectList(new QueryWrapper<SgSendItem>()
				.lambda().eq(SgSendItem::getSgSendId, sendId).in(SgSendItem::getPsSkuCode, skuList)
				.eq(SgSendItem::getIsDelete, SgYesOrNoEnum.NO.getValue()));
	}

	@Override
	public List<SgSendItem> selectSendItemByStoreEnable(Long sendId) {
		return baseMapper.selectSendItemByStoreEnable(sendId);
	}
}
