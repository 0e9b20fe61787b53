package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;

/**
 * <p>
 * 商品成本调整 主表 Mapper 接口
 * </p>
 */
public interface SgBPhyCostAdjustMapper extends BaseMapper<SgBPhyCostAdjust> {

}
