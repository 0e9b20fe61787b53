package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBTransferInItem;

/**
 * <p>
 * 调拨入库明细表 Mapper 接口
 * </p>
 */
public interface SgBTransferInItemMapper extends BaseMapper<SgBTransferInItem> {

}
