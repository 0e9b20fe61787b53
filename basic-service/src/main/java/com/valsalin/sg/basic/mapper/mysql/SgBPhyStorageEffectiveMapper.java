package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffective;

/**
 * 实体仓效期库存 Mapper 接口
 */
public interface SgBPhyStorageEffectiveMapper extends BaseMapper<SgBPhyStorageEffective> {
}
