/*
 * Clears department outbound summary report rows over a bill-date range.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBPhyOutResultDeptSumReportMapper;
import com.valsalin.sg.basic.model.entity.SgBPhyOutResultDeptSumReport;
import com.valsalin.sg.basic.service.SgBPhyOutResultDeptSumReportService;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * 部门出库汇总报表 服务实现类
 */
@Service
public class SgBPhyOutResultDeptSumReportServiceImpl extends ServiceImpl<SgBPhyOutResultDeptSumReportMapper, SgBPhyOutResultDeptSumReport> implements SgBPhyOutResultDeptSumReportService {

    @Override
    public int deleteByBillDate(Date billDateStart, Date billDateEnd) {
        // BETWEEN includes both ends, so rows dated exactly billDateStart or billDateEnd are
        // deleted. If billDateEnd is at midnight, rows later that same day are kept. The method
        // returns the number of rows removed.
        return baseMapper.delete(Wrappers.<SgBPhyOutResultDeptSumReport>lambdaQuery()
                .between(SgBPhyOutResultDeptSumReport::getBillDate, billDateStart, billDateEnd));
    }
}
