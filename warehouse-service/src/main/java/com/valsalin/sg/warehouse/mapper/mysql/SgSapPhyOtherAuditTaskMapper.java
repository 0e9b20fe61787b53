package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgSapPhyOtherAuditTask;

/**
 * <p>
 * 实体出库推送sap其他出库任务表 Mapper 接口
 * </p>
 *
 */
public interface SgSapPhyOtherAuditTaskMapper extends BaseMapper<SgSapPhyOtherAuditTask> {

}
