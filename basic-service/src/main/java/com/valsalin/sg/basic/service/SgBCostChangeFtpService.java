package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgBCostChangeFtp;

import java.util.Date;
import java.util.List;

/**
 * 成本变动流水 服务
 */
public interface SgBCostChangeFtpService extends IService<SgBCostChangeFtp> {

    /**
     * 入库结果单（单据编号）中该条码的成本流水，取最新一条
     */
    SgBCostChangeFtp selectByResultIdAndSku(Long psCSkuId, String billNo);

    /**
     * 财务主体下该条码在审核时间区间内的成本流水（按审核时间先后），排除 excludeId
     *
     * @param endAuditTime 为空时不限结束时间
     */
    List<SgBCostChangeFtp> selectByCompanyAndSkuAndAuditTime(Long psCSkuId, Long mdmBelongCompanyId, Date beginAuditTime, Date endAuditTime, Long excludeId);
}
