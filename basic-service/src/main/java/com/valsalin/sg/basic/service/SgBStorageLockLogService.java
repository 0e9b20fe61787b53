package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgBStorageLockLog;

/**
 * 库存锁定日志 服务
 */
public interface SgBStorageLockLogService extends IService<SgBStorageLockLog> {
}
