package com.valsalin.sg.itface.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.api.model.vo.SgWarehouseVo;
import com.valsalin.sg.itface.model.dto.SgWarehouseQueryDTO;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 仓库信息API
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgWarehouseInfoApi", path = "api/sg/warehouse_info")
public interface SgWarehouseInfoApi {

    /**
     * 查询仓库信息
     *
     * @param queryDto 查询条件
     * @return 仓库信息
     */
    @PostMapping("/v1/queryInfo")
    ApiResponse<SgWarehouseVo> queryInfo(@Valid @RequestBody SgWarehouseQueryDTO queryDto);

    /**
     * 根据仓库 id集合 查询仓库信息
     *
     * @param queryDto 查询条件
     * @return 仓库信息
     */
    @PostMapping("/v1/batchQueryById")
    ApiResponse<List<SgWarehouseVo>> batchQueryById(@Valid @RequestBody SgWarehouseQueryDTO queryDto);

    /**
     * 查询所有仓库信息
     *
     * @return
     */
    @PostMapping("/v1/select/all")
    ApiResponse<List<SgWarehouseVo>> selectAll();
}
