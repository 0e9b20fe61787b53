package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustSyncTask;

/**
 * <p>
 * 商品成本调整 异步数据 Mapper 接口
 * </p>
 */
public interface SgBPhyCostAdjustSyncTaskMapper extends BaseMapper<SgBPhyCostAdjustSyncTask> {

}
