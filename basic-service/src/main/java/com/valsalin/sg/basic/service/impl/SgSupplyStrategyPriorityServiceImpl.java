/*
 * Reads supply-strategy priority rows and always excludes soft-deleted ones. The list queries come
 * from notDeleted(), which also sorts by ascending priority, while the store count builds its own
 * unsorted wrapper.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgSupplyStrategyPriorityMapper;
import com.valsalin.sg.basic.model.common.SupplyStrategyPriorityApplicationScopeEnum;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;
import com.valsalin.sg.basic.service.SgSupplyStrategyPriorityService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 供货策略优先级明细 服务实现类
 */
@Service
public class SgSupplyStrategyPriorityServiceImpl extends ServiceImpl<SgSupplyStrategyPriorityMapper, SgSupplyStrategyPriority> implements SgSupplyStrategyPriorityService {

    private LambdaQueryWrapper<SgSupplyStrategyPriority> notDeleted() {
        return Wrappers.<SgSupplyStrategyPriority>lambdaQuery()
                .eq(SgSupplyStrategyPriority::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .orderByAsc(SgSupplyStrategyPriority::getPriority);
    }

    @Override
    public int selectCountByStore(Long cpCStoreId) {
        // Returns the count as an int and treats a null count as 0; a null store id adds an
        // equality that matches no rows.
        Long count = baseMapper.selectCount(Wrappers.<SgSupplyStrategyPriority>lambdaQuery()
                .eq(SgSupplyStrategyPriority::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(SgSupplyStrategyPriority::getCpCStoreId, cpCStoreId));
        return count == null ? 0 : count.intValue();
    }

    @Override
    public List<SgSupplyStrategyPriority> selectBySgSupplyStrategyId(Long strategyId) {
        // Both enabled and disabled priorities are returned; only the delete flag and the strategy
        // id filter rows.
        return list(notDeleted().eq(SgSupplyStrategyPriority::getSgSupplyStrategyId, strategyId));
    }

    @Override
    public List<SgSupplyStrategyPriority> selectBySgSupplyStrategyId(Long strategyId, Integer applicationScope) {
        // A given scope widens to that scope plus ALL, so rows meant for every scope are included
        // too: scope 2 becomes application_scope IN (2, ALL). A null scope drops the scope filter
        // entirely.
        List<Integer> scopes = applicationScope == null ? null
                : Arrays.asList(applicationScope, SupplyStrategyPriorityApplicationScopeEnum.ALL.getValue());
        return list(notDeleted()
                .eq(SgSupplyStrategyPriority::getSgSupplyStrategyId, strategyId)
                .in(scopes != null, SgSupplyStrategyPriority::getApplicationScope, scopes));
    }

    @Override
    public List<SgSupplyStrategyPriority> selectByWarehouse(List<Long> strategyIds, Long sgWarehouseId, List<Integer> applicationScopes) {
        // An empty strategy id list returns an empty list. A null warehouse id or an empty scope
        // list just skips that filter.
        if (CollUtil.isEmpty(strategyIds)) {
            return new ArrayList<>();
        }
        return list(notDeleted()
                .in(SgSupplyStrategyPriority::getSgSupplyStrategyId, strategyIds)
                .eq(sgWarehouseId != null, SgSupplyStrategyPriority::getSgWarehouseId, sgWarehouseId)
                .in(CollUtil.isNotEmpty(applicationScopes), SgSupplyStrategyPriority::getApplicationScope, applicationScopes));
    }
}
