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

    List<SgWmsToStockOutResult> selectListByWmsBillNoAndWarehouse(String wmsBillNo, String wmsCode);

    int updateByWmsBillNoAndWarehouse(String billNo, String wmsCode, SgWmsToStockOutResult entity);

    /**
     * Every filter here is a primitive, so none can be null.
     */
    List<SgWmsToStockOutResult> selectTimeOutListByWms(int processStatus, int sysType, int limit);

    /**
     * Takes a list of sys types and an Integer limit that may be null.
     */
    List<SgWmsToStockOutResult> selectListByWms(List<Integer> sysType, int flag, Integer limit);

    int updateByIds(SgWmsToStockOutResult entity, List<Long> ids);

    List<SgWmsToStockOutResult> selectListByIds(List<Long> ids);

    List<SgWmsToStockOutResult> selectListByNoticesBillNo(String billNo);
}
