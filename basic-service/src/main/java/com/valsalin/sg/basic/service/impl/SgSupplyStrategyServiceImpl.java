/*
 * Manages supply strategies and their priority rows. Strategy reads go through enabled(), which
 * keeps non-deleted, enabled rows and optionally one business type. Priority reads that need
 * enabled rows use enabledPriority(), which also sorts by priority. Saving writes the strategy
 * before its priorities in one transaction. Batch deletion soft-deletes the strategies and then
 * their priorities with the same user and timestamp.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.mapper.mysql.SgSupplyStrategyMapper;
import com.valsalin.sg.basic.mapper.mysql.SgSupplyStrategyPriorityMapper;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategy;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;
import com.valsalin.sg.basic.service.SgSupplyStrategyPriorityService;
import com.valsalin.sg.basic.service.SgSupplyStrategyService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 供货策略 服务实现类
 */
@Service
public class SgSupplyStrategyServiceImpl extends ServiceImpl<SgSupplyStrategyMapper, SgSupplyStrategy> implements SgSupplyStrategyService {

    /**
     * Used for direct priority selects and bulk updates, while priorityService handles the batch
     * save and the not-deleted lookup.
     */
    @Autowired
    private SgSupplyStrategyPriorityMapper priorityMapper;

    @Autowired
    private SgSupplyStrategyPriorityService priorityService;

    /**
     * A null businessType leaves business type unfiltered.
     */
    private LambdaQueryWrapper<SgSupplyStrategy> enabled(Integer businessType) {
        return Wrappers.<SgSupplyStrategy>lambdaQuery()
                .eq(SgSupplyStrategy::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(SgSupplyStrategy::getEnableStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                .eq(businessType != null, SgSupplyStrategy::getBusinessType, businessType);
    }

    /**
     * A null or empty scope list leaves the scope unfiltered rather than matching nothing.
     */
    private LambdaQueryWrapper<SgSupplyStrategyPriority> enabledPriority(List<Integer> applicationScopes) {
        return Wrappers.<SgSupplyStrategyPriority>lambdaQuery()
                .eq(SgSupplyStrategyPriority::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(SgSupplyStrategyPriority::getEnableStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                .in(CollUtil.isNotEmpty(applicationScopes), SgSupplyStrategyPriority::getApplicationScope, applicationScopes)
                .orderByAsc(SgSupplyStrategyPriority::getPriority);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long saveInfo(SgSupplyStrategy strategy, List<SgSupplyStrategyPriority> priorityList) {
        // saveOrUpdate inserts when the id is null and updates otherwise. After an insert the
        // generated id is on the entity, and that id is what this method returns.
        saveOrUpdate(strategy);
        // With rollbackFor = Exception.class, a failure in the priority batch also undoes the
        // strategy write. A null or empty list saves the strategy alone.
        if (CollUtil.isNotEmpty(priorityList)) {
            priorityService.saveOrUpdateBatch(priorityList);
        }
        return strategy.getId();
    }

    @Override
    public List<SgSupplyStrategyPriority> getPriorityListByStrategyId(Long strategyId) {
        // Goes through priorityService, so disabled priorities are included; the AndEnable
        // variants keep enabled ones only.
        return priorityService.selectBySgSupplyStrategyId(strategyId);
    }

    @Override
    public List<SgSupplyStrategyPriority> getPriorityListByStrategyIdAndEnable(Long strategyId, List<Integer> applicationScopes) {
        return priorityMapper.selectList(enabledPriority(applicationScopes)
                .eq(SgSupplyStrategyPriority::getSgSupplyStrategyId, strategyId));
    }

    @Override
    public List<SgSupplyStrategyPriority> getPriorityListByStrategyIdAndEnable(List<Long> strategyIds, List<Integer> applicationScopes) {
        // An empty id list returns an empty list without querying.
        if (CollUtil.isEmpty(strategyIds)) {
            return new ArrayList<>();
        }
        return priorityMapper.selectList(enabledPriority(applicationScopes)
                .in(SgSupplyStrategyPriority::getSgSupplyStrategyId, strategyIds));
    }

    @Override
    public SgSupplyStrategy selectByChildDepartment(Long mdmChildDepartmentId, Integer businessType) {
        // With false, getOne returns the first match instead of throwing when several strategies
        // share the child department.
        return getOne(enabled(businessType).eq(SgSupplyStrategy::getMdmChildDepartmentId, mdmChildDepartmentId), false);
    }

    @Override
    public List<SgSupplyStrategy> selectByDepartment(Long mdmDepartmentId, List<Long> mdmChildDepartmentIds, Integer businessType) {
        // No child departments means an empty result. Otherwise rows must match the department and
        // one of the child ids.
        if (CollUtil.isEmpty(mdmChildDepartmentIds)) {
            return new ArrayList<>();
        }
        return list(enabled(businessType)
                .eq(SgSupplyStrategy::getMdmDepartmentId, mdmDepartmentId)
                .in(SgSupplyStrategy::getMdmChildDepartmentId, mdmChildDepartmentIds));
    }

    @Override
    public SgSupplyStrategy selectByDepartment(Long mdmDepartmentId, Integer businessType) {
        // The isNull condition keeps only rows without a child department, unlike
        // queryStrategyByDepartment, which returns both kinds.
        return getOne(enabled(businessType)
                .eq(SgSupplyStrategy::getMdmDepartmentId, mdmDepartmentId)
                .isNull(SgSupplyStrategy::getMdmChildDepartmentId), false);
    }

    @Override
    public List<SgSupplyStrategy> queryStrategyByDepartment(Long mdmDepartmentId, Integer businessType) {
        return list(enabled(businessType).eq(SgSupplyStrategy::getMdmDepartmentId, mdmDepartmentId));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteInfoBatch(List<Long> ids, long userId, String userName) {
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        // One timestamp is shared, so the strategies and their priorities carry the same update
        // time.
        Date now = new Date();
        baseMapper.update(null, Wrappers.<SgSupplyStrategy>lambdaUpdate()
                .set(SgSupplyStrategy::getIsDelete, StorageBasicDaoConstants.IS_DELETE_Y)
                .set(SgSupplyStrategy::getUpdateUserId, userId)
                .set(SgSupplyStrategy::getUpdateUserName, userName)
                .set(SgSupplyStrategy::getUpdateTime, now)
                .in(SgSupplyStrategy::getId, ids));
        // Priorities are matched by their strategy id, not their own id, so every priority of a
        // deleted strategy is flagged too. Both updates commit or roll back together.
        priorityMapper.update(null, Wrappers.<SgSupplyStrategyPriority>lambdaUpdate()
                .set(SgSupplyStrategyPriority::getIsDelete, StorageBasicDaoConstants.IS_DELETE_Y)
                .set(SgSupplyStrategyPriority::getUpdateUserId, userId)
                .set(SgSupplyStrategyPriority::getUpdateUserName, userName)
                .set(SgSupplyStrategyPriority::getUpdateTime, now)
                .in(SgSupplyStrategyPriority::getSgSupplyStrategyId, ids));
    }

    @Override
    public void deletePriorityBatch(List<Long> priorityIds, long userId, String userName) {
        // Not transactional itself: it is a single update keyed by priority id, and an empty list
        // returns before any write.
        if (CollUtil.isEmpty(priorityIds)) {
            return;
        }
        priorityMapper.update(null, Wrappers.<SgSupplyStrategyPriority>lambdaUpdate()
                .set(SgSupplyStrategyPriority::getIsDelete, StorageBasicDaoConstants.IS_DELETE_Y)
                .set(SgSupplyStrategyPriority::getUpdateUserId, userId)
                .set(SgSupplyStrategyPriority::getUpdateUserName, userName)
                .set(SgSupplyStrategyPriority::getUpdateTime, new Date())
                .in(SgSupplyStrategyPriority::getId, priorityIds));
    }
}
