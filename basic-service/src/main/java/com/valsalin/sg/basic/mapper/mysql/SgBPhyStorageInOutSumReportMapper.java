package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageInOutSumReport;

/**
 * 实体仓库存进出汇总报表 Mapper 接口
 */
public interface SgBPhyStorageInOutSumReportMapper extends BaseMapper<SgBPhyStorageInOutSumReport> {
}
