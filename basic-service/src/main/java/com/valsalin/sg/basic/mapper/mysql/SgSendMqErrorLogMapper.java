package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgSendMqErrorLog;

/**
 * MQ发送失败日志 Mapper 接口
 */
public interface SgSendMqErrorLogMapper extends BaseMapper<SgSendMqErrorLog> {
}
