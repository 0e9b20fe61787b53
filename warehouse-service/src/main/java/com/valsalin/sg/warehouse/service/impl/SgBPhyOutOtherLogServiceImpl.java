/*
 * Returns every log row whose bill id equals the given parent bill id, read through the
 * MyBatis-Plus base mapper.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyOutOtherLogMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherLog;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherLogService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 实体仓其它出库单日志表 服务实现类
 * </p>
 *
 */
@Service
public class SgBPhyOutOtherLogServiceImpl extends ServiceImpl<SgBPhyOutOtherLogMapper, SgBPhyOutOtherLog> implements SgBPhyOutOtherLogService {

    @Override
    public List<SgBPhyOutOtherLog> selectByParent(Long mainId) {
        // No deleted-flag condition and no order clause are applied, so every matching log row
        // comes back in whatever order the database returns it.
        return baseMapper.selectList(new QueryWrapper<SgBPhyOutOtherLog>().lambda()
                .eq(SgBPhyOutOtherLog::getBillId, mainId));
    }
}
