package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgWarehouseOwner;

/**
 * 货主档案 Mapper 接口
 */
public interface SgWarehouseOwnerMapper extends BaseMapper<SgWarehouseOwner> {
}
