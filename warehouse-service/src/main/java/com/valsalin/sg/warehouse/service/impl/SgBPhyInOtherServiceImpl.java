/*
 * Data access for other-inbound document headers: single lookups by source code or bill number
 * that skip rows flagged deleted, a batch id lookup, and thin pass-throughs to mapper statements
 * for export listings. The three lookups carry the data-permission annotation with warehouse and
 * store codes; the count and listing methods do not.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyInOtherMapper;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherExportDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgBPhyInOtherServiceImpl extends ServiceImpl<SgBPhyInOtherMapper, SgBPhyInOther> implements SgBPhyInOtherService {

	@Override
	@DataPermissionAnon(isSensitive = true, dataPermissionCode = {"sg_warehouse", "sg_store"})
	public List<SgBPhyInOther> selectBatchIds(List<Long> sgBPhyInOtherIdList) {
		return super.baseMapper.selectBatchIds(sgBPhyInOtherIdList);
	}

	/**
	 * selectOne expects at most one live row per source code and fails if several exist; it
	 * returns null when none match.
	 */
	@Override
	@DataPermissionAnon(isSensitive = true, dataPermissionCode = {"sg_warehouse", "sg_store"})
	public SgBPhyInOther selectBySourcecode(String sourcecode) {
		return super.baseMapper.selectOne(new QueryWrapper<SgBPhyInOther>().lambda()
				.eq(SgBPhyInOther::getSourcecode, sourcecode)
				.eq(SgBPhyInOther::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
	}

	/**
	 * Follows the same single-row rule as the source-code lookup, keyed on bill number; here the
	 * not-deleted value comes from SgConstants.
	 */
	@Override
	@DataPermissionAnon(isSensitive = true, dataPermissionCode = {"sg_warehouse", "sg_store"})
	public SgBPhyInOther selectByBillNo(String billNo) {
		return baseMapper.selectOne(new QueryWrapper<SgBPhyInOther>().lambda()
				.eq(SgBPhyInOther::getBillNo, billNo)
				.eq(SgBPhyInOther::getIsDelete, SgConstants.IS_DELETE_NO));
	}

	/**
	 * Both item-level methods take the same request, so a caller can get the total from the count
	 * before fetching the rows.
	 */
	@Override
	public int countItemPagingList(CommonMulSearchRequest requestData) {
		return baseMapper.countItemPagingList(requestData);
	}

	@Override
	public List<SgBPhyInOtherExportDto> queryItemPagingList(CommonMulSearchRequest requestData) {
		return baseMapper.queryItemPagingList(requestData);
	}

	@Override
	public int countOrderPagingList(CommonMulSearchRequest requestData) {
		return baseMapper.countOrderPagingList(requestData);
	}

	/**
	 * Unlike the methods above, it takes a CommonSearchRequest rather than the multi-search
	 * request; all filtering is left to the mapper statement.
	 */
	@Override
	public List<SgBPhyInOtherExportDto> queryPage(CommonSearchRequest requestData) {
		return baseMapper.queryPage(requestData);
	}
}
