/*
 * Reads and updates cost-adjustment header rows. updateByStatus writes a header only while it is
 * not yet in the success bill status. querySyncTime finds headers of a given status whose cost is
 * not yet synchronized and which changed inside a time window. updateCostIsSync then writes the
 * sync flag for a batch of ids, so a caller can fetch a window and then mark the headers it
 * handled.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyCostAdjustMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 物理仓-成本调整 服务实现类
 */
@Service
public class SgBPhyCostAdjustServiceImpl extends ServiceImpl<SgBPhyCostAdjustMapper, SgBPhyCostAdjust> implements ISgBPhyCostAdjustService {
    @Override
    public List<SgBPhyCostAdjust> selectBatchIds(List<Long> ids) {
        return this.baseMapper.selectBatchIds(ids);
    }

    @Override
    public int updateByStatus(SgBPhyCostAdjust update, Long mainId) {
        LambdaUpdateWrapper<SgBPhyCostAdjust> query = Wrappers.lambdaUpdate();
        // The ne on bill status leaves a header that has already succeeded untouched. A return of
        // 0 therefore means either that no header has this id or that it is already in the success
        // status.
        query.eq(BaseDo::getId, mainId).ne(SgBPhyCostAdjust::getBillStatus, StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_SUCCESS.getCode());
        return this.baseMapper.update(update, query);
    }

    @Override
    public List<SgBPhyCostAdjust> querySyncTime(Date startTime, Date endTime, int billStatus) {
        LambdaQueryWrapper<SgBPhyCostAdjust> query = Wrappers.lambdaQuery();
        // Both ends of the update-time window are inclusive, because the query uses ge and le.
        query.eq(SgBPhyCostAdjust::getBillStatus, billStatus).eq(SgBPhyCostAdjust::getCostIsSync, SgYesOrNoEnum.NO.getStrValue())
                .ge(BaseDo::getUpdateTime, startTime).le(BaseDo::getUpdateTime, endTime);
        return this.baseMapper.selectList(query);
    }

    @Override
    public int updateCostIsSync(List<Long> ids, String costIsSync) {
        LambdaUpdateWrapper<SgBPhyCostAdjust> query = Wrappers.lambdaUpdate();
        query.set(SgBPhyCostAdjust::getCostIsSync,costIsSync).in(BaseDo::getId,ids);
        // The entity argument is null, so only the set clause is written, and every id in the list
        // gets the same flag value.
        return this.baseMapper.update(null,query);
    }
}
