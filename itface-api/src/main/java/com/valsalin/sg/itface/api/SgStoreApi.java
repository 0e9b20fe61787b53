package com.valsalin.sg.itface.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.basic.model.dto.SgStoreNameQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreQueryDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 *  仓库相关的接口提供
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgStoreApi", path = "api/sg/store")
public interface SgStoreApi {

    /**
     * 查询仓库
     *
     * @return
     */
    @PostMapping("/v1/query_store_by_ids_for_api")
    ApiResponse<List<SgStoreVO>> queryStoreByIds(@RequestBody SgStoreQueryDto queryDto);

    /**
     * 查询仓库
     *
     * @return
     */
    @PostMapping("/v1/query_store_by_warehouse_ids_for_api")
    ApiResponse<List<SgStoreVO>> queryStoreByWarehouseIds(@RequestBody SgStoreQueryDto queryDto);

    /**
     * 查询所有仓库
     *
     * @return
     */
    @PostMapping("/v1/query_store_all")
    ApiResponse<List<SgStoreVO>> queryStoreAll();

    /**
     * 按名称查询仓库
     *
     * @return
     */
    @PostMapping("/v1/query_store_by_name")
    ApiResponse<List<SgStoreVO>> queryStoreByName(SgStoreNameQueryDto nameQueryDto);
}
