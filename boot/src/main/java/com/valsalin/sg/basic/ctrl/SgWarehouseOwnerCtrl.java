/*
 * Offers batch enable, disable and void of warehouse-owner records. Each endpoint takes the same
 * SgBasicBatchDto body and calls basicBatchHandle on a different bean, so the operation performed
 * is decided by which bean handles it. That bean's ApiResponse is returned unchanged.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.service.business.SgWarehouseOwnerBatchDeleteBiz;
import com.valsalin.sg.basic.service.business.SgWarehouseOwnerBatchDisableBiz;
import com.valsalin.sg.basic.service.business.SgWarehouseOwnerBatchEnableBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 仓库货主档案 后台批量操作（路径与 SgWarehouseOwnerApi 的 api/sg/warehouse_owner 同前缀，方法路径互不重叠）
 */
@RestController
@RequestMapping("api/sg/warehouse_owner/v1")
public class SgWarehouseOwnerCtrl {

    /**
     * Each of these three beans is reached only through basicBatchHandle, and only from its own
     * endpoint below.
     */
    @Resource
    private SgWarehouseOwnerBatchEnableBiz sgWarehouseOwnerBatchEnableBiz;
    @Resource
    private SgWarehouseOwnerBatchDisableBiz sgWarehouseOwnerBatchDisableBiz;
    @Resource
    private SgWarehouseOwnerBatchDeleteBiz sgWarehouseOwnerBatchDeleteBiz;

    /** 批量启用 */
    @PostMapping("batchEnable")
    public ApiResponse<?> batchEnable(@RequestBody SgBasicBatchDto dto) {
        return sgWarehouseOwnerBatchEnableBiz.basicBatchHandle(dto);
    }

    /** 批量停用 */
    @PostMapping("batchDisable")
    public ApiResponse<?> batchDisable(@RequestBody SgBasicBatchDto dto) {
        return sgWarehouseOwnerBatchDisableBiz.basicBatchHandle(dto);
    }

    /** 批量作废 */
    @PostMapping("batchDelete")
    public ApiResponse<?> batchDelete(@RequestBody SgBasicBatchDto dto) {
        return sgWarehouseOwnerBatchDeleteBiz.basicBatchHandle(dto);
    }
}
