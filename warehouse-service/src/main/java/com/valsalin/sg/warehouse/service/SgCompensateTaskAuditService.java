package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgCompensateTaskAudit;

import java.util.List;

/**
 * MyBatis-Plus service for compensation audit task rows.
 */
public interface SgCompensateTaskAuditService extends IService<SgCompensateTaskAudit> {
    /**
     * Filters on a list of statuses and, when it is not empty, a list of result types.
     */
    List<SgCompensateTaskAudit> selectUnCompensateTask(List<String> status, List<Integer> resultType, Integer limit);
}
