/*
 * Queries and batch-updates SgSapPhyOtherAuditTask rows through the inherited MyBatis-Plus mapper.
 * selectByTransStatus picks due tasks of one type, and updateByIds writes a shared entity onto
 * many ids in one statement.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgSapPhyOtherAuditTaskMapper;
import com.valsalin.sg.warehouse.model.entity.SgSapPhyOtherAuditTask;
import com.valsalin.sg.warehouse.service.SgSapPhyOtherAuditTaskService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgSapPhyOtherAuditTaskServiceImpl extends ServiceImpl<SgSapPhyOtherAuditTaskMapper, SgSapPhyOtherAuditTask> implements SgSapPhyOtherAuditTaskService {

    @Override
    public List<SgSapPhyOtherAuditTask> selectByTransStatus(List<Integer> status, int type, int limit, Date nextTime) {
        // Keeps rows of the given type whose transStatus is in status, whose next execution time
        // is not later than nextTime, and whose delete flag equals IS_DELETE_N. Results come
        // oldest createTime first.
        return baseMapper.selectList(new QueryWrapper<SgSapPhyOtherAuditTask>().lambda()
                .eq(SgSapPhyOtherAuditTask::getType, type)
                .in(SgSapPhyOtherAuditTask::getTransStatus, status)
                .le(SgSapPhyOtherAuditTask::getNextExeTime, nextTime)
                .eq(SgSapPhyOtherAuditTask::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .orderByAsc(SgSapPhyOtherAuditTask::getCreateTime));
    }

    @Override
    public int updateByIds(SgSapPhyOtherAuditTask sgSapPhyOtherAuditTask, List<Long> ids) {
        // Runs a single UPDATE with WHERE id IN ids that copies the entity's values onto each
        // matched row. It returns the affected-row count.
        return baseMapper.update(sgSapPhyOtherAuditTask, new QueryWrapper<SgSapPhyOtherAuditTask>().lambda().in(SgSapPhyOtherAuditTask::getId, ids));
    }
}
