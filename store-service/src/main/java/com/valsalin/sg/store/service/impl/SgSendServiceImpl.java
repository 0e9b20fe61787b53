/*
 * Looks up and updates send bills through the MyBatis-Plus mapper, by source bill id, source bill
 * number, order number, bill type, merge number or bill number. Most optional arguments add their
 * condition only when present, while the source bill type is always matched. The effective-send
 * and OMS lookups exclude canceled bills, while the merge queries look for canceled bills that
 * carry a merge number. Status changes for many bills are handed to a custom mapper statement.
 */
package com.valsalin.sg.store.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.mysql.cj.util.StringUtils;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.dto.storage.SgStorageMergeItemDto;
import com.valsalin.sg.store.mapper.mysql.SgSendMapper;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.service.SgSendService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SgSendServiceImpl extends ServiceImpl<SgSendMapper, SgSend> implements SgSendService {


	@Override
	public List<SgSend> selectSendList(Long sourceBillId, String sourceBillNo, Integer sourceBillType) {
		// Returns bills of any status, canceled ones included. The id and number filters are
		// skipped when null or empty, so with both absent every non-deleted bill of the type comes
		// back.
		return super.baseMapper.selectList(new QueryWrapper<SgSend>().lambda()
				.eq(SgSend::getIsDelete, SgYesOrNoEnum.NO)
				.eq(sourceBillId != null, SgSend::getSourceBillId, sourceBillId)
				.eq(!StringUtils.isNullOrEmpty(sourceBillNo), SgSend::getSourceBillNo, sourceBillNo)
				.eq(SgSend::getSourceBillType, sourceBillType));
	}

	@Override
	public SgSend selectEffectiveSend(Long sourceBillId, String sourceBillNo, String orderNo, Integer sourceBillType) {
		// All conditions join with AND. Because the result goes through selectOne, the filters
		// given must narrow the result to one non-canceled bill, or MyBatis raises an error on
		// several rows.
		return super.baseMapper.selectOne(new QueryWrapper<SgSend>()
				.lambda()
				.eq(SgSend::getIsDelete, SgYesOrNoEnum.NO)
				.ne(SgSend::getBillStatus, SgBizEnum.SendBillStatus.CANCELED.getValue())
				.eq(sourceBillId != null, SgSend::getSourceBillId, sourceBillId)
				.eq(!StringUtils.isNullOrEmpty(sourceBillNo), SgSend::getSourceBillNo, sourceBillNo)
				.eq(!StringUtils.isNullOrEmpty(orderNo), SgSend::getOrderNo, orderNo)
				.eq(SgSend::getSourceBillType, sourceBillType)
		);
	}

	@Override
	public SgSend selectEffectiveSend(String sourceBillNo, String orderNo, Integer sourceBillType) {
		// Unlike the other overload, sourceBillNo is always matched, even when null or empty.
		return super.baseMapper.selectOne(new QueryWrapper<SgSend>().lambda().eq(SgSend::getIsDelete, SgYesOrNoEnum.NO)
				.ne(SgSend::getBillStatus, SgBizEnum.SendBillStatus.CANCELED.getValue())
				.eq(SgSend::getSourceBillNo, sourceBillNo)
				.eq(!StringUtils.isNullOrEmpty(orderNo), SgSend::getOrderNo, orderNo)
				.eq(SgSend::getSourceBillType, sourceBillType));
	}

	@Override
	public List<SgSend> selectListBySourceBillNoList(List<SgStorageMergeItemDto> sourceBillNoList,Boolean isCancel,String mergeNo) {

		LambdaQueryWrapper<SgSend> wrapper = new LambdaQueryWrapper<SgSend>();
		// isCancel is unboxed here, so it must not be null. When true, the query selects canceled
		// bills of the given merge number. When false, it selects every non-canceled bill and
		// ignores mergeNo.
		if (isCancel){
			wrapper.eq(SgSend::getBillStatus, SgBizEnum.SendBillStatus.CANCELED.getValue());
			wrapper.eq(SgSend::getMergeNo, mergeNo);
		}else {
			wrapper.ne(SgSend::getBillStatus, SgBizEnum.SendBillStatus.CANCELED.getValue());
		}
		if (!CollectionUtils.isEmpty(sourceBillNoList)) {
			// Each DTO becomes one AND group of type, bill number and, only when not empty, order
			// number. The groups are ORed inside one bracket that is ANDed with the status
			// condition. For example, DTOs (1, "A") and (2, "B", order "X") give status AND
			// ((type=1 AND no=A) OR (type=2 AND order=X AND no=B)). A null or empty list adds no
			// bill filter.
			wrapper.and(v -> {
				for (SgStorageMergeItemDto sgStorageMergeItemDto : sourceBillNoList) {
					v.or(i -> i.eq(SgSend::getSourceBillType, sgStorageMergeItemDto.getSourceBillType())
							.eq(org.apache.commons.lang3.StringUtils.isNotEmpty(sgStorageMergeItemDto.getOrderNo()), SgSend::getOrderNo, sgStorageMergeItemDto.getOrderNo())
							.eq(SgSend::getSourceBillNo, sgStorageMergeItemDto.getSourceBillNo()));
				}
			});
		}
		return baseMapper.selectList(wrapper);
	}

	@Override
	public int batchUpdateStatus(String status, List<Long> idList, String mergeNo) {
		return super.baseMapper.batchUpdateStatus(status, idList, mergeNo);
	}

	@Override
	public List<SgSend> selectCancelMargeListBySourceBillNoList(List<SgStorageMergeItemDto> sourceBillNoList) {

		LambdaQueryWrapper<SgSend> wrapper = new LambdaQueryWrapper<SgSend>();
		wrapper.eq(SgSend::getBillStatus, SgBizEnum.SendBillStatus.CANCELED.getValue());
		// Both null and empty merge numbers are excluded, so only canceled bills that belonged to
		// a merge match.
		wrapper.isNotNull(SgSend::getMergeNo);
		wrapper.ne(SgSend::getMergeNo, "");
		wrapper.and(v -> {
			for (SgStorageMergeItemDto sgStorageMergeItemDto : sourceBillNoList) {
				v.or(i -> i.eq(SgSend::getSourceBillType, sgStorageMergeItemDto.getSourceBillType())
						.eq(SgSend::getSourceBillNo, sgStorageMergeItemDto.getSourceBillNo()));
			}
		});
		return baseMapper.selectList(wrapper);
	}

	@Override
	public List<SgSend> selectSendListByFindInSet(Long sourceBillId, String sourceBillNo, Integer sourceBillType) {
		// Matches sourceBillNo as one entry of a comma-separated list, like sendByOms.
		return super.baseMapper.selectList(new QueryWrapper<SgSend>().lambda()
				.eq(SgSend::getIsDelete, SgYesOrNoEnum.NO.getValue())
				.eq(sourceBillId != null, SgSend::getSourceBillId, sourceBillId)
				.apply(!StringUtils.isNullOrEmpty(sourceBillNo), "FIND_IN_SET({0},source_bill_no)", sourceBillNo)
				.eq(SgSend::getSourceBillType, sourceBillType));
	}

	@Override
	public SgSend sendByOms(String sourceBillNo, Integer sourceBillType) {
		// MATCH AGAINST needs a FULLTEXT index on source_bill_no in MySQL and finds candidate
		// rows. FIND_IN_SET then keeps only bills whose comma list holds the number as a whole
		// entry, so "A2" matches "A1,A2,A3" but not "A22". Both placeholders are bound to the same
		// sourceBillNo.
		return super.baseMapper.selectOne(new QueryWrapper<SgSend>().lambda()
				.eq(SgSend::getIsDelete, SgYesOrNoEnum.NO)
				.ne(SgSend::getBillStatus, SgBizEnum.SendBillStatus.CANCELED.getValue())
				.apply(" MATCH(source_bill_no) against({0}) and FIND_IN_SET({1},source_bill_no)", sourceBillNo, sourceBillNo)
				.eq(SgSend::getSourceBillType, sourceBillType)
		);
	}


	@Override
	public SgSend selectCancelSendBySourceBillNo(String sourceBillNo, Integer sourceBillType) {
		LambdaQueryWrapper<SgSend> wrapper = new LambdaQueryWrapper<SgSend>();
		wrapper.eq(SgSend::getBillStatus, SgBizEnum.SendBillStatus.CANCELED.getValue());
		wrapper.isNotNull(SgSend::getMergeNo);
		wrapper.ne(SgSend::getMergeNo, "");
		wrapper.eq(SgSend::getSourceBillType, sourceBillType);
		wrapper.eq(SgSend::getSourceBillNo, sourceBillNo);
		// Sorting by id descending with "limit 1" appended to the raw SQL returns the canceled
		// merged bill with the highest id, so selectOne never sees several rows.
		wrapper.orderByDesc(SgSend::getId);
		wrapper.last("limit 1");
		return baseMapper.selectOne(wrapper);
	}


	@Override
	public List<SgSend> selectSendListBySourceBillNo(String sourceBillNo, Integer sourceBillType,String sourceCode) {
		// sourceCode is matched whenever it is non-null, so an empty string still filters. An
		// empty sourceBillNo skips its condition.
		return super.baseMapper.selectList(new QueryWrapper<SgSend>().lambda().eq(SgSend::getIsDelete, SgYesOrNoEnum.NO)
				.eq(sourceCode != null, SgSend::getSourceCode, sourceCode)
				.eq(!StringUtils.isNullOrEmpty(sourceBillNo), SgSend::getSourceBillNo, sourceBillNo)
				.ne(SgSend::getBillStatus, SgBizEnum.SendBillStatus.CANCELED.getValue())
				.eq(SgSend::getSourceBillType, sourceBillType));
	}

	@Override
	public SgSend getInfo(String billNo) {
		// Matches on bill number alone among non-deleted bills, canceled ones included.
		return super.baseMapper.selectOne(new QueryWrapper<SgSend>().lambda().eq(SgSend::getBillNo, billNo)
			.eq(SgSend::getIsDelete, SgYesOrNoEnum.NO));
	}

}
