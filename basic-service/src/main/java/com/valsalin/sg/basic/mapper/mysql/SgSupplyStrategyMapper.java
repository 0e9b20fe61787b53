package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategy;

/**
 * 供货策略 Mapper 接口
 */
public interface SgSupplyStrategyMapper extends BaseMapper<SgSupplyStrategy> {
}
