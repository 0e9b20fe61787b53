/*
 * Reads storage MQ send tasks by send status. A private builder makes the shared filter: not
 * deleted, the given send status, ascending id and an optional row cap. One public query uses that
 * filter as it is, and the other narrows it to one time slice.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgStorageSendmqTaskMapper;
import com.valsalin.sg.basic.model.entity.SgStorageSendmqTask;
import com.valsalin.sg.basic.service.SgStorageSendmqTaskService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 库存MQ发送任务 服务实现类
 */
@Service
public class SgStorageSendmqTaskServiceImpl extends ServiceImpl<SgStorageSendmqTaskMapper, SgStorageSendmqTask> implements SgStorageSendmqTaskService {

    /**
     * Returns a new wrapper per call, so conditions added by one caller never leak into another
     * query. The LIMIT is stored through last(), which is appended at the very end of the SQL, so
     * conditions a caller adds afterwards still come before it.
     */
    private LambdaQueryWrapper<SgStorageSendmqTask> byStatus(Integer sendStatus, Integer limit) {
        LambdaQueryWrapper<SgStorageSendmqTask> wrapper = Wrappers.<SgStorageSendmqTask>lambdaQuery()
                .eq(SgStorageSendmqTask::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(SgStorageSendmqTask::getSendStatus, sendStatus)
                .orderByAsc(SgStorageSendmqTask::getId);
        if (limit != null && limit > 0) {
            wrapper.last("LIMIT " + limit.intValue());
        }
        return wrapper;
    }

    @Override
    public List<SgStorageSendmqTask> selectSgStorageSendmqTaskListByTimeSlice(Integer sendStatus, String timeSlice, Integer limit) {
        // A null timeSlice still adds the equality, which in SQL compares with NULL and matches no
        // rows.
        return list(byStatus(sendStatus, limit).eq(SgStorageSendmqTask::getTimeSlice, timeSlice));
    }

    @Override
    public List<SgStorageSendmqTask> selectSgStorageSendmqTaskList(Integer sendStatus, Integer limit) {
        return list(byStatus(sendStatus, limit));
    }
}
