package com.valsalin.sg.store.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;

/**
 * <p>
 * 逻辑仓收货单明细 Mapper 接口
 * </p>
 */
public interface SgBReceiveItemMapper extends BaseMapper<SgBReceiveItem> {

}
