/*
 * Cancels transfers by id: it loads them, requires every loaded one to be unaudited, voids them
 * through the service, and writes one cancel log per requested id.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.service.SgBTransferService;

import jakarta.annotation.Resource;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 调拨单 取消
 */
@Service
public class SgTransferVoidBiz {
  private static final Logger log = LoggerFactory.getLogger(SgTransferVoidBiz.class);
  @Resource
  private SgBTransferService transferService;

  @LogAnnotation
  public void voidTransfer(List<Long> ids){
    List<SgBTransfer> list = transferService.listByIds(ids);
    for(SgBTransfer transfer  : list){
      // The first transfer not in the unaudited state throws IllegalArgumentException before
      // anything is voided.
      Assert.isTrue(TransferBillStatusEnum.UN_AUDITED.getCode().equals(transfer.getBillStatus()), "当前单据状态异常，不允许取消！");
    }
    // A false result from the service aborts with an exception, so no cancel logs are written.
    Assert.isTrue(transferService.voidTransfer(ids),"操作失败！请重试");
    // Logs follow the requested ids, one entry each, and are written only after the void
    // succeeded.
    for(Long id  : ids){
      InnerLog.addLog(id, "取消调拨单", "sg_b_transfer",null, "取消");
    }
  }
}
