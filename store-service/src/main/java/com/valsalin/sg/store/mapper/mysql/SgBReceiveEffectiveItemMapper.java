package com.valsalin.sg.store.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.store.model.entity.SgBReceiveEffectiveItem;

/**
 * <p>
 * 逻辑仓收货单明细——有效 Mapper 接口
 * </p>
 *
 */
public interface SgBReceiveEffectiveItemMapper extends BaseMapper<SgBReceiveEffectiveItem> {

}
