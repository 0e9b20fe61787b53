/*
 * Manages the logistics companies attached to one physical warehouse, through POST endpoints that
 * each forward to SgWarehouseLogisticsBiz. Every endpoint names its warehouse with a required
 * warehouseId query parameter. The two writes return an empty success after the bean completes,
 * while queryList wraps the bean's list in ApiResponse.success.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgWarehouseLogisticsDTO;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.business.SgWarehouseLogisticsBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实体仓物流公司 后台页面
 */
@RestController
@RequestMapping("api/sg/warehouse_logistics/v1")
public class SgWarehouseLogisticsCtrl {

    @Resource
    private SgWarehouseLogisticsBiz sgWarehouseLogisticsBiz;

    /** saveBatch 只读实体仓的 id（再按 id 查询），故只传 warehouseId */
    @PostMapping("saveBatch")
    public ApiResponse<?> saveBatch(@RequestParam Long warehouseId, @RequestBody List<SgWarehouseLogisticsDTO> list) {
        // The entity is built fresh for each request and carries nothing but the id; it is not
        // saved here.
        SgWarehouse sgWarehouse = new SgWarehouse();
        sgWarehouse.setId(warehouseId);
        sgWarehouseLogisticsBiz.saveBatch(sgWarehouse, list);
        return ApiResponse.success();
    }

    /**
     * The warehouse id from the query string and the list of ids from the body are passed to the
     * bean together.
     */
    @PostMapping("delByIds")
    public ApiResponse<?> delByIds(@RequestParam Long warehouseId, @RequestBody List<Long> ids) {
        sgWarehouseLogisticsBiz.delByIds(warehouseId, ids);
        return ApiResponse.success();
    }

    @PostMapping("queryList")
    public ApiResponse<?> queryList(@RequestParam Long warehouseId) {
        return ApiResponse.success(sgWarehouseLogisticsBiz.queryList(warehouseId));
    }
}
