package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgWarehouseLogistics;

/**
 * 实体仓物流 Mapper 接口
 */
public interface SgWarehouseLogisticsMapper extends BaseMapper<SgWarehouseLogistics> {
}
