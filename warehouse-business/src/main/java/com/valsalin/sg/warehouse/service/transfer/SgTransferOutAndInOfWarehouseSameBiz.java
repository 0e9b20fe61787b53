/*
 * Audits a transfer whose outbound and inbound physical warehouse are the same by running both
 * sides at once: create the send bill, create the receive bill, fully send, submit the receipt,
 * then mark the transfer audited and log it. Every step that succeeds appends its redis keys to a
 * shared list. On any exception that list drives a storage rollback, the transaction is marked
 * rollback-only, and a failed response is returned instead of the exception being thrown. The two
 * private builders turn the saved send bill and the transfer items into the inputs for the send
 * and receive submits.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSaveVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSubmitVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSubmitVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSubmitDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSubmitDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveSubmitDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.receive.SgReceiveSubmitBiz;
import com.valsalin.sg.store.service.business.send.SgSendRel;
import com.valsalin.sg.store.service.business.send.SgSendSubmitBiz;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 调拨单审核服务（出入库的实体仓是同一个的情况）
 */
@Service
public class SgTransferOutAndInOfWarehouseSameBiz {

  private static final Logger log = LoggerFactory.getLogger(SgTransferOutAndInOfWarehouseSameBiz.class);

  @Resource
  private SgSendSubmitBiz sendSubmitBiz;

  @Resource
  private SgReceiveSubmitBiz receiveSubmitBiz;

  /**
   * Used only in the failure path, where it receives the redis keys gathered from the steps that
   * had already succeeded.
   */
  @Resource
  private CommonStorageRollBackBiz commonStorageRollBackBiz;

  @Resource
  private SgSendService sgSendService;

  @Resource
  private SgSendItemService sgSendItemService;

  @Resource
  private SgTransferCommonBiz transferCommonBiz;

  /**
   * NESTED propagation runs inside any caller's transaction as a savepoint, so marking
   * rollback-only undoes this audit's database work.
   */
  @LogAnnotation
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
  public ApiResponse<Void> process(SgTransferRel transferRel) {
    // Element 0 of a fresh stack trace is the current method, so the prefix ends in ".process".
    final String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();

    if (log.isDebugEnabled()) {
      log.debug("{} params transferRel:{} ", logPrefix, JSON.toJSONString(transferRel));
    }


    // 缓存提交成功的redis前缀key，以便回滚时使用
    List<String> redisBillFtpKeyList = new ArrayList<>();

    // Keys are appended only after a step reports success, so a failure in step three rolls back
    // storage for steps one and two only.
    try {
      // 按照接口创建调拨调出发货单
      ApiResponse<SgSendBillSaveVo> createSendApiRes = transferCommonBiz.createSend(transferRel);
      if (!createSendApiRes.isSuccess()) {
        throw new BusinessException("调拨单生成逻辑发货单失败：" + createSendApiRes.getDesc());
      }
      // The new send bill id is kept so buildSendRel can reload the saved bill and its lines for
      // the full send.
      Long sendId = createSendApiRes.getContent().getId();
      redisBillFtpKeyList.addAll(createSendApiRes.getContent().getRedisBillFtpKeyList());

      // 按照接口创建调拨调入收货单
      ApiResponse<SgReceiveBillSaveVo> createReceiveApiRes = transferCommonBiz.createReceive(transferRel);
      if (!createReceiveApiRes.isSuccess()) {
        throw new BusinessException("调拨单生成逻辑收货单失败：" + createReceiveApiRes.getDesc());
      }
      redisBillFtpKeyList.addAll(createReceiveApiRes.getContent().getRedisBillFtpKeyList());

      // 调用 发货单审核
      SgSendRel sendRel = buildSendRel(sendId, transferRel);
      ApiResponse<SgSendBillSubmitVo> sendApiRes = sendSubmitBiz.allSend(sendRel);
      if (!sendApiRes.isSuccess()) {
        throw new BusinessException(sendApiRes.getDesc());
      }
      redisBillFtpKeyList.addAll(sendApiRes.getContent().getRedisBillFtpKeyList());

      // 调用 收货单提交审核
      SgReceiveBillSubmitDto receiveBillSubmitDto = buildReceiveBillSubmitDto(transferRel);
      ApiResponse<SgReceiveBillSubmitVo> receiveApiRes = receiveSubmitBiz.submitSgBReceive(receiveBillSubmitDto);
      if (!receiveApiRes.isSuccess()) {
        throw new BusinessException(receiveApiRes.getDesc());
      }
      redisBillFtpKeyList.addAll(receiveApiRes.getContent().getRedisBillFtpKeyList());

      // 更新调拨单 已审核
      transferCommonBiz.updateTransferByAll(transferRel);

      InnerLog.addLog(transferRel.getTransfer().getId(), "调拨单审核", "sg_b_transfer", null, "审核");

    } catch (Exception e) {
      // The exception is caught here, so Spring never sees it; without the explicit rollback-only
      // call the transaction would commit despite rollbackFor.
      log.debug("{} 调拨单出入库的实体仓相同处理异常:", logPrefix, e);
      // 回滚库存
      commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
      // 触发事务机制
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      // Callers must check isSuccess, since failures come back as a response carrying the
      // exception message.
      return ApiResponse.failed(e.getMessage());
    }

    return ApiResponse.success();
  }



  /**
   * Loads the send header and its items by id, so the send step works on what createSend actually
   * saved, and copies the service node and operator from the transfer.
   */
  private SgSendRel buildSendRel(Long sendId, SgTransferRel transferRel) {
    SgSend sgSend = sgSendService.getById(sendId);
    List<SgSendItem> sendItemList = sgSendItemService.selectSendItemList(sendId);
    SgSendRel sendRel = new SgSendRel();
    sendRel.setSend(sgSend);
    sendRel.setSendItemList(sendItemList);
    sendRel.setServiceNode(transferRel.getServiceNode());
    sendRel.setUserInfo(transferRel.getUserInfo());
    return sendRel;
  }


  /**
   * Builds a single receive submit whose header points back to the transfer as source bill, in its
   * destination physical warehouse, with one line per transfer item.
   */
  private SgReceiveBillSubmitDto buildReceiveBillSubmitDto(SgTransferRel transferRel) {
    SgBTransfer transfer = transferRel.getTransfer();
    List<SgBTransferItem> transferItemList = transferRel.getTransferItemList();

    SgReceiveSubmitDto main = new SgReceiveSubmitDto();
    main.setSourceBillId(transfer.getId());
    main.setSourceBillNo(transfer.getBillNo());
    main.setSourceBillType(SourceBillTypeEnum.TRANSFER.getCode());
    main.setCpCPhyWarehouseId(transfer.getCpCPhyDestWarehouseId());
    // Marked as the last receipt with the receive time set to now, so this one submit completes
    // the inbound side.
    main.setIsLast(SgYesOrNoEnum.YES.getValue());
    main.setInTime(new Date());
    main.setServiceNode(transferRel.getServiceNode());

    List<SgReceiveItemSubmitDto> itemList = Lists.newArrayList();
    for (SgBTransferItem item : transferItemList) {
      SgReceiveItemSubmitDto itemSubmitDto = new SgReceiveItemSubmitDto();
      itemSubmitDto.setPsCSkuId(item.getPsCSkuId());
      itemSubmitDto.setQtyIn(item.getQty());
      // Quantity in and DeductionQtyPrein both take the item qty, e.g. a line of 5 receives 5 and
      // deducts 5, so the whole transferred amount lands in one go.
      itemSubmitDto.setDeductionQtyPrein(item.getQty());
      itemList.add(itemSubmitDto);
    }

    SgReceiveBillSubmitDto receiveBillSubmitDto = new SgReceiveBillSubmitDto();
    receiveBillSubmitDto.setMain(main);
    receiveBillSubmitDto.setItemList(itemList);

    return receiveBillSubmitDto;
  }


}
