package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;

import java.util.Date;
import java.util.List;

/**
 * MyBatis-Plus service for cost adjustment headers. It adds a time-window read and a sync-flag
 * update on top of IService CRUD.
 */
public interface ISgBPhyCostAdjustService extends IService<SgBPhyCostAdjust> {

    /**
     * 根据idList查询成本调整单
     *
     * @param ids
     * @return
     */
    List<SgBPhyCostAdjust> selectBatchIds(List<Long> ids);

    /**
     * 根据状态更新
     *
     * @param po
     * @param phyCostAdjustId
     * @return
     */
    int updateByStatus(SgBPhyCostAdjust po, Long phyCostAdjustId);

    /**
     * 查询同步时间范围内成本调整单
     *
     * @param startTime
     * @param endTime
     * @param billStatus
     * @return
     */
    List<SgBPhyCostAdjust> querySyncTime(Date startTime, Date endTime, int billStatus);

    /**
     * Sets the sync flag to isSync on every header whose id is in ids, in one call.
     */
    int updateCostIsSync(List<Long> ids, String isSync);
}
