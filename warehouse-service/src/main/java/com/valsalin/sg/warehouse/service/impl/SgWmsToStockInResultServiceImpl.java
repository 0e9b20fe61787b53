/*
 * Reads and updates SgWmsToStockInResult rows through MyBatis-Plus. Lookups and updates pair the
 * WMS business code with the warehouse code and skip soft-deleted rows. Four methods
 * (updateStatus, updateStatusRefundIn, cancel and intermediateRepush) take a table name and a list
 * of ids. Each joins the ids into one comma-separated string and passes it to the matching mapper
 * statement, so the statement acts on whichever table the caller names. The status and timeout
 * batch queries are plain delegations to the mapper.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgWmsToStockInResultMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockInResult;
import com.valsalin.sg.warehouse.service.SgWmsToStockInResultService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 入库通知单 服务实现类
 */
@Service
public class SgWmsToStockInResultServiceImpl extends ServiceImpl<SgWmsToStockInResultMapper, SgWmsToStockInResult> implements SgWmsToStockInResultService {

    @Override
    public List<SgWmsToStockInResult> selectListByWms(String statusStr, int queryCnt, int type) {
        return this.baseMapper.selectListByWms(statusStr, queryCnt, type);
    }

    @Override
    public List<SgWmsToStockInResult> selectListByWmsBillNoAndWarehouse(String wmsBizCode, String warehouseCode) {
        // The warehouse column here is SgWarehouseEcode; a row must match it, the WMS business
        // code and the not-deleted flag.
        return this.baseMapper.selectList(new QueryWrapper<SgWmsToStockInResult>().lambda()
                .eq(SgWmsToStockInResult::getSgWarehouseEcode, warehouseCode)
                .eq(SgWmsToStockInResult::getWmsBizCode, wmsBizCode)
                .eq(SgWmsToStockInResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public int updateByWmsBillNoAndWarehouse(String wmsBizCode, String warehouseCode, SgWmsToStockInResult sgWmsToStockInResult) {
        // Uses the same three conditions as the lookup above, so an update touches exactly the
        // rows that lookup would return.
        return this.baseMapper.update(sgWmsToStockInResult, new UpdateWrapper<SgWmsToStockInResult>().lambda()
                .eq(SgWmsToStockInResult::getSgWarehouseEcode, warehouseCode)
                .eq(SgWmsToStockInResult::getWmsBizCode, wmsBizCode)
                .eq(SgWmsToStockInResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public int updateStatus(String tableName, Integer status, String msg, List<Long> ids) {
        // Appends each id followed by a comma: ids [3, 7] give "3,7," and the trailing comma is
        // then cut to leave "3,7".
        String idsStr = "";
        for (Long id : ids) {
            idsStr += (id + ",");
        }
        // ids must hold at least one element. With none, idsStr stays empty, substring gets end
        // index -1 and throws StringIndexOutOfBoundsException.
        idsStr = idsStr.substring(0, idsStr.length() - 1);
        return this.baseMapper.updateStatus(tableName, status, msg, idsStr);
    }

    @Override
    public int updateStatusRefundIn(String tableName, Integer status, String msg, List<Long> ids) {
        // Same joining and non-empty requirement as updateStatus, passed to the refund-in mapper
        // statement instead.
        String idsStr = "";
        for (Long id : ids) {
            idsStr += (id + ",");
        }
        idsStr = idsStr.substring(0, idsStr.length() - 1);
        return this.baseMapper.updateStatusRefundIn(tableName, status, msg, idsStr);
    }

    @Override
    public List<SgWmsToStockInResult> selectListByIds(List<Long> ids) {
        // Primary-key batch fetch; missing ids are absent from the result.
        return this.baseMapper.selectBatchIds(ids);
    }

    @Override
    public int cancel(String tableName, List<Long> ids) {
        // Same join as updateStatus, but only the table name and ids reach the mapper, with no
        // status or message.
        String idsStr = "";
        for (Long id : ids) {
            idsStr += (id + ",");
        }
        idsStr = idsStr.substring(0, idsStr.length() - 1);
        return this.baseMapper.cancel(tableName, idsStr);
    }

    @Override
    public int intermediateRepush(String tableName, Integer status, String msg, List<Long> ids) {
        // Same join and non-empty requirement as updateStatus; only the mapper statement differs.
        String idsStr = "";
        for (Long id : ids) {
            idsStr += (id + ",");
        }
        idsStr = idsStr.substring(0, idsStr.length() - 1);
        return this.baseMapper.intermediateRepush(tableName, status, msg, idsStr);
    }

    @Override
    public List<SgWmsToStockInResult> selectTimeOutListByWms(Integer passingTimeOutMinutes, Integer queryCnt) {
        // The minutes and count go to the mapper's SQL unchanged.
        return this.baseMapper.selectTimeOutListByWms(passingTimeOutMinutes, queryCnt);
    }
}
