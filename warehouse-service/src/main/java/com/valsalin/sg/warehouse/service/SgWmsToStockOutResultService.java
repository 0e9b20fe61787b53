/*
 * Declares a MyBatis-Plus service for SgWmsToStockOutResult rows. It adds finders by WMS bill
 * number and warehouse, by notices bill number and by ids, timeout and status polls, and updates
 * by bill and warehouse or by ids.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockOutResult;

import java.util.List;

/**
 * <p>
 * wms传入出库结果 服务类
 * </p>
 *
 */
public interface SgWmsToStockOutResultService extends IService<SgWmsToStockOutResult> {

    List<SgWmsToStockOutResult> selectListByWmsBillNoAndWarehouse(String wmsBillNo, String warehouseCode);

    int updateByWmsBillNoAndWarehouse(String billNo, String warehouseCode, SgWmsToStockOutResult entity);

    /**
     * All three arguments are primitive ints, so none can be null, unlike the outType of the
     * status poll below.
     */
    List<SgWmsToStockOutResult> selectTimeOutListByWms(int passingTimeOutMinutes, int queryCnt, int outType);

    /**
     * Takes a list of return statuses and an Integer out type that may be null.
     */
    List<SgWmsToStockOutResult> selectListByWms(List<Integer> status, int queryCnt, Integer outType);

    int updateByIds(SgWmsToStockOutResult entity, List<Long> ids);

    List<SgWmsToStockOutResult> selectListByIds(List<Long> ids);

    List<SgWmsToStockOutResult> selectListByNoticesBillNo(String billNo);
}
