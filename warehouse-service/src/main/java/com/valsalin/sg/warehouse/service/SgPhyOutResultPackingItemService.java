/*
 * Declares a MyBatis-Plus service for SgPhyOutResultPackingItem rows, with one finder by parent id
 * beyond the inherited CRUD.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultPackingItem;

import java.util.List;

/**
 * <p>
 * 销售出库单装箱明细
服务类
 * </p>
 *
 */
public interface SgPhyOutResultPackingItemService extends IService<SgPhyOutResultPackingItem> {

    List<SgPhyOutResultPackingItem> selectByParent(Long id);
}
