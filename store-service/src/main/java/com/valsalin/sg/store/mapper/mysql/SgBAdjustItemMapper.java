package com.valsalin.sg.store.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.store.model.entity.SgBAdjustItem;

/**
 * <p>
 * 逻辑仓调整单明细表 Mapper 接口
 * </p>
 *
 */
public interface SgBAdjustItemMapper extends BaseMapper<SgBAdjustItem> {

}
