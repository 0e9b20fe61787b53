/*
 * Reads and updates SgWmsToPhyOutResult rows through MyBatis-Plus's ServiceImpl, whose injected
 * baseMapper runs every statement. Lookups by notices bill number, or by WMS bill code plus third
 * type, are built here as lambda wrappers and keep only rows whose delete flag equals
 * SgConstants.IS_DELETE_NO. The timeout and status batch queries pass their arguments unchanged to
 * custom mapper methods. Each update writes the given entity's fields onto the rows its condition
 * matches and returns the affected-row count.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgWmsToPhyOutResultMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToPhyOutResult;
import com.valsalin.sg.warehouse.service.SgWmsToPhyOutResultService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 实物通知出库单 服务实现类
 */
@Service
public class SgWmsToPhyOutResultServiceImpl extends ServiceImpl<SgWmsToPhyOutResultMapper, SgWmsToPhyOutResult> implements SgWmsToPhyOutResultService {

    @Override
    public List<SgWmsToPhyOutResult> selectByBillNo(String billNo) {
        // Bill number and the not-deleted flag must both match; an unknown bill number gives an
        // empty list rather than null.
        return this.baseMapper.selectList(new QueryWrapper<SgWmsToPhyOutResult>().lambda()
                .eq(SgWmsToPhyOutResult::getNoticesBillNo, billNo)
                .eq(SgWmsToPhyOutResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public int updateByBillNo(SgWmsToPhyOutResult wmsToPhyOutResult, String billNo) {
        // Uses the same two conditions as selectByBillNo, so soft-deleted rows that share the bill
        // number are left untouched.
        return this.baseMapper.update(wmsToPhyOutResult, new UpdateWrapper<SgWmsToPhyOutResult>().lambda()
                .eq(SgWmsToPhyOutResult::getNoticesBillNo, billNo)
                .eq(SgWmsToPhyOutResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public List<SgWmsToPhyOutResult> selectTimeOutListByWms(Integer passingTimeOutMinutes, Integer queryCnt, int outType) {
        // The minutes, count and out type go to the mapper's own SQL unchanged; how they limit the
        // result is decided there.
        return this.baseMapper.selectTimeOutListByWms(passingTimeOutMinutes, queryCnt, outType);
    }

    @Override
    public List<SgWmsToPhyOutResult> selectListByWms(String statusStr, int queryCnt, int outType) {
        return this.baseMapper.selectListByWms(statusStr, queryCnt, outType);
    }

    @Override
    public int updateByIds(SgWmsToPhyOutResult sgWmsToPhyOutResult, List<Long> ids) {
        // Matches on primary key alone, with no delete-flag condition, so listed ids of
        // soft-deleted rows are updated as well.
        return this.baseMapper.update(sgWmsToPhyOutResult, new QueryWrapper<SgWmsToPhyOutResult>().lambda()
                .in(SgWmsToPhyOutResult::getId, ids));
    }

    @Override
    public List<SgWmsToPhyOutResult> selectByWmsBillNo(String wmsBizCode, String thirdType) {
        // wmsBizCode is compared with the WmsBillCode column, and all three conditions must hold.
        return this.baseMapper.selectList(new QueryWrapper<SgWmsToPhyOutResult>().lambda()
                .eq(SgWmsToPhyOutResult::getWmsBillCode, wmsBizCode)
                .eq(SgWmsToPhyOutResult::getThirdType, thirdType)
                .eq(SgWmsToPhyOutResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public List<SgWmsToPhyOutResult> selectListByIds(List<Long> ids) {
        // Batch fetch by primary key; ids with no row are simply absent from the returned list.
        return this.baseMapper.selectBatchIds(ids);
    }
}
