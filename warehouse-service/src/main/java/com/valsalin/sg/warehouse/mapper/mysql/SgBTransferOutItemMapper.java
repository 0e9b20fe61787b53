package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBTransferOutItem;

/**
 * <p>
 * 调拨出库明细表 Mapper 接口
 * </p>
 */
public interface SgBTransferOutItemMapper extends BaseMapper<SgBTransferOutItem> {

}
