/*
 * Serves supply strategy priority queries: by department, by child department, store-level by
 * child department or warehouse, and two Nodup variants. Every method forwards its DTO to the
 * single strategy business bean and returns its ApiResponse untouched, so priority ordering and
 * any deduplication happen in that bean. Only the first query takes SgSupplyStrategyQueryDTO; all
 * the others take SgSupplyStrategyPriorityInfoDTO.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.supply.strategy.SgSupplyStrategyPriorityVO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityInfoDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyQueryDTO;
import com.valsalin.sg.basic.service.business.SgSupplyStrategyBiz;
import com.valsalin.sg.itface.api.SgSupplyStrategyApi;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 供货策略 API 服务端
 */
@RestController
@RequestMapping("api/sg/supply_strategy")
public class SgSupplyStrategyApiImpl implements SgSupplyStrategyApi {

    @Resource
    private SgSupplyStrategyBiz sgSupplyStrategyBiz;

    @Override
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyByDepartment(@RequestBody SgSupplyStrategyQueryDTO queryDto) {
        // The DTO is passed through as is; this class builds no query criteria itself.
        return sgSupplyStrategyBiz.queryPrioritiyByDepartment(queryDto);
    }

    @Override
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyByChildDeptId(@RequestBody SgSupplyStrategyPriorityInfoDTO priorityInfoDto) {
        // The API method is named ChildDeptId, but it calls the bean's
        // queryPrioritiyByChildDepartment, so renaming either side means updating this mapping.
        return sgSupplyStrategyBiz.queryPrioritiyByChildDepartment(priorityInfoDto);
    }

    @Override
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyStoreByChildDepartment(SgSupplyStrategyPriorityInfoDTO priorityInfoDto) {
        // Delegates to the bean's store-by-child-department query, which is a separate bean method
        // from the plain child-department one.
        return sgSupplyStrategyBiz.queryPrioritiyStoreByChildDepartment(priorityInfoDto);
    }

    @Override
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyStoreByWarehouse(SgSupplyStrategyPriorityInfoDTO priorityInfoDto) {
        // Uses the same priority info DTO but is scoped by warehouse in the bean method it calls.
        return sgSupplyStrategyBiz.queryPrioritiyStoreByWarehouse(priorityInfoDto);
    }

    @Override
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyByDepartmentNodup(SgSupplyStrategyPriorityInfoDTO priorityInfoDto) {
        // The Nodup variant calls its own bean method; nothing here removes duplicates from the
        // result.
        return sgSupplyStrategyBiz.queryPrioritiyByDepartmentNodup(priorityInfoDto);
    }

    @Override
    public ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyStoreByDepartmentNodup(SgSupplyStrategyPriorityInfoDTO priorityInfoDto) {
        // This is the store-level counterpart of the Nodup department query, and it also delegates
        // one-to-one.
        return sgSupplyStrategyBiz.queryPrioritiyStoreByDepartmentNodup(priorityInfoDto);
    }
}
