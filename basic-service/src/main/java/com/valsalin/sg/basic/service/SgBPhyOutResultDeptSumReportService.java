package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgBPhyOutResultDeptSumReport;

import java.util.Date;

/**
 * 部门出库汇总报表 服务
 */
public interface SgBPhyOutResultDeptSumReportService extends IService<SgBPhyOutResultDeptSumReport> {

    /**
     * 删除单据日期在区间内（含两端）的报表行
     */
    int deleteByBillDate(Date billDateStart, Date billDateEnd);
}
