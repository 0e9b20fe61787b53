/*
 * Contract for receive orders, adding lookups keyed by a source bill number and type, some methods
 * also taking a warehouse id, status or remark, plus one by bill number.
 */
package com.valsalin.sg.store.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.store.model.entity.SgBReceive;

import java.util.List;

/**
 * <p>
 * 逻辑仓收货单(通知单) 服务类
 * </p>
 *
 */
public interface SgBReceiveService extends IService<SgBReceive> {

    List<SgBReceive> selectBySource(String sourceBillNo, Integer type);

	SgBReceive selectBySourceAndWareHouse(String sourceBillNo, Integer type, Long wareHouseId);

    /**
     * Returns a List, unlike the single-result warehouse lookup, and adds a status argument.
     */
    List<SgBReceive> selectBySourceAndWareHouseVoid(String sourceBillNo, Integer type, Long wareHouseNo, String status);

    SgBReceive selectBySourceAndWareHouseAndRemark(String sourceBillNo, Integer type, Long wareHouseId, String remark);

    List<SgBReceive> selectBySourceInfo(String rootBillNo, Integer type, String billNo);

	SgBReceive getInfo(String billNo);
}
