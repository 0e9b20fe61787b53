package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockInResultLog;

/**
 * <p>
 * 入库推仓库日志表 Mapper 接口
 * </p>
 *
 */
public interface SgWmsToStockInResultLogMapper extends BaseMapper<SgWmsToStockInResultLog> {

}
