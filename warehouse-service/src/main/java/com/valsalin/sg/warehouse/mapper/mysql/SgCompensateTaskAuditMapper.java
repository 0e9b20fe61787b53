package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgCompensateTaskAudit;

/**
 * <p>
 * 事务补偿审核表 Mapper 接口
 * </p>
 */
public interface SgCompensateTaskAuditMapper extends BaseMapper<SgCompensateTaskAudit> {

}
