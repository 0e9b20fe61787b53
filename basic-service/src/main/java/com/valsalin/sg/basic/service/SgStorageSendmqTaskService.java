package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgStorageSendmqTask;

import java.util.List;

/**
 * 库存MQ发送任务 服务
 */
public interface SgStorageSendmqTaskService extends IService<SgStorageSendmqTask> {

    /**
     * 指定发送状态、时间分片的任务，按id先后，最多 limit 条
     */
    List<SgStorageSendmqTask> selectSgStorageSendmqTaskListByTimeSlice(Integer sendStatus, String timeSlice, Integer limit);

    /**
     * 指定发送状态的任务，按id先后，最多 limit 条
     */
    List<SgStorageSendmqTask> selectSgStorageSendmqTaskList(Integer sendStatus, Integer limit);
}
