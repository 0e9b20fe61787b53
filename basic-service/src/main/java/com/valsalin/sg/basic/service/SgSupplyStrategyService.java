package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategy;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;

import java.util.List;

/**
 * 供货策略 服务
 */
public interface SgSupplyStrategyService extends IService<SgSupplyStrategy> {

    /**
     * 保存供货策略及其优先级明细（已有则更新）
     *
     * @return 供货策略id
     */
    Long saveInfo(SgSupplyStrategy strategy, List<SgSupplyStrategyPriority> priorityList);

    /**
     * 供货策略的优先级明细（未删除，按优先级升序）
     */
    List<SgSupplyStrategyPriority> getPriorityListByStrategyId(Long strategyId);

    /**
     * 供货策略已启用的优先级明细，按适用范围过滤（按优先级升序）
     */
    List<SgSupplyStrategyPriority> getPriorityListByStrategyIdAndEnable(Long strategyId, List<Integer> applicationScopes);

    /**
     * 多个供货策略已启用的优先级明细，按适用范围过滤（按优先级升序）
     */
    List<SgSupplyStrategyPriority> getPriorityListByStrategyIdAndEnable(List<Long> strategyIds, List<Integer> applicationScopes);

    /**
     * 子部门+业务类型对应的已启用供货策略
     */
    SgSupplyStrategy selectByChildDepartment(Long mdmChildDepartmentId, Integer businessType);

    /**
     * 部门下指定子部门+业务类型的已启用供货策略
     */
    List<SgSupplyStrategy> selectByDepartment(Long mdmDepartmentId, List<Long> mdmChildDepartmentIds, Integer businessType);

    /**
     * 部门自身（子部门为空）+业务类型的已启用供货策略
     */
    SgSupplyStrategy selectByDepartment(Long mdmDepartmentId, Integer businessType);

    /**
     * 部门+业务类型下全部已启用供货策略
     */
    List<SgSupplyStrategy> queryStrategyByDepartment(Long mdmDepartmentId, Integer businessType);

    /**
     * 批量逻辑删除供货策略及其明细
     */
    void deleteInfoBatch(List<Long> ids, long userId, String userName);

    /**
     * 批量逻辑删除优先级明细
     */
    void deletePriorityBatch(List<Long> priorityIds, long userId, String userName);
}
