/*
 * Queries and batch-updates SgSapResultTransTask rows through the inherited MyBatis-Plus mapper.
 * selectByTransStatus yields the due tasks of one type, and updateByIds writes one entity onto
 * many ids in a single statement.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgSapResultTransTaskMapper;
import com.valsalin.sg.warehouse.model.entity.SgSapResultTransTask;
import com.valsalin.sg.warehouse.service.SgSapResultTransTaskService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgSapResultTransTaskServiceImpl extends ServiceImpl<SgSapResultTransTaskMapper, SgSapResultTransTask> implements SgSapResultTransTaskService {

    @Override
    public List<SgSapResultTransTask> selectByTransStatus(List<Integer> status, int type, int limit, Date nextTime) {
        // The type must match exactly, transStatus must be in status, the next execution time must
        // be at or before nextTime, and the delete flag must equal IS_DELETE_N. Results come
        // oldest createTime first.
        return baseMapper.selectList(new QueryWrapper<SgSapResultTransTask>().lambda()
                .eq(SgSapResultTransTask::getType, type)
                .in(SgSapResultTransTask::getTransStatus, status)
                .le(SgSapResultTransTask::getNextExeTime, nextTime)
                .eq(SgSapResultTransTask::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .orderByAsc(SgSapResultTransTask::getCreateTime));
    }

    @Override
    public int updateByIds(SgSapResultTransTask sgSapResultTransTask, List<Long> ids) {
        // Runs one UPDATE with WHERE id IN ids and returns the affected-row count.
        return baseMapper.update(sgSapResultTransTask, new QueryWrapper<SgSapResultTransTask>().lambda().in(SgSapResultTransTask::getId, ids));
    }
}
