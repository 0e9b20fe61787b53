package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;

/**
 * <p>
 * 调拨单明细表 Mapper 接口
 * </p>
 */
public interface SgBTransferItemMapper extends BaseMapper<SgBTransferItem> {

}
