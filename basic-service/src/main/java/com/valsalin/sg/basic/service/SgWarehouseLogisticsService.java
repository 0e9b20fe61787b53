package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgWarehouseLogistics;

/**
 * 实体仓物流 服务
 */
public interface SgWarehouseLogisticsService extends IService<SgWarehouseLogistics> {

    /**
     * 根据实体仓和外部物流编码查询（未删除，取第一条）
     */
    SgWarehouseLogistics selectByWarehouseAndOutCode(Long warehouseId, String outCode);

    /**
     * 根据实体仓、物流编码、物流公司查询（未删除，取第一条）
     */
    SgWarehouseLogistics selectByWarehouseAndCode(Long warehouseId, String code, Long mdmLogisticsCompanyId);
}
