package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockOutResultLog;

/**
 * <p>
 * wms传入出库结果日志 服务类
 * </p>
 *
 */
public interface SgWmsToStockOutResultLogService extends IService<SgWmsToStockOutResultLog> {

}
