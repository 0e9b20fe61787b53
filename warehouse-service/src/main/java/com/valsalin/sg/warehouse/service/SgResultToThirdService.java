package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgResultToThird;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 推送第三方单据（SAP） 服务类
 * </p>
 *
 */
public interface SgResultToThirdService extends IService<SgResultToThird> {

    /**
     * Batch poll by status list with a primitive type and sync type. It also takes a nullable
     * Integer limit and the current time.
     */
    List<SgResultToThird> selectBySendEcpStatus(List<Integer> sendEcpStatusList, int type, int syncType, Integer limit, Date currTime);

    /**
     * Pairs one entity with a list of ids to update.
     */
    int updateByIds(SgResultToThird entity, List<Long> ids);

    SgResultToThird selectById(Long resultToThirdId);
}
