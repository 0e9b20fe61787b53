package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgWmsToRefundInTask;

import java.util.List;

/**
 * <p>
 * 存储wms传入退货入库通知 服务类
 * </p>
 *
 */
public interface SgWmsToRefundInTaskService extends IService<SgWmsToRefundInTask> {

    List<SgWmsToRefundInTask> selectListByWmsBillNo(String wmsBillNo);

    int updateByWmsBillNo(SgWmsToRefundInTask entity, String wmsBillNo);

    /**
     * queryCnt here is a primitive int, and no out type is taken.
     */
    List<SgWmsToRefundInTask> selectListByWms(String statusStr, int queryCnt);

    List<SgWmsToRefundInTask> selectListByIds(List<Long> ids);

    /**
     * Takes no out type argument, unlike the out-result timeout lookup.
     */
    List<SgWmsToRefundInTask> selectTimeOutListByWms(Integer passingTimeOutMinutes, Integer queryCnt);
}
