package com.valsalin.sg.store.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.store.model.entity.SgBAdjust;

/**
 * <p>
 * 逻辑仓调整单表 Mapper 接口
 * </p>
 *
 */
public interface SgBAdjustMapper extends BaseMapper<SgBAdjust> {

}
