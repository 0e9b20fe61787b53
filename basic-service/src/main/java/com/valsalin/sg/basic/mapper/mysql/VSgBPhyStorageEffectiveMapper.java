package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.VSgBPhyStorageEffective;

/**
 * 实体仓效期库存视图 Mapper 接口
 */
public interface VSgBPhyStorageEffectiveMapper extends BaseMapper<VSgBPhyStorageEffective> {
}
