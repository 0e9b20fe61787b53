package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutDelivery;

import java.util.List;

/**
 * <p>
 * 交货单-生效实体 服务类
 * </p>
 *
 */
public interface SgPhyOutDeliveryService extends IService<SgPhyOutDelivery> {

    List<SgPhyOutDelivery> selectByParent(Long parentId);

    int deleteByOutResultId(Long outResultId);

    /**
     * Overload keyed by out result id, sorted by orderByColumnName and then id; a null
     * isOrderByDesc sorts ascending.
     */
    List<SgPhyOutDelivery> selectByParent(Long outResultId,String orderByColumnName,Boolean isOrderByDesc);
}
