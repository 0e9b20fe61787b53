package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgCompensateTaskAudit;

import java.util.List;

/**
 * MyBatis-Plus service for compensation audit task rows.
 */
public interface SgCompensateTaskAuditService extends IService<SgCompensateTaskAudit> {
    /**
     * Filters on lists of source bill numbers and types plus one warehouse type.
     */
    List<SgCompensateTaskAudit> selectUnCompensateTask(List<String> sourceBillNos, List<Integer> sourceBillType, Integer warehouseType);
}
