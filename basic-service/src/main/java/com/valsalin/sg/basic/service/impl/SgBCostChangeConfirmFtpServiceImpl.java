/*
 * Reads the pending cost-change rows for one company and sku through the MyBatis-Plus base
 * service, oldest computing time first.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBCostChangeConfirmFtpMapper;
import com.valsalin.sg.basic.model.entity.SgBCostChangeConfirmFtp;
import com.valsalin.sg.basic.service.SgBCostChangeConfirmFtpService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 待确认成本变动流水 服务实现类
 */
@Service
public class SgBCostChangeConfirmFtpServiceImpl extends ServiceImpl<SgBCostChangeConfirmFtpMapper, SgBCostChangeConfirmFtp> implements SgBCostChangeConfirmFtpService {

    /**
     * 待确认状态
     */
    private static final int BILL_STATUS_PENDING = 0;

    @Override
    public List<SgBCostChangeConfirmFtp> selectByCompanyAndSku(Long mdmBelongCompanyId, Long psCSkuId) {
        // Only rows whose billStatus equals BILL_STATUS_PENDING are returned, and id breaks ties
        // between equal computing times so the order stays the same across calls. A null company
        // or sku id becomes an equality with NULL, which matches no row, so the list comes back
        // empty.
        return list(Wrappers.<SgBCostChangeConfirmFtp>lambdaQuery()
                .eq(SgBCostChangeConfirmFtp::getMdmBelongCompanyId, mdmBelongCompanyId)
                .eq(SgBCostChangeConfirmFtp::getPsCSkuId, psCSkuId)
                .eq(SgBCostChangeConfirmFtp::getBillStatus, BILL_STATUS_PENDING)
                .orderByAsc(SgBCostChangeConfirmFtp::getComputingTime)
                .orderByAsc(SgBCostChangeConfirmFtp::getId));
    }
}
