package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;

/**
 * 预占单使用明细 Mapper 接口
 */
public interface SgPreOccupationOrderUsedItemMapper extends BaseMapper<SgPreOccupationOrderUsedItem> {
}
