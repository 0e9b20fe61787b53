package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockInResult;

import java.util.List;

/**
 * <p>
 * wms传入入库结果 服务类
 * </p>
 *
 */
public interface SgWmsToStockInResultService extends IService<SgWmsToStockInResult> {

    List<SgWmsToStockInResult> selectListByWms(String statusStr, int queryCnt, int type);

    List<SgWmsToStockInResult> selectListByWmsBillNoAndWarehouse(String wmsBillNo, String warehouseCode);

    int updateByWmsBillNoAndWarehouse(String billNo, String warehouseCode, SgWmsToStockInResult entity);

    /**
     * Takes a status and a message for the listed ids, with the table name passed alongside.
     */
    int updateStatus(String tableName, Integer status, String msg, List<Long> ids);

    /**
     * Same arguments as updateStatus, for refund-in results.
     */
    int updateStatusRefundIn(String tableName, Integer status, String msg, List<Long> ids);

    List<SgWmsToStockInResult> selectListByIds(List<Long> ids);

    /**
     * Takes only a table name and ids, with no status argument.
     */
    int cancel(String tableName, List<Long> ids);

    /**
     * Also takes a status and a message for the listed ids.
     */
    int intermediateRepush(String tableName, Integer status, String msg, List<Long> ids);

    List<SgWmsToStockInResult> selectTimeOutListByWms(Integer passingTimeOutMinutes, Integer queryCnt);
}
