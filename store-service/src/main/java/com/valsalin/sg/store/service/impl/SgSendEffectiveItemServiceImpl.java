/*
 * Reads and writes the effective item rows of a send bill through the MyBatis-Plus mapper, keyed
 * by send item id, send id and SKU codes. The read queries return only rows whose delete flag is
 * NO. The quantity update and both deletes match on send id, and one delete also on a zero pre-out
 * quantity, without checking that flag. Each method is one mapper call, so no state is shared and
 * no call order is needed.
 */
package com.valsalin.sg.store.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.store.mapper.mysql.SgSendEffectiveItemMapper;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgSendEffectiveItemServiceImpl extends ServiceImpl<SgSendEffectiveItemMapper, SgSendEffectiveItem> implements SgSendEffectiveItemService {

	@Override
	public List<SgSendEffectiveItem> selectSendEffectiveItemList(Long sgSendItemId){
		// Returns the effective rows for one send item line. The flag filter leaves out
		// soft-deleted rows.
		return this.baseMapper.selectList(new QueryWrapper<SgSendEffectiveItem>().lambda()
				.eq(SgSendEffectiveItem::getSgSendItemId, sgSendItemId)
				.eq(SgSendEffectiveItem::getIsDelete, SgYesOrNoEnum.NO.getValue()));
	}


	/**
	 * 查询有效参数行数据
	 *
	 * @param sendId
	 * @return
	 */
	@Override
	public List<SgSendEffectiveItem> selectSendEffectiveItemBysendIdList(Long sendId) {
		return super.baseMapper.selectList(new QueryWrapper<SgSendEffectiveItem>().lambda().
				eq(SgSendEffectiveItem::getSgSendId,sendId).eq(SgSendEffectiveItem::getIsDelete,SgYesOrNoEnum.NO.getValue()));
	}

	@Override
	public List<SgSendEffectiveItem> getSendEffectiveItemList(Long sendId, List<String> skuList) {
		// skuList becomes an IN clause, so a row matches when its SKU code equals any entry and it
		// also has this send id and is not deleted.
		return super.baseMapper.selectList(new QueryWrapper<SgSendEffectiveItem>()
				.lambda().eq(SgSendEffectiveItem::getSgSendId, sendId).in(SgSendEffectiveItem::getPsSkuCode, skuList)
				.eq(SgSendEffectiveItem::getIsDelete, SgYesOrNoEnum.NO.getValue()));
	}

	@Override
	public boolean updateBySendId(Long sendId, BigDecimal qtyPreOut) {
		LambdaUpdateWrapper<SgSendEffectiveItem> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
		lambdaUpdateWrapper.eq(SgSendEffectiveItem::getSgSendId, sendId)
				.set(SgSendEffectiveItem::getQtyPreOut,qtyPreOut);

		// With a null entity, only the column named in set() is written. Every row with this send
		// id, deleted or not, gets the same qtyPreOut, and true means at least one row matched.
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
		return super.baseMapper.delete( new UpdateWrapper<SgSendEffectiveItem>().lambda()
				.eq(SgSendEffectiveItem::getSgSendId,sendId))>0;
	}

	@Override
	public int batchVoidUpdateSendItems(Long sendId, Long userId, String userName, Date date) {
		return super.baseMapper.batchVoidUpdateSendItems(sendId, userId, userName, date);
	}

	@Override
	public boolean deleteSendEffectiveItemBySendIdAndZero(Long sendId) {
		// Removes only rows of this send whose pre-out quantity is zero and keeps rows that still
		// hold quantity. It returns true when at least one row was removed.
		return super.baseMapper.delete(new UpdateWrapper<SgSendEffectiveItem>().lambda()
				.eq(SgSendEffectiveItem::getSgSendId,sendId)
				.eq(SgSendEffectiveItem::getQtyPreOut, BigDecimal.ZERO))>0;

	}

}
