package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockInResultLog;

/**
 * <p>
 * wms传入入库结果日志 服务类
 * </p>
 *
 */
public interface SgWmsToStockInResultLogService extends IService<SgWmsToStockInResultLog> {

}
