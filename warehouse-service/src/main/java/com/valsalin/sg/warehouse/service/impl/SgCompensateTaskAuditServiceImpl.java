/*
 * Selects compensation audit tasks that are still due for processing, filtered by status, optional
 * result type and a retry cap, with the oldest first.
 */
package com.valsalin.sg.warehouse.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgCompensateTaskAuditMapper;
import com.valsalin.sg.warehouse.model.entity.SgCompensateTaskAudit;
import com.valsalin.sg.warehouse.service.SgCompensateTaskAuditService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgCompensateTaskAuditServiceImpl extends ServiceImpl<SgCompensateTaskAuditMapper, SgCompensateTaskAudit> implements SgCompensateTaskAuditService {

    @Override
    public List<SgCompensateTaskAudit> selectUnCompensateTask(List<String> status,List<Integer> resultType,Integer limit) {
        // the error-count threshold is fixed at 4; the limit argument is not applied
        return baseMapper.selectList(new QueryWrapper<SgCompensateTaskAudit>().lambda()
                .in(CollUtil.isNotEmpty(resultType),SgCompensateTaskAudit::getResultType,resultType)
                .in(SgCompensateTaskAudit::getStatus,status)
                .le(SgCompensateTaskAudit::getErrorCount,4)
                .eq(SgCompensateTaskAudit::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .orderByAsc(SgCompensateTaskAudit::getCreateTime)
        );
    }
}
