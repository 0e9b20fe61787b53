package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBPhyOutResultDeptSumReport;

/**
 * 部门出库汇总报表 Mapper 接口
 */
public interface SgBPhyOutResultDeptSumReportMapper extends BaseMapper<SgBPhyOutResultDeptSumReport> {
}
