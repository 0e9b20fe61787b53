package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgInventoryQueryFromThird;

/**
 * 第三方库存查询中间表 Mapper 接口
 */
public interface SgInventoryQueryFromThirdMapper extends BaseMapper<SgInventoryQueryFromThird> {
}
