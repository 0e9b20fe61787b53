/*
 * Reads and updates SgResultToThird rows through the MyBatis-Plus base mapper that ServiceImpl
 * supplies. selectBySendEcpStatus finds rows that are due, and updateByIds writes one entity's
 * values onto a whole batch of ids in a single statement, so the two can be paired.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgResultToThirdMapper;
import com.valsalin.sg.warehouse.model.entity.SgResultToThird;
import com.valsalin.sg.warehouse.service.SgResultToThirdService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgResultToThirdServiceImpl extends ServiceImpl<SgResultToThirdMapper, SgResultToThird> implements SgResultToThirdService {

    @Override
    public List<SgResultToThird> selectBySendEcpStatus(List<Integer> status, int type, int syncType, Integer limit, Date nextTime) {
        // A row matches only if type and syncType equal the arguments, its getSendKyStatus value
        // is in status, its next execution time is at or before nextTime, and its delete flag
        // equals IS_DELETE_N. Results come oldest createTime first.
        return baseMapper.selectList(new QueryWrapper<SgResultToThird>().lambda()
                .eq(SgResultToThird::getType, type)
                .eq(SgResultToThird::getSyncType, syncType)
                .in(SgResultToThird::getSendKyStatus, status)
                .le(SgResultToThird::getNextExeTime, nextTime)
                .eq(SgResultToThird::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .orderByAsc(SgResultToThird::getCreateTime));
    }

    @Override
    public int updateByIds(SgResultToThird sgResultToThird, List<Long> ids) {
        // Runs one UPDATE with WHERE id IN ids and applies the values in sgResultToThird to each
        // matched row. It returns the affected-row count the database reports.
        return baseMapper.update(sgResultToThird, new QueryWrapper<SgResultToThird>().lambda().in(SgResultToThird::getId, ids));
    }

    @Override
    public SgResultToThird selectById(Long id) {
        // This primary-key lookup has no delete-flag condition, unlike the list query above.
        return baseMapper.selectById(id);
    }
}
