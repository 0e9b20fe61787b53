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
     * Overload keyed by out result id, narrowed by sku and a Boolean flag that may be null.
     */
    List<SgPhyOutDelivery> selectByParent(Long outResultId,String sku,Boolean dyFlag);
}
