package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustFtpItem;

/**
 * <p>
 * 商品成本调整 定时任务明细表 Mapper 接口
 * </p>
 */
public interface SgBPhyCostAdjustFtpItemMapper extends BaseMapper<SgBPhyCostAdjustFtpItem> {

}
