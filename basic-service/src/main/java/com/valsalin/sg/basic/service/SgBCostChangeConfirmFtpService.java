package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgBCostChangeConfirmFtp;

import java.util.List;

/**
 * 待确认成本变动流水 服务
 */
public interface SgBCostChangeConfirmFtpService extends IService<SgBCostChangeConfirmFtp> {

    /**
     * 财务主体下该条码待确认（状态 0）的成本流水，按计算时间先后
     */
    List<SgBCostChangeConfirmFtp> selectByCompanyAndSku(Long mdmBelongCompanyId, Long psCSkuId);
}
