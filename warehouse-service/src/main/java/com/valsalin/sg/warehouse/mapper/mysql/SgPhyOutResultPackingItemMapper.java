package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultPackingItem;

/**
 * <p>
 * 物流单捆包明细 Mapper 接口
 * </p>
 *
 */
public interface SgPhyOutResultPackingItemMapper extends BaseMapper<SgPhyOutResultPackingItem> {

}
