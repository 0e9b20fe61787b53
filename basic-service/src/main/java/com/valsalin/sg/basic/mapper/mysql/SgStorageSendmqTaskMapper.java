package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgStorageSendmqTask;

/**
 * 库存MQ发送任务 Mapper 接口
 */
public interface SgStorageSendmqTaskMapper extends BaseMapper<SgStorageSendmqTask> {
}
