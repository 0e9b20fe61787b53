package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgStore;

/**
 * 逻辑仓档案 Mapper 接口
 */
public interface SgStoreMapper extends BaseMapper<SgStore> {
}
