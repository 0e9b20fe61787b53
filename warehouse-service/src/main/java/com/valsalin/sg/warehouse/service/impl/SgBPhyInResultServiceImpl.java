/*
 * Looks up inbound result bill headers by notice, bill number, source bill, WMS bill number and
 * warehouse, mostly restricted to rows flagged as not deleted. Status filters come from
 * StoragenumUtils.StatusEnum: some methods select only unchecked or only checked bills, while
 * others exclude void ones. The batch lookup by ids and the settlement-price update go straight to
 * the mapper.
 */
package com.valsalin.sg.warehouse.service.impl;

import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyInResultMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 入库结果单(SgBPhyInResult)表服务实现类
 *
 */
@Service
public class SgBPhyInResultServiceImpl extends ServiceImpl<SgBPhyInResultMapper, SgBPhyInResult> implements SgBPhyInResultService {

    /**
     * Counts the notice's non-deleted result bills and leaves out the bill with the given id when
     * id is non-null. A non-null status counts only bills in that status; a null status counts
     * every status except void. For example, noticeId 5, id 9 and status null count the bills of
     * notice 5, other than bill 9, that are not void.
     */
    @Override
    public int selectCountByNoticeIdAndStatus(Long noticeId, Long id, Integer status) {
        LambdaQueryWrapper<SgBPhyInResult> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SgBPhyInResult::getSgBPhyInNoticesId, noticeId);
        if (id != null) {
            wrapper.ne(SgBPhyInResult::getId, id);
        }
        wrapper.eq(SgBPhyInResult::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        if (status != null) {
            wrapper.eq(SgBPhyInResult::getBillStatus, status);
        } else {
            wrapper.ne(SgBPhyInResult::getBillStatus, StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode());
        }
        // selectCount returns a Long, which is narrowed here to int.
        return baseMapper.selectCount(wrapper).intValue();
    }

    /**
     * Uses selectOne, so it returns null when no row matches, and MyBatis-Plus raises an error if
     * more than one non-deleted row shares the bill number.
     */
    @DataPermissionAnon(isSensitive = true)
    @Override
    public SgBPhyInResult selectByBillNo(String billNo) {
        return baseMapper.selectOne(new QueryWrapper<SgBPhyInResult>().lambda()
                .eq(SgBPhyInResult::getBillNo, billNo)
                .eq(BaseDo::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @DataPermissionAnon(isSensitive = true)
    @Override
    public List<SgBPhyInResult> selectListBySourceBillNo(String sourceBillNo) {
        return baseMapper.selectList(new QueryWrapper<SgBPhyInResult>().lambda()
                .eq(SgBPhyInResult::getSourceBillNo, sourceBillNo)
                .eq(BaseDo::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @DataPermissionAnon(isSensitive = true)
    @Override
    public List<SgBPhyInResult> selectBatchIds(List<Long> ids) {
        return baseMapper.selectBatchIds(ids);
    }

    /**
     * Both the warehouse code and the WMS bill number must match, and several bills can be
     * returned.
     */
    @Override
    public List<SgBPhyInResult> selectListByWmsBillNoAndWarehouse(String wmsBillNo, String warehouse) {
        return baseMapper.selectList(new QueryWrapper<SgBPhyInResult>().lambda()
                .eq(SgBPhyInResult::getCpCPhyWarehouseEcode, warehouse)
                .eq(SgBPhyInResult::getWmsBillNo, wmsBillNo)
                .eq(BaseDo::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    /**
     * The source bill number is added as a condition only when it is not blank; otherwise bills
     * are matched on source id and type alone. getCheckedResultBySource uses the same conditions,
     * with the checked status in place of unchecked.
     */
    @Override
    public List<SgBPhyInResult> getUncheckedBySource(Long sourceBillId, Integer sourceBillType, String sourceBillNo) {
        return baseMapper.selectList(new QueryWrapper<SgBPhyInResult>().lambda()
                .eq(SgBPhyInResult::getSourceBillId, sourceBillId)
                .eq(SgBPhyInResult::getSourceBillType, sourceBillType)
                .eq(CharSequenceUtil.isNotBlank(sourceBillNo), SgBPhyInResult::getSourceBillNo, sourceBillNo)
                .eq(SgBPhyInResult::getBillStatus, StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode())
                .eq(BaseDo::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public List<SgBPhyInResult> getCheckedResultBySource(Long sourceBillId, Integer sourceBillType, String sourceBillNo) {
        return baseMapper.selectList(new QueryWrapper<SgBPhyInResult>().lambda()
                .eq(SgBPhyInResult::getSourceBillId, sourceBillId)
                .eq(SgBPhyInResult::getSourceBillType, sourceBillType)
                .eq(CharSequenceUtil.isNotBlank(sourceBillNo), SgBPhyInResult::getSourceBillNo, sourceBillNo)
                .eq(SgBPhyInResult::getBillStatus, StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode())
                .eq(BaseDo::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    /**
     * Excludes void bills in the same way as the null-status branch of
     * selectCountByNoticeIdAndStatus.
     */
    @Override
    public List<SgBPhyInResult> selectByNoticeId(Long noticeId) {
        return baseMapper.selectList(new QueryWrapper<SgBPhyInResult>().lambda()
                .eq(SgBPhyInResult::getSgBPhyInNoticesId, noticeId)
                .ne(SgBPhyInResult::getBillStatus, StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode())
                .eq(BaseDo::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public int updateTotSettlementPrice(List<Long> ids) {
        return baseMapper.updateTotSettlementPrice(ids);
    }
}
