package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgWmsRequestLog;

/**
 * <p>
 * wms请求日志 服务类
 * </p>
 *
 */
public interface SgWmsRequestLogService extends IService<SgWmsRequestLog> {

}
