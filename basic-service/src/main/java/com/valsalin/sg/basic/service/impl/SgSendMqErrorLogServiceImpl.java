/*
 * Looks up MQ send-failure log rows using an example entity as the filter, lowest id first,
 * optionally capped in size; all other operations come from the MyBatis-Plus base service.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgSendMqErrorLogMapper;
import com.valsalin.sg.basic.model.entity.SgSendMqErrorLog;
import com.valsalin.sg.basic.service.SgSendMqErrorLogService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * MQ发送失败日志 服务实现类
 */
@Service
public class SgSendMqErrorLogServiceImpl extends ServiceImpl<SgSendMqErrorLogMapper, SgSendMqErrorLog> implements SgSendMqErrorLogService {

    @Override
    public List<SgSendMqErrorLog> selectList(SgSendMqErrorLog params, Integer limit) {
        QueryWrapper<SgSendMqErrorLog> wrapper = new QueryWrapper<>(params);
        wrapper.orderByAsc("id");
        if (limit != null && limit > 0) {
            // Only a positive limit adds a LIMIT clause, so null or 0 returns every matching row,
            // and 5 yields at most the five lowest ids.
            wrapper.last("LIMIT " + limit.intValue());
        }
        return list(wrapper);
    }
}
