/*
 * Serves the item lines of an other-inbound document: listing a parent's live lines, a filtered
 * and sorted page of them with column totals, and batch or parent-wide deletes and updates.
 * selectPageByParent builds one wrapper, adds optional text filters through the injected
 * WrapperServiceUtils, and lets setOrderby append a raw order clause. It then uses that same
 * wrapper both for the page query and for PageSumService's totals, so the filters and the ordering
 * reach both.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyInOtherItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherItemService;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyInOtherItemServiceImpl extends ServiceImpl<SgBPhyInOtherItemMapper, SgBPhyInOtherItem> implements SgBPhyInOtherItemService {

	@Resource
	private PageSumService pageSumService;
	@Autowired
	WrapperServiceUtils<SgBPhyInOtherItem> wrapperServiceUtils;

	@Override
	@DataPermissionAnon(isSensitive = true)
	public List<SgBPhyInOtherItem> selectByParent(Long sgBPhyInOtherId) {
		return baseMapper.selectList(new QueryWrapper<SgBPhyInOtherItem>().lambda()
				.eq(SgBPhyInOtherItem::getSgBPhyInOtherId, sgBPhyInOtherId)
				.eq(SgBPhyInOtherItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
	}

	@Override
	@DataPermissionAnon(isSensitive = true)
	public SgPage<SgBPhyInOtherItem> selectPageByParent(SgBasicItemPageDto sgBasicItemPageDto) {
		// The base condition keeps lines of the parent passed as mainId that are not flagged
		// deleted; each optional filter below is added only for a non-empty value.
		LambdaQueryWrapper<SgBPhyInOtherItem> lambdaQueryWrapper = new QueryWrapper<SgBPhyInOtherItem>().lambda()
				.eq(SgBPhyInOtherItem::getSgBPhyInOtherId, sgBasicItemPageDto.getMainId())
				.eq(SgBPhyInOtherItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);


		if (!StringUtils.isEmpty(sgBasicItemPageDto.getBrandName())) {
			wrapperServiceUtils.likeWrapper(SgBPhyInOtherItem::getPsCBrandName, sgBasicItemPageDto.getBrandName(), lambdaQueryWrapper);
		}
		if (!StringUtils.isEmpty(sgBasicItemPageDto.getProName())) {
			wrapperServiceUtils.likeWrapperByAnd(SgBPhyInOtherItem::getPsCProEname, sgBasicItemPageDto.getProName(), lambdaQueryWrapper);
		}

		if (!StringUtils.isEmpty(sgBasicItemPageDto.getProCode())) {
			wrapperServiceUtils.likeWrapper(SgBPhyInOtherItem::getPsCProEcode, sgBasicItemPageDto.getProCode(), lambdaQueryWrapper);
		}

		if (!StringUtils.isEmpty(sgBasicItemPageDto.getName())) {
			wrapperServiceUtils.likeWrapperByAnd(SgBPhyInOtherItem::getPsCSpec1Ename, sgBasicItemPageDto.getName(), lambdaQueryWrapper);
		}

		if (!StringUtils.isEmpty(sgBasicItemPageDto.getCode())) {
			wrapperServiceUtils.likeWrapper(SgBPhyInOtherItem::getPsCSkuEcode, sgBasicItemPageDto.getCode(), lambdaQueryWrapper);
		}

		if (!StringUtils.isEmpty(sgBasicItemPageDto.getBarCode())) {
			wrapperServiceUtils.likeWrapper(SgBPhyInOtherItem::getBarCode, sgBasicItemPageDto.getBarCode(), lambdaQueryWrapper);
		}

		// 传输仓储编码
		if (!StringUtils.isEmpty(sgBasicItemPageDto.getWmsThirdCode())) {
			wrapperServiceUtils.likeWrapper(SgBPhyInOtherItem::getWmsThirdCode, sgBasicItemPageDto.getWmsThirdCode(), lambdaQueryWrapper);
		}


		// Must run before the page query, because the order clause is stored on the wrapper itself
		// and travels with it into both page and getSum.
		setOrderby(lambdaQueryWrapper, sgBasicItemPageDto);

		SgPage<SgBPhyInOtherItem> page = new SgPage<>(sgBasicItemPageDto.getPageNum(), -1L);

		this.page(page, lambdaQueryWrapper);

		// Totals come from the same wrapper after the page query and are stored in the page's map,
		// so they follow the same filters.
		page.setMap(pageSumService.getSum(lambdaQueryWrapper, SgBPhyInOtherItem.class));
		return page;
	}


	/**
	 * Appends a raw ORDER BY through last(), which puts the text into the SQL as-is. A blank
	 * column name adds nothing. Otherwise the name is trimmed, passed through humpToUnderline and
	 * dropped unless it holds only letters, digits and underscores. A null desc flag means
	 * ascending; a converted name sku_code with the flag true gives "order by sku_code desc".
	 */
	private void setOrderby(LambdaQueryWrapper<SgBPhyInOtherItem> lambdaQueryWrapper, SgBasicItemPageDto sgBasicItemPageDto) {

		String orderByColumnName = sgBasicItemPageDto.getOrderByColumnName();
		if (StringUtils.isBlank(orderByColumnName)) {
			return;
		}
		orderByColumnName = orderByColumnName.trim();
		boolean desc = Optional.ofNullable(sgBasicItemPageDto.getIsOrderByDesc()).orElse(Boolean.FALSE);
		orderByColumnName = PageSumService.humpToUnderline(orderByColumnName);
		// 列名直接拼进sql，只接受合法的列名
		if (orderByColumnName == null || !orderByColumnName.matches("[A-Za-z0-9_]+")) {
			return;
		}

		String last = "order by " + orderByColumnName;

		if (desc) {
			last += " desc";
		}

		lambdaQueryWrapper.last(last);
	}


	/**
	 * Batch lookup by primary key, with no delete-flag filter.
	 */
	@Override
	public List<SgBPhyInOtherItem> selectBatchIds(List<Long> sgBPhyInOtherItemIdList) {
		return super.baseMapper.selectBatchIds(sgBPhyInOtherItemIdList);
	}

	@Override
	public int deleteBatchIds(List<Long> sgBPhyInOtherItemIdList) {
		return super.baseMapper.deleteBatchIds(sgBPhyInOtherItemIdList);
	}

	/**
	 * Removes every line of the parent without checking the delete flag and returns the mapper's
	 * delete count.
	 */
	@Override
	public int deleteByParent(Long sgBPhyInOtherId) {
		return super.baseMapper.delete(new QueryWrapper<SgBPhyInOtherItem>().lambda().eq(SgBPhyInOtherItem::getSgBPhyInOtherId, sgBPhyInOtherId));
	}

	/**
	 * Passes the parent id and store id straight to the mapper's own update statement and returns
	 * its result.
	 */
	@Override
	public int updateSgBPhyInOtherItem(Long sgBPhyInOtherId, Long cpCStoreId) {
		return super.baseMapper.updateSgBPhyInOtherItem(sgBPhyInOtherId, cpCStoreId);
	}
}
