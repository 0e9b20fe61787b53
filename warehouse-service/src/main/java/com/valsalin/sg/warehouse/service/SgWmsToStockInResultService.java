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

    List<SgWmsToStockInResult> selectListByWms(String wmsCode, int processStatus, int limit);

    List<SgWmsToStockInResult> selectListByWmsBillNoAndWarehouse(String wmsBillNo, String warehouseCode);

    int updateByWmsBillNoAndWarehouse(String billNo, String warehouseCode, SgWmsToStockInResult entity);

    /**
     * Takes a status code and a reason for the listed ids, with inNoticeCode passed alongside.
     */
    int updateStatus(String inNoticeCode, Integer statusCode, String processReason, List<Long> ids);

    /**
     * Same arguments as updateStatus, for refund-in results.
     */
    int updateStatusRefundIn(String inNoticeCode, Integer statusCode, String processReason, List<Long> ids);

    List<SgWmsToStockInResult> selectListByIds(List<Long> ids);

    /**
     * Takes only a reason and ids, with no status argument.
     */
    int cancel(String processReason, List<Long> ids);

    /**
     * Also takes a processStatus and an out notice code for the listed ids.
     */
    int intermediateRepush(String processReason, Integer processStatus, String outNoticeCode, List<Long> ids);

    List<SgWmsToStockInResult> selectTimeOutListByWms(Integer processStatus, Integer sysType);
}
