package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgWarehouse;

/**
 * 实体仓档案 Mapper 接口
 */
public interface SgWarehouseMapper extends BaseMapper<SgWarehouse> {
}
