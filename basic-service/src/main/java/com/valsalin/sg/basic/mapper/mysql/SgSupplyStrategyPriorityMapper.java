package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;

/**
 * 供货策略优先级明细 Mapper 接口
 */
public interface SgSupplyStrategyPriorityMapper extends BaseMapper<SgSupplyStrategyPriority> {
}
