package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBStorageLockLog;

/**
 * 库存锁定日志 Mapper 接口
 */
public interface SgBStorageLockLogMapper extends BaseMapper<SgBStorageLockLog> {
}
