package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;

/**
 * 预占单使用明细 服务
 */
public interface SgPreOccupationOrderUsedItemService extends IService<SgPreOccupationOrderUsedItem> {
}
