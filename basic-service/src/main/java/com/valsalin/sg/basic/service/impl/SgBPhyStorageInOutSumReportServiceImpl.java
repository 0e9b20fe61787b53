/*
 * Clears warehouse in/out summary report rows over a bill-date range.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBPhyStorageInOutSumReportMapper;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageInOutSumReport;
import com.valsalin.sg.basic.service.SgBPhyStorageInOutSumReportService;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * 实体仓库存进出汇总报表 服务实现类
 */
@Service
public class SgBPhyStorageInOutSumReportServiceImpl extends ServiceImpl<SgBPhyStorageInOutSumReportMapper, SgBPhyStorageInOutSumReport> implements SgBPhyStorageInOutSumReportService {

    @Override
    public int deleteByBillDate(Date billDateStart, Date billDateEnd) {
        // BETWEEN is inclusive at both ends, and a billDateEnd at midnight keeps rows later that
        // same day. The method returns the number of rows deleted.
        return baseMapper.delete(Wrappers.<SgBPhyStorageInOutSumReport>lambdaQuery()
                .between(SgBPhyStorageInOutSumReport::getBillDate, billDateStart, billDateEnd));
    }
}
