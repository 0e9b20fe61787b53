/*
 * Reads and updates SgWmsToRefundInTask rows through MyBatis-Plus's ServiceImpl and its
 * baseMapper. The lookup by WMS bill number is built here and also requires the not-deleted flag.
 * The status and timeout batch queries are handed to custom mapper methods with their arguments
 * untouched.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgWmsToRefundInTaskMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsToRefundInTask;
import com.valsalin.sg.warehouse.service.SgWmsToRefundInTaskService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 退货入库通知信息表 服务实现类
 */
@Service
public class SgWmsToRefundInTaskServiceImpl extends ServiceImpl<SgWmsToRefundInTaskMapper, SgWmsToRefundInTask> implements SgWmsToRefundInTaskService {

    @Override
    public List<SgWmsToRefundInTask> selectListByWmsBillNo(String wmsBillNo) {
        // An unmatched bill number yields an empty list.
        return this.baseMapper.selectList(new QueryWrapper<SgWmsToRefundInTask>().lambda()
                .eq(SgWmsToRefundInTask::getWmsBillNo, wmsBillNo)
                .eq(SgWmsToRefundInTask::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public int updateByWmsBillNo(SgWmsToRefundInTask sgWmsToRefundInTask, String wmsBillNo) {
        // Unlike selectListByWmsBillNo, this condition holds only the bill number, so every row
        // carrying it is updated whatever its delete flag; the result is the number of rows
        // changed.
        return this.baseMapper.update(sgWmsToRefundInTask, new UpdateWrapper<SgWmsToRefundInTask>().lambda()
                .eq(SgWmsToRefundInTask::getWmsBillNo, wmsBillNo));
    }

    @Override
    public List<SgWmsToRefundInTask> selectListByWms(String statusStr, int queryCnt) {
        // statusStr reaches the mapper as one string, in whatever form the mapper's SQL expects.
        return this.baseMapper.selectListByWms(statusStr, queryCnt);
    }

    @Override
    public List<SgWmsToRefundInTask> selectListByIds(List<Long> ids) {
        // Primary-key batch fetch with no delete-flag filter.
        return this.baseMapper.selectBatchIds(ids);
    }

    @Override
    public List<SgWmsToRefundInTask> selectTimeOutListByWms(Integer passingTimeOutMinutes, Integer queryCnt) {
        return this.baseMapper.selectTimeOutListByWms(passingTimeOutMinutes, queryCnt);
    }
}
