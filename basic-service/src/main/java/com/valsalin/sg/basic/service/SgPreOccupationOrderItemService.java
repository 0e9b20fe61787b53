package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;

import java.util.List;

/**
 * 预占单明细 服务
 */
public interface SgPreOccupationOrderItemService extends IService<SgPreOccupationOrderItem> {

    /**
     * 预占单下按删除标记的明细
     */
    List<SgPreOccupationOrderItem> getByParentId(Long sgPreOccupationOrderId, Integer isDelete);
}
