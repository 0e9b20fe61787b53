/*
 * Read-only lookups over inbound notice rows: each method builds a MyBatis-Plus lambda condition
 * on the notice entity and hands it to the inherited mapper. Most queries leave out rows whose
 * delete flag is set, and most also leave out voided notices, so callers see only live documents.
 * selectByBillNo, selectById and selectBatchIds apply neither filter. The methods share no state
 * beyond the injected mapper and can be called in any order.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyInNoticesMapper;
import com.valsalin.sg.warehouse.model.dto.in.SgBStoInNoticesPageSelectDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;

import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyInNoticesServiceImpl extends ServiceImpl<SgBPhyInNoticesMapper, SgBPhyInNotices> implements SgBPhyInNoticesService {

	/**
	 * Returns every live, non-voided notice raised from the given source bill id and type, or an
	 * empty list when none match.
	 */
	@Override
	public List<SgBPhyInNotices> selectBySource(Long sourceBillId, Integer sourceBillType) {
		return super.baseMapper.selectList(new QueryWrapper<SgBPhyInNotices>().lambda()
				.eq(SgBPhyInNotices::getSourceBillId, sourceBillId)
				.eq(SgBPhyInNotices::getSourceBillType, sourceBillType)
				.ne(SgBPhyInNotices::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
				.eq(SgBPhyInNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
	}

	/**
	 * Uses the same filter as the list variant plus the source bill number, but through selectOne.
	 * That call expects at most one match and fails when several live notices share this id,
	 * number and type; it returns null when nothing matches.
	 */
	@Override
	public SgBPhyInNotices selectBySource(Long sourceBillId, String sourceBillNo, Integer sourceBillType) {
		return super.baseMapper.selectOne(new QueryWrapper<SgBPhyInNotices>().lambda()
				.eq(SgBPhyInNotices::getSourceBillId, sourceBillId)
				.eq(SgBPhyInNotices::getSourceBillType, sourceBillType)
				.eq(SgBPhyInNotices::getSourceBillNo, sourceBillNo)
				.ne(SgBPhyInNotices::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
				.eq(SgBPhyInNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
	}

	/**
	 * 查询部分入库和待入库的入库通知单列表
	 */
	@Override
	@DataPermissionAnon(dataPermissionCode = {"sg_warehouse"}, isSensitive = true)
	public List<SgBPhyInNotices> selectNotices(SgBStoInNoticesPageSelectDto dto) {

		// Only partially received and pending notices are listed, so any other status, voided
		// included, drops out without a separate exclusion.
		List<Integer> billStatus = Lists.newArrayList();
		billStatus.add(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PART.getCode());
		billStatus.add(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode());

		LambdaQueryWrapper<SgBPhyInNotices> wrapper = new LambdaQueryWrapper<SgBPhyInNotices>();
		wrapper.eq(SgBPhyInNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
		//单据编号
		if (dto != null && StringUtils.isNotEmpty(dto.getBillNO())) {
			// likeRight is a prefix match: a bill number of "IN2" becomes billNo LIKE 'IN2%'. A
			// null dto or an empty number skips this filter and lists every matching notice.
			wrapper.likeRight(SgBPhyInNotices::getBillNo, dto.getBillNO());
		}
		wrapper.in(SgBPhyInNotices::getBillStatus, billStatus);
		// Only id, bill number and physical warehouse id are selected, so the other fields of the
		// returned entities stay null; the newest notices by creation time come first.
		return this.baseMapper.selectList(wrapper.select(SgBPhyInNotices::getId, SgBPhyInNotices::getBillNo, SgBPhyInNotices::getCpCPhyWarehouseId)
				.orderByDesc(SgBPhyInNotices::getCreateTime));
	}

	/**
	 * Plain primary-key lookup; unlike most queries here it returns rows whatever their delete
	 * flag or status.
	 */
	@Override
	public List<SgBPhyInNotices> selectBatchIds(List<Long> ids) {
		return super.baseMapper.selectBatchIds(ids);
	}

	/**
	 * getOne runs selectOne with no delete or status filter, so a deleted or voided notice with
	 * this number is returned as well, and more than one match raises an error.
	 */
	@Override
	public SgBPhyInNotices selectByBillNo(String billNo) {
		return super.getOne(new QueryWrapper<SgBPhyInNotices>().lambda().eq(SgBPhyInNotices::getBillNo,billNo));
	}

	@Override
	public SgBPhyInNotices selectById(Long id) {
		return super.baseMapper.selectById(id);
	}

	/**
	 * Picks notices for third-party sending: not deleted, bill status and WMS status in the given
	 * lists, and fail count strictly below the limit. Rows come oldest update first, and last()
	 * appends the row cap as raw SQL, so a range of 50 ends the statement with "limit 50".
	 */
	@Override
	public List<SgBPhyInNotices> selectToWmsNoticeList(List<Integer> billStatusList, List<Long> wmsStatusList, Integer range, Integer thirdPartyFailCount) {
		LambdaQueryWrapper<SgBPhyInNotices> wrapper = new LambdaQueryWrapper<>();
		wrapper.eq(SgBPhyInNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
		// 指定单据状态
		wrapper.in(SgBPhyInNotices::getBillStatus, billStatusList);
		// 指定第三方状态
		wrapper.in(SgBPhyInNotices::getWmsStatus, wmsStatusList);
		// 指定第三方失败次数
		wrapper.lt(SgBPhyInNotices::getWmsFailCount, thirdPartyFailCount);
		// 按修改时间先后排序
		wrapper.orderByAsc(SgBPhyInNotices::getUpdateTime);
		// 拼接sql取前N条数据
		wrapper.last("limit " + range);
		return baseMapper.selectList(wrapper);
	}

	/**
	 * Like the id-based lookup, but keyed on the source bill number; it may return several
	 * notices.
	 */
	@Override
	public List<SgBPhyInNotices> selectBySourceBillNo(String sourceBillNo, Integer sourceBillType) {
		return super.baseMapper.selectList(new QueryWrapper<SgBPhyInNotices>().lambda()
				.eq(SgBPhyInNotices::getSourceBillNo, sourceBillNo)
				.eq(SgBPhyInNotices::getSourceBillType, sourceBillType)
				.ne(SgBPhyInNotices::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
				.eq(SgBPhyInNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
	}

	/**
	 * 通过来源分类获取入库通知单
	 *
	 * @param reserveVarchar08
	 * @param sourceBillId
	 * @param sourceBillType
	 */
	@Override
	public List<SgBPhyInNotices> selectBySourceAndRemark(String reserveVarchar08, Long sourceBillId, Integer sourceBillType) {
		// reserveVarchar08 only narrows the query when it is non-empty. For null or "" the
		// condition flag is false, and the result equals selectBySource(sourceBillId,
		// sourceBillType).
		return super.baseMapper.selectList(new QueryWrapper<SgBPhyInNotices>().lambda()
				.eq(SgBPhyInNotices::getSourceBillId, sourceBillId)
				.eq(SgBPhyInNotices::getSourceBillType, sourceBillType)
				.eq(!StringUtils.isEmpty(reserveVarchar08), SgBPhyInNotices::getReserveVarchar08, reserveVarchar08)
				.ne(SgBPhyInNotices::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
				.eq(SgBPhyInNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
	}

    /**
     * Matches by source bill number across every source type, highest id first.
     */
    @Override
    public List<SgBPhyInNotices> selectBySourceBillNo(String sourceBillNo) {
		return super.baseMapper.selectList(new QueryWrapper<SgBPhyInNotices>().lambda()
				.eq(SgBPhyInNotices::getSourceBillNo, sourceBillNo)
				.ne(SgBPhyInNotices::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
				.eq(SgBPhyInNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
				.orderByDesc(SgBPhyInNotices::getId));
    }
	/**
	 * Batch form of the number lookup: one IN query over all given source bill numbers for a
	 * single source type. No ordering is applied, and the result can hold several notices per
	 * number.
	 */
	@Override
	public List<SgBPhyInNotices> queryBySourceBillNos(List<String> sourceBillNos, Integer sourceBillType) {
		return super.baseMapper.selectList(new QueryWrapper<SgBPhyInNotices>().lambda()
				.in(SgBPhyInNotices::getSourceBillNo, sourceBillNos)
				.eq(SgBPhyInNotices::getSourceBillType, sourceBillType)
				.ne(SgBPhyInNotices::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
				.eq(SgBPhyInNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
	}
}
