package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgWmsToPhyOutResult;

import java.util.List;

/**
 * <p>
 * wms传入出库结果 服务类
 * </p>
 *
 */
public interface SgWmsToPhyOutResultService extends IService<SgWmsToPhyOutResult> {


    /**
     * The value passed here is an out notice code.
     */
    List<SgWmsToPhyOutResult> selectByBillNo(String outNoticeCode);

    int updateByBillNo(SgWmsToPhyOutResult entity, String outNoticeCode);

    /**
     * passingTimeOutMinutes and queryCnt are boxed and may be null, while outType is a primitive
     * int.
     */
    List<SgWmsToPhyOutResult> selectTimeOutListByWms(Integer passingTimeOutMinutes, Integer queryCnt, int outType);

    /**
     * Polls by a comma-separated status string with a primitive row count and out type.
     */
    List<SgWmsToPhyOutResult> selectListByWms(String statusStr, int queryCnt, int outType);

    int updateByIds(SgWmsToPhyOutResult entity, List<Long> ids);

    List<SgWmsToPhyOutResult> selectByWmsBillNo(String wmsBillNo, String thirdType);


    List<SgWmsToPhyOutResult> selectListByIds(List<Long> ids);
}
