package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgSendMqErrorLog;

import java.util.List;

/**
 * MQ发送失败日志 服务
 */
public interface SgSendMqErrorLogService extends IService<SgSendMqErrorLog> {

    /**
     * 按非空字段等值查询，按id先后，最多 limit 条（limit 为空不限）
     */
    List<SgSendMqErrorLog> selectList(SgSendMqErrorLog params, Integer limit);
}
