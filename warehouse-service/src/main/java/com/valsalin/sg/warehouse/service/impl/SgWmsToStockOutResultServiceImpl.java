/*
 * Reads and updates SgWmsToStockOutResult rows through MyBatis-Plus. Lookups by WMS business code
 * plus warehouse code, or by notices bill number, skip soft-deleted rows. selectListByWms builds
 * its whole batch query here, while the timeout query goes to a custom mapper statement. Updates
 * by bill code and warehouse keep the delete filter, whereas updateByIds matches on primary key
 * alone.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgWmsToStockOutResultMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockOutResult;
import com.valsalin.sg.warehouse.service.SgWmsToStockOutResultService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 出库通知单 服务实现类
 */
@Service
public class SgWmsToStockOutResultServiceImpl extends ServiceImpl<SgWmsToStockOutResultMapper, SgWmsToStockOutResult> implements SgWmsToStockOutResultService {

    @Override
    public List<SgWmsToStockOutResult> selectListByWmsBillNoAndWarehouse(String wmsBizCode, String warehouseCode) {
        // The warehouse column here is SgWarehouseCode; all three conditions must match.
        return this.baseMapper.selectList(new QueryWrapper<SgWmsToStockOutResult>().lambda()
                .eq(SgWmsToStockOutResult::getSgWarehouseCode, warehouseCode)
                .eq(SgWmsToStockOutResult::getWmsBizCode, wmsBizCode)
                .eq(SgWmsToStockOutResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public int updateByWmsBillNoAndWarehouse(String wmsBizCode, String warehouseCode, SgWmsToStockOutResult sgWmsToStockOutResult) {
        // Uses the same conditions as the lookup above, so only non-deleted rows for that bill
        // code and warehouse change; the result is the affected-row count.
        return this.baseMapper.update(sgWmsToStockOutResult, new UpdateWrapper<SgWmsToStockOutResult>().lambda()
                .eq(SgWmsToStockOutResult::getSgWarehouseCode, warehouseCode)
                .eq(SgWmsToStockOutResult::getWmsBizCode, wmsBizCode)
                .eq(SgWmsToStockOutResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public List<SgWmsToStockOutResult> selectTimeOutListByWms(int passingTimeOutMinutes, int queryCnt, int outType) {
        return this.baseMapper.selectTimeOutListByWms(passingTimeOutMinutes, queryCnt, outType);
    }

    @Override
    public List<SgWmsToStockOutResult> selectListByWms(List<Integer> status, int queryCnt, Integer outType) {
        // Builds the batch: a row must not be deleted, must have a return status in the given list
        // and fewer than 5 WMS failures. Rows come lowest return status first, at most queryCnt of
        // them.
        LambdaQueryWrapper<SgWmsToStockOutResult> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SgWmsToStockOutResult::getIsDelete, SgConstants.IS_DELETE_NO);
        wrapper.in(SgWmsToStockOutResult::getReturnStatus, status);
        // The boolean argument makes this filter optional: a null outType adds no condition, so
        // every out type qualifies.
        wrapper.eq(outType != null, SgWmsToStockOutResult::getOutType, outType);
        // A row whose WmsFailedCount has reached 5 is excluded; a count of 4 still qualifies.
        wrapper.lt(SgWmsToStockOutResult::getWmsFailedCount, 5);
        wrapper.orderByAsc(SgWmsToStockOutResult::getReturnStatus);
        // last appends raw SQL to the end of the statement, so queryCnt 50 adds "limit 50" after
        // the ORDER BY; the int parameter keeps the fragment numeric.
        wrapper.last("limit " + queryCnt);
        return this.baseMapper.selectList(wrapper);
    }

    @Override
    public int updateByIds(SgWmsToStockOutResult sgWmsToStockOutResult, List<Long> ids) {
        // No delete-flag condition is applied; the result is the number of updated rows.
        return this.baseMapper.update(sgWmsToStockOutResult, new QueryWrapper<SgWmsToStockOutResult>().lambda()
                .in(SgWmsToStockOutResult::getId, ids));
    }

    @Override
    public List<SgWmsToStockOutResult> selectListByIds(List<Long> ids) {
        return this.baseMapper.selectBatchIds(ids);
    }

    @Override
    public List<SgWmsToStockOutResult> selectListByNoticesBillNo(String noticesBillNo) {
        // An unmatched notices bill number gives an empty list.
        return this.baseMapper.selectList(new QueryWrapper<SgWmsToStockOutResult>().lambda()
                .eq(SgWmsToStockOutResult::getNoticesBillNo, noticesBillNo)
                .eq(SgWmsToStockOutResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }
}
