/*
 * Declares a Feign client for the valsalin-sg service, rooted at api/sg/supply_strategy, for
 * looking up supply-strategy priority records by department, child department or warehouse. Each
 * method is a separate POST that needs no earlier call and shares no state with the others, and
 * every one returns an ApiResponse wrapping a list of SgSupplyStrategyPriorityVO. The contextId
 * keeps this client bean apart from the other clients that use the same service name.
 */
package com.valsalin.sg.itface.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.supply.strategy.SgSupplyStrategyPriorityVO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityInfoDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyQueryDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 供货策略
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgSupplyStrategyApi", path = "api/sg/supply_strategy")
public interface SgSupplyStrategyApi {

    /**
     * Queries priorities by department. This is the only method here whose input is
     * SgSupplyStrategyQueryDTO rather than SgSupplyStrategyPriorityInfoDTO, so callers build a
     * different request object for it than for queryPrioritiyByDepartmentNodup.
     */
    @PostMapping("/v1/queryPrioritiyByDepartment")
    ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyByDepartment(SgSupplyStrategyQueryDTO queryDto);

    /**
     * 查询子部门数据
     *
     * @param priorityInfoDto
     * @return
     */
    @PostMapping("/v1/queryPrioritiyByChildDepartment")
    ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyByChildDeptId(SgSupplyStrategyPriorityInfoDTO priorityInfoDto);

    /**
     * 按子部门查询仓库
     *
     * @param priorityInfoDto
     * @return
     */
    @PostMapping("/v1/queryPrioritiyStoreByChildDepartment")
    ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyStoreByChildDepartment(@RequestBody SgSupplyStrategyPriorityInfoDTO priorityInfoDto);

    /**
     * 按仓库查询
     *
     * @param priorityInfoDto
     * @return
     */
    @PostMapping("/v1/queryPrioritiyStoreByWarehouse")
    ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyStoreByWarehouse(@RequestBody SgSupplyStrategyPriorityInfoDTO priorityInfoDto);

    /**
     * 查询部门数据（去重）
     *
     * @param priorityInfoDto
     * @return
     */
    @PostMapping("/v1/queryPrioritiyByDepartmentNodup")
    ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyByDepartmentNodup(@RequestBody SgSupplyStrategyPriorityInfoDTO priorityInfoDto);

    /**
     * 查询部门仓库数据（去重）
     *
     * @param priorityInfoDto
     * @return
     */
    @PostMapping("/v1/queryPrioritiyStoreByDepartmentNodup")
    ApiResponse<List<SgSupplyStrategyPriorityVO>> queryPrioritiyStoreByDepartmentNodup(@RequestBody SgSupplyStrategyPriorityInfoDTO priorityInfoDto);

}
