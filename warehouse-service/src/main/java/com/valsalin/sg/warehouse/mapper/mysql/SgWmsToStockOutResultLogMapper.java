package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockOutResultLog;

/**
 * <p>
 * 发出仓日志表 Mapper 接口
 * </p>
 *
 */
public interface SgWmsToStockOutResultLogMapper extends BaseMapper<SgWmsToStockOutResultLog> {

}
