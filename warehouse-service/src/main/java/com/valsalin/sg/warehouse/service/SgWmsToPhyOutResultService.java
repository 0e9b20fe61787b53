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
     * processStatus and sysType are boxed and may be null, while pageSize is a primitive int.
     */
    List<SgWmsToPhyOutResult> selectTimeOutListByWms(Integer processStatus, Integer sysType, int pageSize);

    /**
     * Pages by wms code with a primitive position and size.
     */
    List<SgWmsToPhyOutResult> selectListByWms(String wmsCode, int position, int size);

    int updateByIds(SgWmsToPhyOutResult entity, List<Long> ids);

    List<SgWmsToPhyOutResult> selectByWmsBillNo(String wmsBillNo, String wmsCode);


    List<SgWmsToPhyOutResult> selectListByIds(List<Long> ids);
}
