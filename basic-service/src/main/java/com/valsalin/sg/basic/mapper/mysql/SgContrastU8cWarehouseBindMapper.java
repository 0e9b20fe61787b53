package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgContrastU8cWarehouseBind;

/**
 * U8C仓库对照 Mapper 接口
 */
public interface SgContrastU8cWarehouseBindMapper extends BaseMapper<SgContrastU8cWarehouseBind> {
}
