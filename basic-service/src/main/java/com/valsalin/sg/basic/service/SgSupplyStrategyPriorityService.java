package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;

import java.util.List;

/**
 * 供货策略优先级明细 服务
 */
public interface SgSupplyStrategyPriorityService extends IService<SgSupplyStrategyPriority> {

    /**
     * 引用该逻辑仓的优先级明细数量（未删除）
     */
    int selectCountByStore(Long cpCStoreId);

    /**
     * 供货策略的优先级明细（未删除，按优先级升序）
     */
    List<SgSupplyStrategyPriority> selectBySgSupplyStrategyId(Long strategyId);

    /**
     * 供货策略中适用于该范围（含“全部”）的优先级明细（未删除，按优先级升序）
     */
    List<SgSupplyStrategyPriority> selectBySgSupplyStrategyId(Long strategyId, Integer applicationScope);

    /**
     * 供货策略中指定实体仓、适用范围的优先级明细（未删除，按优先级升序）
     */
    List<SgSupplyStrategyPriority> selectByWarehouse(List<Long> strategyIds, Long sgWarehouseId, List<Integer> applicationScopes);
}
