package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgSendRebotErrorLog;

/**
 * 机器人消息发送失败日志 服务
 */
public interface SgSendRebotErrorLogService extends IService<SgSendRebotErrorLog> {
}
