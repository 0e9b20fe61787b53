package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;

/**
 * 预占单明细 Mapper 接口
 */
public interface SgPreOccupationOrderItemMapper extends BaseMapper<SgPreOccupationOrderItem> {
}
