/*
 * Looks up cost-change rows through MyBatis-Plus lambda queries. One method picks a single row by
 * sku and bill number; the other lists a sku's rows for a company within an optional audit-time
 * window.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBCostChangeFtpMapper;
import com.valsalin.sg.basic.model.entity.SgBCostChangeFtp;
import com.valsalin.sg.basic.service.SgBCostChangeFtpService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 成本变动流水 服务实现类
 */
@Service
public class SgBCostChangeFtpServiceImpl extends ServiceImpl<SgBCostChangeFtpMapper, SgBCostChangeFtp> implements SgBCostChangeFtpService {

    @Override
    public SgBCostChangeFtp selectByResultIdAndSku(Long psCSkuId, String billNo) {
        // getOne with false does not throw when several rows match; it returns the first one, and
        // the descending id order makes that the row with the highest id. With no match it returns
        // null.
        return getOne(Wrappers.<SgBCostChangeFtp>lambdaQuery()
                .eq(SgBCostChangeFtp::getPsCSkuId, psCSkuId)
                .eq(SgBCostChangeFtp::getBillNo, billNo)
                .orderByDesc(SgBCostChangeFtp::getId), false);
    }

    @Override
    public List<SgBCostChangeFtp> selectByCompanyAndSkuAndAuditTime(Long psCSkuId, Long mdmBelongCompanyId, Date beginAuditTime, Date endAuditTime, Long excludeId) {
        // Each time bound is applied only when it is non-null, and both bounds are inclusive, so
        // leaving both null lists every audit time. When excludeId is given, that one row is left
        // out. Results run from the earliest audit time, with id breaking ties.
        return list(Wrappers.<SgBCostChangeFtp>lambdaQuery()
                .eq(SgBCostChangeFtp::getPsCSkuId, psCSkuId)
                .eq(SgBCostChangeFtp::getMdmBelongCompanyId, mdmBelongCompanyId)
                .ge(beginAuditTime != null, SgBCostChangeFtp::getAuditTime, beginAuditTime)
                .le(endAuditTime != null, SgBCostChangeFtp::getAuditTime, endAuditTime)
                .ne(excludeId != null, SgBCostChangeFtp::getId, excludeId)
                .orderByAsc(SgBCostChangeFtp::getAuditTime)
                .orderByAsc(SgBCostChangeFtp::getId));
    }
}
