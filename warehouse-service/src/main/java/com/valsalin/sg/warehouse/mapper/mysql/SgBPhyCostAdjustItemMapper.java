package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustItem;

/**
 * <p>
 * 商品成本调整 明细表 Mapper 接口
 * </p>
 */
public interface SgBPhyCostAdjustItemMapper extends BaseMapper<SgBPhyCostAdjustItem> {

}
