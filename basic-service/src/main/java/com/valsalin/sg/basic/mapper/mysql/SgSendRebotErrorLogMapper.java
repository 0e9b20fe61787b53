package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgSendRebotErrorLog;

/**
 * 机器人消息发送失败日志 Mapper 接口
 */
public interface SgSendRebotErrorLogMapper extends BaseMapper<SgSendRebotErrorLog> {
}
