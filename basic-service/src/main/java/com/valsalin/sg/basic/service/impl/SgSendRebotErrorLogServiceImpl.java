package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgSendRebotErrorLogMapper;
import com.valsalin.sg.basic.model.entity.SgSendRebotErrorLog;
import com.valsalin.sg.basic.service.SgSendRebotErrorLogService;

import org.springframework.stereotype.Service;

/**
 * 机器人消息发送失败日志 服务实现类
 */
@Service
public class SgSendRebotErrorLogServiceImpl extends ServiceImpl<SgSendRebotErrorLogMapper, SgSendRebotErrorLog> implements SgSendRebotErrorLogService {
}
