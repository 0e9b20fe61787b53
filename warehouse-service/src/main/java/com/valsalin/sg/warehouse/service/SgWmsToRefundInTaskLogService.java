package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgWmsToRefundInTaskLog;

/**
 * <p>
 * 存储wms传入退货入库通知 日志 服务类
 * </p>
 *
 */
public interface SgWmsToRefundInTaskLogService extends IService<SgWmsToRefundInTaskLog> {

}
