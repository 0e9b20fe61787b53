package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBStorageLockLogMapper;
import com.valsalin.sg.basic.model.entity.SgBStorageLockLog;
import com.valsalin.sg.basic.service.SgBStorageLockLogService;

import org.springframework.stereotype.Service;

/**
 * 库存锁定日志 服务实现类
 */
@Service
public class SgBStorageLockLogServiceImpl extends ServiceImpl<SgBStorageLockLogMapper, SgBStorageLockLog> implements SgBStorageLockLogService {
}
