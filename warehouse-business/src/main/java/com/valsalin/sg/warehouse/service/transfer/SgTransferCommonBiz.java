/*
 * Links a transfer bill (调拨单) to the store module's logical send and receive bills, writes
 * outbound and inbound progress back onto the transfer and its lines, and derives the transfer's
 * bill status from out and in quantities. Data moves through SgTransferRel, which carries the
 * transfer, its item lines, a warehouse map, the service node and the operator. Callers build it
 * with selectSgTransferRel or buildSgTransferRel and must fill the warehouse map (for example from
 * getWarehouseInfoMap) before createSend, saveSend, createReceive or createReceiveForOut, because
 * the header builders read company data from it. The getUpdate… methods only build update entities
 * and leave saving to the caller. Status computation may query the out-notice table when the
 * quantities alone do not show that outbound is complete.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.SgConstantsIF;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.SgStoreAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSaveVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveSaveDto;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.service.business.receive.SgReceiveSaveBiz;
import com.valsalin.sg.store.service.business.send.SgSendSaveBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBTransferItemService;
import com.valsalin.sg.warehouse.service.SgBTransferService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgTransferCommonBiz {

    private static final Logger log = LoggerFactory.getLogger(SgTransferCommonBiz.class);

    @Resource
    private SgSendSaveBiz sendSaveBiz;
    /**
     * Target of both createReceive and createReceiveForOut; those two differ only in how the item
     * lines are built and in the update method flag.
     */
    @Resource
    private SgReceiveSaveBiz receiveSaveBiz;
    @Resource
    private SgBTransferService transferService;
    @Resource
    private SgBTransferItemService transferItemService;
    /**
     * Fills the system update fields on an entity before it is written. There are two overloads,
     * one with operator info and one without; getUpdateTransferByIn reads the update user id and
     * name back from the entity after the no-operator call.
     */
    @Resource
    private BaseDaoInitialService initialService;
    /**
     * Used only by getWarehouseInfoMap to resolve the origin and destination warehouses.
     */
    @Resource
    private SgWarehouseAdapter warehouseAdapter;
    /**
     * Used only by getStoreInfoMap.
     */
    @Resource
    private SgStoreAdapter storeAdapter;
    /**
     * Used only by isAllOut, as a fallback when the quantities do not prove that outbound is
     * complete.
     */
    @Resource
    private SgPhyOutNoticesService outNoticesService;
    @Resource
    private SgBPhyInNoticesService inNoticesService;
    /**
     * Calls sendSave on behalf of saveSend.
     */
    @Resource
    private SgSendOccupyBiz sendOccupyBiz;
    /**
     * Same type as sendOccupyBiz; this one calls sendOccupy on behalf of createSend.
     */
    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;

    /**
     * 逻辑发货单占用
     *
     * @param transferRel
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendBillSaveVo> createSend(SgTransferRel transferRel) {
        // Frame 0 of a freshly created exception is the current method, so the prefix reads as the
        // class name followed by "createSend" in the debug lines below.
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();

        // The map must hold the transfer's origin warehouse id; buildSendSaveDto calls a method on
        // the looked-up value, so a missing key ends in a NullPointerException.
        Map<Long, SgWarehouse> warehouseMap = transferRel.getWarehouseMap();
        SgSendOccupyDto sendBillSaveDto = new SgSendOccupyDto();
        // The header uses the origin side: the source bill is this transfer with type TRANSFER,
        // and the company fields come from the origin warehouse.
        sendBillSaveDto.setMain(buildSendSaveDto(transferRel.getTransfer(), transferRel.getServiceNode(), warehouseMap));
        // One send line per transfer line, carrying the full planned qty and the transfer's origin
        // store.
        sendBillSaveDto.setItemList(buildSendItemSaveDtoList(transferRel.getTransfer(), transferRel.getTransferItemList()));
        // BeanUtils copies properties whose names match from BizOperatorInfo into a LoginUserInfo.
        // Without an operator, the DTO's user stays unset and the occupy runs without one.
        if (transferRel.getUserInfo() != null) {
            LoginUserInfo userInfo = new LoginUserInfo();
            BeanUtils.copyProperties(transferRel.getUserInfo(), userInfo);
            sendBillSaveDto.setUserInfo(userInfo);
        }
        // The check stops the DTO from being turned into JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("{} 逻辑发货单占用参数:{}", logPrefix, JSON.toJSONString(sendBillSaveDto));
        }
        // The response is returned unchanged. A failed ApiResponse does not roll back this
        // transaction; only an exception thrown out of the method does. Callers must therefore
        // check isSuccess themselves.
        ApiResponse<SgSendBillSaveVo> sendApiRes = sgSendOccupyBiz.sendOccupy(sendBillSaveDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 逻辑发货单占用返回值:{}", logPrefix, JSON.toJSONString(sendApiRes));
        }
        return sendApiRes;
    }


    /**
     * 逻辑发货单占用
     *
     * @param transferRel
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendCommonBiz.SendSaveVO> saveSend(SgTransferRel transferRel) {
        // Same flow as createSend. The differences are that this method calls sendSave rather than
        // sendOccupy and returns a SendSaveVO.
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();

        Map<Long, SgWarehouse> warehouseMap = transferRel.getWarehouseMap();
        SgSendOccupyDto sendOccupyDto = new SgSendOccupyDto();
        // The origin warehouse id must be a key in warehouseMap, or the lookup inside
        // buildSendOccupyDto fails.
        sendOccupyDto.setMain(buildSendOccupyDto(transferRel.getTransfer(), transferRel.getServiceNode(), warehouseMap));
        // Lines carry the planned qty of every transfer line, all placed on the origin store.
        sendOccupyDto.setItemList(buildSendItemOccupyDtoList(transferRel.getTransfer(), transferRel.getTransferItemList()));
        // Operator handling matches createSend: matching properties are copied, and a null
        // operator leaves the user unset.
        if (transferRel.getUserInfo() != null) {
            LoginUserInfo userInfo = new LoginUserInfo();
            BeanUtils.copyProperties(transferRel.getUserInfo(), userInfo);
            sendOccupyDto.setUserInfo(userInfo);
        }
        if (log.isDebugEnabled()) {
            log.debug("{} 逻辑发货单占用参数:{}", logPrefix, JSON.toJSONString(sendOccupyDto));
        }
        // The result is returned as is. The caller decides what a failed response means, because
        // only a thrown exception rolls back.
        ApiResponse<SgSendCommonBiz.SendSaveVO> sendApiRes = sendOccupyBiz.sendSave(sendOccupyDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 逻辑发货单占用返回值:{}", logPrefix, JSON.toJSONString(sendApiRes));
        }
        return sendApiRes;
    }

    /**
     * 逻辑收货单占用
     *
     * @param transferRel
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgReceiveBillSaveVo> createReceive(SgTransferRel transferRel) {
        // Receive-side counterpart of createSend, keyed to the destination warehouse and store. No
        // operator is copied into this request.
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();

        // The destination warehouse id must be a key here for buildReceiveSaveDto.
        Map<Long, SgWarehouse> warehouseMap = transferRel.getWarehouseMap();
        SgReceiveBillSaveDto receiveBillSaveDto = new SgReceiveBillSaveDto();
        receiveBillSaveDto.setMain(buildReceiveSaveDto(transferRel.getTransfer(), transferRel.getServiceNode(), warehouseMap));
        // Each transfer line becomes one receive line whose qty and qtyPrein are both its planned
        // qty.
        receiveBillSaveDto.setItemList(buildReceiveItemSaveDtoList(transferRel.getTransfer(), transferRel.getTransferItemList()));
        if (log.isDebugEnabled()) {
            log.debug("{} 逻辑收货单占用参数:{}", logPrefix, JSON.toJSONString(receiveBillSaveDto));
        }
        // Nothing sets the update method, which is what separates this request from the one built
        // in createReceiveForOut.
        ApiResponse<SgReceiveBillSaveVo> receiveApiRes = receiveSaveBiz.saveReceive(receiveBillSaveDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 逻辑收货单占用返回值:{}", logPrefix, JSON.toJSONString(receiveApiRes));
        }
        return receiveApiRes;
    }

    /**
     * 逻辑收货单占用（按出库结果明细增量更新收货单）
     *
     * @param transferRel
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgReceiveBillSaveVo> createReceiveForOut(List<SgPhyOutResultItem> outResultItemList, SgTransferRel transferRel) {
        // Builds the receive from what actually left the origin (out result lines), not from the
        // planned transfer lines.
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();

        Map<Long, SgWarehouse> warehouseMap = transferRel.getWarehouseMap();
        SgReceiveBillSaveDto receiveBillSaveDto = new SgReceiveBillSaveDto();
        // The header is the same as in createReceive: destination warehouse plus its company
        // fields from warehouseMap.
        receiveBillSaveDto.setMain(buildReceiveSaveDto(transferRel.getTransfer(), transferRel.getServiceNode(), warehouseMap));
        // Quantities come from each out result line. Example: 10 planned, 6 shipped in this result
        // gives a receive line with qty 6 and qtyPrein 6.
        receiveBillSaveDto.setItemList(buildReceiveItemSaveDtoListForOut(transferRel.getTransfer(), outResultItemList));
        // ITEM_UPDATE_TYPE_INC marks the request as the incremental update named in the method's
        // javadoc; how the increment is applied is left to saveReceive.
        receiveBillSaveDto.setUpdateMethod(SgConstantsIF.ITEM_UPDATE_TYPE_INC.intValue());
        if (log.isDebugEnabled()) {
            log.debug("{} 逻辑收货单占用参数:{}", logPrefix, JSON.toJSONString(receiveBillSaveDto));
        }
        // Returned unchanged; a failure response does not undo earlier writes in the caller's
        // transaction unless someone throws.
        ApiResponse<SgReceiveBillSaveVo> receiveApiRes = receiveSaveBiz.saveReceive(receiveBillSaveDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 逻辑收货单占用返回值:{}", logPrefix, JSON.toJSONString(receiveApiRes));
        }
        return receiveApiRes;
    }


    /**
     * 更新调拨单 出库和入库完成
     *
     * @param transferRel
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateTransferByAll(SgTransferRel transferRel) {
        // Closes the transfer as fully shipped and fully received at the planned quantities,
        // whatever the result bills reported.
        SgBTransfer transfer = transferRel.getTransfer();
        List<SgBTransferItem> transferItemList = transferRel.getTransferItemList();

        // A single timestamp is shared by the out, in and status times, so all of them match
        // exactly.
        Date now = new Date();
        SgBTransfer updateTransfer = new SgBTransfer();
        updateTransfer.setId(transfer.getId());
        // The status is set directly, without computeTransferBillStatus and without any out-notice
        // lookup.
        updateTransfer.setBillStatus(TransferBillStatusEnum.AUDITED_ALL_OUT_ALL_IN.getCode());
        // Both totals are set to the planned total, which is why the diff below is zero.
        updateTransfer.setTotQtyOut(transfer.getTotQty());
        updateTransfer.setTotQtyIn(transfer.getTotQty());
        updateTransfer.setOutDate(now);
        updateTransfer.setOutTime(now);
        updateTransfer.setInDate(now);
        updateTransfer.setInTime(now);
        updateTransfer.setTotQtyDiff(BigDecimal.ZERO);
        //记录完结操作人
        updateTransfer.setStatusId(transferRel.getUserInfo().getUserId());
        updateTransfer.setStatusName(transferRel.getUserInfo().getFullName());
        updateTransfer.setStatusTime(now);
        // Fills the update audit fields with the same operator that is recorded as the completing
        // user.
        this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer, transferRel.getUserInfo());

        List<SgBTransferItem> updateTransferItemList = new ArrayList<>();
        // Each update entity carries only its id, the quantities and audit fields, so other
        // columns stay as stored under MyBatis-Plus's default rule of skipping null fields.
        // Example: a line with qty 5 gets qtyOut 5, qtyIn 5 and qtyDiff 0.
        for (SgBTransferItem transferItem : transferItemList) {
            SgBTransferItem updateTransferItem = new SgBTransferItem();
            updateTransferItem.setId(transferItem.getId());
            updateTransferItem.setQtyOut(transferItem.getQty());
            updateTransferItem.setQtyIn(transferItem.getQty());
            updateTransferItem.setQtyDiff(BigDecimal.ZERO);
            this.initialService.initialUpdateBaseDaoSystemValue(updateTransferItem, transferRel.getUserInfo());
            updateTransferItemList.add(updateTransferItem);
        }
        // The header and lines are written in one transaction; an exception from either write
        // rolls both back.
        this.transferService.updateById(updateTransfer);
        this.transferItemService.updateBatchById(updateTransferItemList);
    }

    /**
     * 更新单据状态
     *
     * @param transferId        调拨单id
     * @param transferBillStatus 调拨单状态
     * @param operationType     操作类型:audit 审核;cancel_audit取消审核
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public void updateTransferForBillStatus(Long transferId, Integer transferBillStatus, String operationType, BizOperatorInfo userInfo) {
        // A sparse entity: only the id, the status and operator or audit fields are set, so other
        // columns are not written.
        SgBTransfer updateTransfer = new SgBTransfer();
        updateTransfer.setId(transferId);
        updateTransfer.setBillStatus(transferBillStatus);
        // With an operator, only "audit" and "cancel_audit" record who acted and when. Any other
        // operationType still changes the status and the audit fields but records no status or
        // uncheck user.
        if(null != userInfo ) {
            if ("audit".equals(operationType)) {
                //记录审核/取消审核操作人
                updateTransfer.setStatusId(userInfo.getUserId());
                updateTransfer.setStatusName(userInfo.getFullName());
                updateTransfer.setStatusTime(new Date());
            } else if ("cancel_audit".equals(operationType)) {
                //记录审核/取消审核操作人
                updateTransfer.setUncheckId(userInfo.getUserId());
                updateTransfer.setUncheckName(userInfo.getFullName());
                updateTransfer.setUncheckTime(new Date());
            }
            // Without an operator, the no-argument overload fills the audit fields instead.
            this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer, userInfo);
        }else{
            this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer);
        }
        // Uses the service's updateTransferById rather than the generic updateById.
        this.transferService.updateTransferById(updateTransfer);
    }

    /**
     * 查询SgTransferRel实体信息
     *
     * @param id
     * @param serviceNode
     * @param userInfo
     * @return
     */
    public SgTransferRel selectSgTransferRel(Long id, Long serviceNode, BizOperatorInfo userInfo) {
        //查询调拨单
        SgBTransfer transfer = this.transferService.getById(id);
        // A missing header aborts with a business error before any lines are read.
        if (transfer == null) {
            throw new BusinessException("调拨单不存在");
        }
        List<SgBTransferItem> transferItemList = this.transferItemService.selectTransferItemByTransferId(id);
        // A transfer with no lines is rejected here, so later builders can rely on at least one
        // line.
        if (CollectionUtils.isEmpty(transferItemList)) {
            throw new BusinessException("调拨单明细不存在");
        }
        // warehouseMap is not filled here; the caller must set it before any create/save method
        // that builds a header.
        SgTransferRel transferRel = new SgTransferRel();
        transferRel.setServiceNode(serviceNode);
        transferRel.setUserInfo(userInfo);
        transferRel.setTransfer(transfer);
        transferRel.setTransferItemList(transferItemList);
        return transferRel;
    }

    /**
     * Order of tests: the caller's flags first, then the quantities, then the single out notice as
     * a last resort.
     */
    private boolean isAllOut(boolean isOutNoticesCompleted, String transferBillNo, boolean isLastOut, BigDecimal transferTotQty, BigDecimal totQtyOut) {
        // 是否出库完成
        boolean allOut;
        // Either flag counts as complete straight away, whatever the quantities; this also skips
        // the database lookup.
        if (isLastOut || isOutNoticesCompleted) {
            allOut = true;
        } else {
            // 出库数量大于0且大于等于调拨单数量，则出库完成
            allOut = totQtyOut.compareTo(BigDecimal.ZERO) > 0 & totQtyOut.compareTo(transferTotQty) >= 0;
        }
        // 未判定为出库完成时，以出库通知单状态为准
        if (!allOut) {
            // 获取出库通知单
            List<SgPhyOutNotices> outNoticesList = outNoticesService.getOutNoticesList(transferBillNo, null, SourceBillTypeEnum.TRANSFER.getCode());
            // Exactly one notice must exist. None or several throws a BusinessException, which
            // aborts the status calculation and, under a rollbackFor caller, the transaction.
            if (CollectionUtils.isEmpty(outNoticesList)) {
                throw new BusinessException("出库通知单不存在。来源单据编号：" + transferBillNo);
            }
            if (outNoticesList.size() > 1) {
                throw new BusinessException("出库通知单存在"+outNoticesList.size()+"条。来源单据编号：" + transferBillNo);
            }
            SgPhyOutNotices outNotices = outNoticesList.get(0);
            // 出库通知单状态为完成
            if (outNotices.getBillStatus().equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_ALL.getCode())) {
                allOut = true;
            }
        }
        return allOut;
    }

    /**
     * isAllOut must be worked out first, because a completed outbound relaxes the inbound test.
     */
    private boolean isAllIn(boolean isAllOut, boolean isLastIn, BigDecimal transferTotQty, BigDecimal totQtyOut, BigDecimal totQtyIn) {
        // 是否入库完成
        boolean allIn = isLastIn ? true : (totQtyIn.compareTo(BigDecimal.ZERO) > 0 & totQtyIn.compareTo(transferTotQty) >= 0);
        // 出库完成&出库数量=入库时
        if (!allIn && isAllOut) {
            if (totQtyOut.compareTo(totQtyIn) == 0) {
                allIn = true;
            }
        }
        return allIn;
    }

    /**
     * isOutNoticesCompleted and isLastOut feed isAllOut, and isLastIn feeds isAllIn; the three
     * quantities are totals across the whole transfer.
     */
    public Integer computeTransferBillStatus(boolean isOutNoticesCompleted, String transferBillNo, boolean isLastOut, boolean isLastIn, BigDecimal transferTotQty, BigDecimal totQtyOut, BigDecimal totQtyIn) {
        if (log.isDebugEnabled()) {
            log.debug("计算调拨单单据状态 调拨单编号:{} isLastOut:{} isLastIn:{} transferTotQty:{} totQtyOut:{} totQtyIn:{}", transferBillNo, isLastOut, isLastIn, transferTotQty, totQtyOut, totQtyIn);
        }
        // Null quantities are treated as zero, so callers may pass totals straight from nullable
        // columns.
        transferTotQty = Optional.ofNullable(transferTotQty).orElse(BigDecimal.ZERO);
        totQtyOut = Optional.ofNullable(totQtyOut).orElse(BigDecimal.ZERO);
        totQtyIn = Optional.ofNullable(totQtyIn).orElse(BigDecimal.ZERO);

        // 是否出库完成
        boolean allOut = isAllOut(isOutNoticesCompleted, transferBillNo, isLastOut, transferTotQty, totQtyOut);
        // 是否入库完成
        boolean allIn = isAllIn(allOut, isLastIn, transferTotQty, totQtyOut, totQtyIn);

        // 是否部分出库
        boolean partOut = totQtyOut.compareTo(BigDecimal.ZERO) > 0 & totQtyOut.compareTo(transferTotQty) < 0;
        // 是否部分入库
        boolean partIn = totQtyIn.compareTo(BigDecimal.ZERO) > 0 & totQtyIn.compareTo(transferTotQty) < 0;
        // 是否未出库
        boolean noOut = totQtyOut.compareTo(BigDecimal.ZERO) == 0;
        // 是否未入库
        boolean noIn = totQtyIn.compareTo(BigDecimal.ZERO) == 0;

        if (log.isDebugEnabled()) {
            log.debug("计算调拨单单据状态 调拨单编号:{} allOut:{} allIn:{} partOut:{} partOut:{} noOut:{} noIn:{}", transferBillNo, allOut, allIn, partOut, partIn, noOut, noIn);
        }

        // Branches are checked in order, and null is returned when none matches. Example: total
        // 10, out 0 and no completion gives null; total 10, out 5, in 10 also gives null. Example:
        // total 10, out 10, in 4 gives AUDITED_ALL_OUT_PART_IN.
        Integer billStatus = null;
        if (allOut && allIn) {
            billStatus = TransferBillStatusEnum.AUDITED_ALL_OUT_ALL_IN.getCode();
        } else if (allOut && noIn) {
            billStatus = TransferBillStatusEnum.AUDITED_ALL_OUT_NOT_IN.getCode();
        } else if (allOut && partIn) {
            billStatus = TransferBillStatusEnum.AUDITED_ALL_OUT_PART_IN.getCode();
        } else if (partOut && noIn) {
            billStatus = TransferBillStatusEnum.AUDITED_PART_OUT_NOT_IN.getCode();
        } else if (partOut && partIn) {
            billStatus = TransferBillStatusEnum.AUDITED_PART_OUT_PART_IN.getCode();
        }
        if (log.isDebugEnabled()) {
            log.debug("计算调拨单单据状态 调拨单编号:{} billStatus:{} {}", transferBillNo, billStatus, TransferBillStatusEnum.getName(billStatus));
        }
        return billStatus;
    }

    /**
     * 构建SgTransferRel
     *
     * @param sgTransferAuditDto
     * @param transfer
     * @return
     */
    public SgTransferRel buildSgTransferRel(SgTransferAuditDto sgTransferAuditDto, SgBTransfer transfer) {
        // Unlike selectSgTransferRel, this does not reject a transfer with no lines; the item list
        // may be empty.
        SgTransferRel transferRel = new SgTransferRel();
        transferRel.setTransfer(transfer);
        transferRel.setTransferItemList(transferItemService.selectTransferItemByTransferId(transfer.getId()));
        // warehouseMap is not filled here either; the caller sets it before building any send or
        // receive.
        transferRel.setServiceNode(sgTransferAuditDto.getServiceNode());

        // LoginUserInfo is copied into a BizOperatorInfo by matching property names. With no login
        // user the rel has no operator, and updateTransferByAll and getUpdateTransferByOut read
        // the operator without a null check.
        LoginUserInfo loginUserInfo = sgTransferAuditDto.getUserInfo();
        if (loginUserInfo != null) {
            BizOperatorInfo userInfo = new BizOperatorInfo();
            BeanUtils.copyProperties(loginUserInfo, userInfo);
            transferRel.setUserInfo(userInfo);
        }

        return transferRel;
    }

    /**
     * 入参校验
     *
     * @param sgTransferAuditDto
     * @return
     */
    public ApiResponse<List<SgBTransfer>> checkParams(SgTransferAuditDto sgTransferAuditDto) {
        // Resolves the requested transfers or returns a failed response; it never throws.
        List<SgBTransfer> transferList;
        try {
            if (sgTransferAuditDto == null) {
                throw new BusinessException("入参不能为空");
            }
            List<Long> ids = new ArrayList<>();
            Long id = sgTransferAuditDto.getId();
            // A positive single id takes precedence, and the ids list is then ignored. An id of 0
            // or below falls back to the list.
            if (id != null && id > 0) {
                ids.add(id);
            } else {
                ids = sgTransferAuditDto.getIds();
            }
            if (CollectionUtils.isEmpty(ids)) {
                throw new BusinessException("ids不能为空");
            }
            //查询调拨单
            transferList = transferService.listByIds(ids);
            if (CollectionUtils.isEmpty(transferList)) {
                throw new BusinessException("未查询到调拨单数据。ids:" + JSON.toJSONString(ids));
            }
        } catch (Exception e) {
            // Every exception, including BusinessException, becomes a failed response carrying its
            // message.
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success(transferList);
    }

    /**
     * 完成入参校验
     *
     * @param sgTransferAuditDto
     * @return
     */
    public ApiResponse<List<SgBTransfer>> checkCompleteParams(SgTransferAuditDto sgTransferAuditDto) {
        // Same id resolution as checkParams, plus a per-transfer status check required before
        // completion.
        List<SgBTransfer> transferList;
        try {
            if (sgTransferAuditDto == null) {
                throw new BusinessException("入参不能为空");
            }
            List<Long> ids = new ArrayList<>();
            Long id = sgTransferAuditDto.getId();
            if (id != null && id > 0) {
                ids.add(id);
            } else {
                ids = sgTransferAuditDto.getIds();
            }
            if (CollectionUtils.isEmpty(ids)) {
                throw new BusinessException("ids不能为空");
            }
            //查询调拨单
            transferList = transferService.listByIds(ids);
            if (CollectionUtils.isEmpty(transferList)) {
                throw new BusinessException("未查询到调拨单数据。ids:" + JSON.toJSONString(ids));
            }
            // Stops at the first transfer that fails checkStatus and returns that failure, so
            // either every transfer passes or none are returned.
            for (SgBTransfer transfer : transferList) {
                ApiResponse checkResult = checkStatus(transfer);
                if (!checkResult.isSuccess()) {
                    return checkResult;
                }
            }
        } catch (Exception e) {
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success(transferList);
    }

    /**
     * Completion is allowed only in the part-out/part-in status and only when both an out notice
     * and an in notice are linked.
     */
    public ApiResponse checkStatus(SgBTransfer transfer) {
        if (TransferBillStatusEnum.AUDITED_PART_OUT_PART_IN.getCode().intValue() != transfer.getBillStatus().intValue()) {
            // The message shows the current status name, taken from
            // TransferBillStatusEnum.getName.
            return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许完成!", TransferBillStatusEnum.getName(transfer.getBillStatus())));
        }
        if (Objects.isNull(transfer.getSgPhyOutNoticesId())) {
            return ApiResponse.failed("出库通知单为空!");
        }
        if (Objects.isNull(transfer.getSgBPhyInNoticesId())) {
            return ApiResponse.failed("入库通知单为空!");
        }
        return ApiResponse.success();
    }

    /**
     * 计算调拨单明细 入库数据
     *
     * @param origTransferItemList
     * @param skuIdOfOutResultItemMap
     * @param userInfo
     * @return
     */
    public List<SgBTransferItem> getUpdateTransferItemListByIn(List<SgBTransferItem> origTransferItemList, Map<Long, SgBPhyInResultItem> skuIdOfOutResultItemMap, BizOperatorInfo userInfo) {
        // The map is keyed by SKU id and holds inbound result lines despite its parameter name.
        // Lines whose SKU has no result are skipped, so the list can be shorter than the input.
        List<SgBTransferItem> updateTransferItemList = new ArrayList<>();
        for (SgBTransferItem transferItem : origTransferItemList) {
            // The lookup is per SKU, so two transfer lines with the same SKU would each receive
            // the full result quantity.
            SgBPhyInResultItem inResultItem = skuIdOfOutResultItemMap.get(transferItem.getPsCSkuId());
            if (inResultItem == null) {
                continue;
            }
            // A null price, out or in counts as zero, so a line never touched yet starts from 0.
            BigDecimal priceList = Optional.ofNullable(transferItem.getPriceList()).orElse(BigDecimal.ZERO);
            BigDecimal origQtyOut = Optional.ofNullable(transferItem.getQtyOut()).orElse(BigDecimal.ZERO);
            BigDecimal origQtyIn = Optional.ofNullable(transferItem.getQtyIn()).orElse(BigDecimal.ZERO);

            BigDecimal nowQtyIn = Optional.ofNullable(inResultItem.getQtyIn()).orElse(BigDecimal.ZERO);
            // Adds this result to the stored in qty, which makes the value cumulative. Example:
            // stored out 10, stored in 3, result 5 gives qtyIn 8, qtyDiff 2 and amtListIn 8 ×
            // price.
            BigDecimal qtyIn = origQtyIn.add(nowQtyIn);
            BigDecimal qtyDiff = origQtyOut.subtract(qtyIn);

            SgBTransferItem updateTransferItem = new SgBTransferItem();
            updateTransferItem.setId(transferItem.getId());
            // Left null so that an update skipping null fields keeps the stored out quantity.
            updateTransferItem.setQtyOut(null);
            updateTransferItem.setQtyIn(qtyIn);
            updateTransferItem.setQtyDiff(qtyDiff);
            updateTransferItem.setAmtListIn(qtyIn.multiply(priceList));
            // With an operator the overload records that user; without one the no-argument
            // overload fills the audit fields.
            if (userInfo != null) {
                this.initialService.initialUpdateBaseDaoSystemValue(updateTransferItem, userInfo);
            } else {
                this.initialService.initialUpdateBaseDaoSystemValue(updateTransferItem);
            }
            updateTransferItemList.add(updateTransferItem);
        }
        return updateTransferItemList;
    }

    /**
     * 计算调拨单明细 出库数据
     *
     * @param origTransferItemList
     * @param skuIdOfOutResultItemMap
     * @param userInfo
     * @return
     */
    public List<SgBTransferItem> getUpdateTransferItemListByOut(List<SgBTransferItem> origTransferItemList, Map<Long, SgPhyOutResultItem> skuIdOfOutResultItemMap, BizOperatorInfo userInfo) {
        // Outbound twin of getUpdateTransferItemListByIn, matched by SKU the same way; unmatched
        // lines are skipped.
        List<SgBTransferItem> updateTransferItemList = new ArrayList<>();
        for (SgBTransferItem transferItem : origTransferItemList) {
            SgPhyOutResultItem outResultItem = skuIdOfOutResultItemMap.get(transferItem.getPsCSkuId());
            if (outResultItem == null) {
                continue;
            }
            BigDecimal priceList = Optional.ofNullable(transferItem.getPriceList()).orElse(BigDecimal.ZERO);
            BigDecimal origQtyOut = Optional.ofNullable(transferItem.getQtyOut()).orElse(BigDecimal.ZERO);
            BigDecimal origQtyIn = Optional.ofNullable(transferItem.getQtyIn()).orElse(BigDecimal.ZERO);

            BigDecimal nowQtyOut = Optional.ofNullable(outResultItem.getQty()).orElse(BigDecimal.ZERO);
            // Cumulative out qty. Example: stored out 4, result 6, stored in 0 gives qtyOut 10,
            // qtyDiff 10 and amtListOut 10 × price.
            BigDecimal qtyOut = origQtyOut.add(nowQtyOut);
            BigDecimal qtyDiff = qtyOut.subtract(origQtyIn);

            SgBTransferItem updateTransferItem = new SgBTransferItem();
            updateTransferItem.setId(transferItem.getId());
            updateTransferItem.setQtyOut(qtyOut);
            // Left null so that stored inbound progress is not overwritten.
            updateTransferItem.setQtyIn(null);
            updateTransferItem.setQtyDiff(qtyDiff);
            updateTransferItem.setAmtListOut(qtyOut.multiply(priceList));
            if (userInfo != null) {
                this.initialService.initialUpdateBaseDaoSystemValue(updateTransferItem, userInfo);
            } else {
                this.initialService.initialUpdateBaseDaoSystemValue(updateTransferItem);
            }
            updateTransferItemList.add(updateTransferItem);
        }
        return updateTransferItemList;
    }

    /**
     * 计算 调拨单 入库数据更新
     *
     * @param transfer
     * @param inResult
     * @param userInfo
     * @return
     */
    public SgBTransfer getUpdateTransferByIn(SgBTransfer transfer, SgBPhyInResult inResult, BizOperatorInfo userInfo) {
        // Totals are re-read from the stored lines, so the line updates for this inbound result
        // must already be written in the same transaction, or the totals will miss them.
        List<SgBTransferItem> transferItemListByDb = this.transferItemService.selectTransferItemByTransferId((transfer.getId()));
        BigDecimal transferTotQty = transfer.getTotQty();
        BigDecimal totQtyOut = BigDecimal.ZERO;
        BigDecimal totQtyIn = BigDecimal.ZERO;
        BigDecimal totQtyDiff = BigDecimal.ZERO;
        // Sums every stored line, treating null values as zero. Example: two lines with in 3 and 5
        // give totQtyIn 8.
        for (SgBTransferItem transferItem : transferItemListByDb) {
            totQtyOut = totQtyOut.add(Optional.ofNullable(transferItem.getQtyOut()).orElse(BigDecimal.ZERO));
            totQtyIn = totQtyIn.add(Optional.ofNullable(transferItem.getQtyIn()).orElse(BigDecimal.ZERO));
            totQtyDiff = totQtyDiff.add(Optional.ofNullable(transferItem.getQtyDiff()).orElse(BigDecimal.ZERO));
        }

        // Only the YES value of SgYesOrNoEnum marks the last inbound; any other value, null
        // included, is false.
        boolean isLast = SgYesOrNoEnum.YES.getValue().equals(inResult.getIsLast());
        // Neither outbound shortcut is passed in, so outbound completion rests on the totals or
        // the out notice.
        Integer billStatus = this.computeTransferBillStatus(false, transfer.getBillNo(), false, isLast, transferTotQty, totQtyOut, totQtyIn);

        SgBTransfer updateTransfer = new SgBTransfer();
        updateTransfer.setId(transfer.getId());
        updateTransfer.setBillStatus(billStatus);
        //总数量取数据库中明细的汇总
        updateTransfer.setTotQtyOut(totQtyOut);
        updateTransfer.setTotQtyIn(totQtyIn);
        updateTransfer.setTotQtyDiff(totQtyDiff);
        //记录入库时间
        updateTransfer.setOutDate(null);
        updateTransfer.setInDate(inResult.getInTime());
        updateTransfer.setInTime(inResult.getInTime());
        //记录操作人
        updateTransfer.setInStatus(inResult.getBillStatus());
        // With an operator, that operator is the receiver. Without one, the receiver is whoever
        // initialUpdateBaseDaoSystemValue recorded as the updater, so that call must come before
        // the reads below.
        if (userInfo != null) {
            updateTransfer.setInerId(userInfo.getUserId());
            updateTransfer.setInerName(userInfo.getFullName());
            updateTransfer.setInerEname(null);
            this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer, userInfo);
        } else {
            this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer);
            updateTransfer.setInerId(updateTransfer.getUpdateUserId());
            updateTransfer.setInerName(updateTransfer.getUpdateUserName());
            updateTransfer.setInerEname(null);
        }
        return updateTransfer;
    }

    /**
     * 计算 调拨单 出库数据更新
     *
     * @param transfer
     * @param outResult
     * @param userInfo
     * @return
     */
    public SgBTransfer getUpdateTransferByOut(SgBTransfer transfer, SgPhyOutResult outResult, BizOperatorInfo userInfo) {
        // Totals come from the stored lines, so the outbound line updates must be written before
        // this call.
        List<SgBTransferItem> transferItemListByDb = this.transferItemService.selectTransferItemByTransferId((transfer.getId()));
        BigDecimal transferTotQty = transfer.getTotQty();
        BigDecimal totQtyOut = BigDecimal.ZERO;
        BigDecimal totQtyIn = BigDecimal.ZERO;
        BigDecimal totQtyDiff = BigDecimal.ZERO;
        for (SgBTransferItem transferItem : transferItemListByDb) {
            totQtyOut = totQtyOut.add(Optional.ofNullable(transferItem.getQtyOut()).orElse(BigDecimal.ZERO));
            totQtyIn = totQtyIn.add(Optional.ofNullable(transferItem.getQtyIn()).orElse(BigDecimal.ZERO));
            totQtyDiff = totQtyDiff.add(Optional.ofNullable(transferItem.getQtyDiff()).orElse(BigDecimal.ZERO));
        }

        // Only YES marks the last outbound; that value then makes isAllOut true without any notice
        // lookup.
        boolean isLast = SgYesOrNoEnum.YES.getValue().equals(outResult.getIsLast());
        // isLastIn is passed as false, so inbound completion here rests only on the quantities or
        // on in equalling out.
        Integer billStatus = this.computeTransferBillStatus(false, transfer.getBillNo(), isLast, false, transferTotQty, totQtyOut, totQtyIn);

        SgBTransfer updateTransfer = new SgBTransfer();
        updateTransfer.setId(transfer.getId());
        updateTransfer.setBillStatus(billStatus);
        //总数量取数据库中明细的汇总
        updateTransfer.setTotQtyOut(totQtyOut);
        updateTransfer.setTotQtyIn(totQtyIn);
        updateTransfer.setTotQtyDiff(totQtyDiff);
        //记录出库时间及操作人
        updateTransfer.setOutDate(outResult.getOutTime());
        // userInfo must be non-null; unlike getUpdateTransferByIn there is no fallback to the
        // update user.
        updateTransfer.setOuterId(userInfo.getUserId());
        updateTransfer.setOutStatus(outResult.getBillStatus());
        updateTransfer.setOuterName(userInfo.getFullName());
        updateTransfer.setOuterEname(null);
        updateTransfer.setOutTime(outResult.getOutTime());
        // inDate is nulled so that inbound dates already stored are not overwritten.
        updateTransfer.setInDate(null);
        this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer, userInfo);
        return updateTransfer;
    }


    /**
     * 逻辑发货单信息
     *
     * @param transfer
     * @param serviceNode
     * @param warehouseMap
     * @return
     */
    private SgSendOccupyDto.SgSendDto buildSendOccupyDto(SgBTransfer transfer, Long serviceNode, Map<Long, SgWarehouse> warehouseMap) {
        // Origin-side send header; the source bill is the transfer itself with type TRANSFER.
        SgSendOccupyDto.SgSendDto saveDto = new SgSendOccupyDto.SgSendDto();
        saveDto.setSourceBillId(transfer.getId());
        saveDto.setSourceBillNo(transfer.getBillNo());
        saveDto.setSourceBillType(SourceBillTypeEnum.TRANSFER.getCode());
        saveDto.setSgWarehouseId(transfer.getCpCPhyOrigWarehouseId());
        saveDto.setSgWarehouseCode(transfer.getCpCPhyOrigWarehouseEcode());
        saveDto.setSgWarehouseName(transfer.getCpCPhyOrigWarehouseEname());
        //公司信息
        saveDto.setMdmBelongCompany(warehouseMap.get(transfer.getCpCPhyOrigWarehouseId()).getMdmBelongCompany());
        saveDto.setMdmBelongCompanyId(warehouseMap.get(transfer.getCpCPhyOrigWarehouseId()).getMdmBelongCompanyId());
        saveDto.setRemark(transfer.getRemark());
        saveDto.setServiceNode(serviceNode);
        return saveDto;
    }

    /**
     * 逻辑发货单明细
     *
     * @param transfer
     * @param transferItemList
     * @return
     */
    private List<SgSendOccupyDto.SgSendItemDto> buildSendItemOccupyDtoList(SgBTransfer transfer, List<SgBTransferItem> transferItemList) {
        // One send line per transfer line, keyed by the transfer line id and carrying the planned
        // qty and the origin store.
        List<SgSendOccupyDto.SgSendItemDto> itemSaveDtoList = new ArrayList<>();
        for (SgBTransferItem transferItem : transferItemList) {
            SgSendOccupyDto.SgSendItemDto itemSaveDto = new SgSendOccupyDto.SgSendItemDto();
            itemSaveDto.setSourceBillItemId(transferItem.getId());
            itemSaveDto.setSgStoreId(transfer.getCpCOrigStoreId());
            itemSaveDto.setSgStoreCode(transfer.getCpCOrigStoreEcode());
            itemSaveDto.setSgStoreName(transfer.getCpCOrigStoreEname());
            itemSaveDto.setPsSkuId(transferItem.getPsCSkuId());
            itemSaveDto.setPsSkuCode(transferItem.getPsCSkuEcode());
            itemSaveDto.setQty(transferItem.getQty());
            itemSaveDto.setPsProId(transferItem.getPsCProId());
            itemSaveDto.setPsProCode(transferItem.getPsCProEcode());
            itemSaveDto.setPsProName(transferItem.getPsCProEname());
            itemSaveDto.setPsSpec1Id(transferItem.getPsCSpec1Id());
            itemSaveDto.setPsSpec1Code(transferItem.getPsCSpec1Ecode());
            itemSaveDto.setPsSpec1Name(transferItem.getPsCSpec1Ename());
            itemSaveDto.setPsProClassify(transferItem.getClassifyCode());
            itemSaveDto.setPsBrandId(transferItem.getPsCBrandId());
            itemSaveDto.setPsBrandName(transferItem.getPsCBrandName());
            itemSaveDto.setBarCode(transferItem.getBarCode());
            itemSaveDto.setWmsThirdCode(transferItem.getWmsThirdCode());
            itemSaveDtoList.add(itemSaveDto);
        }
        return itemSaveDtoList;
    }

    /**
     * 逻辑发货单信息
     *
     * @param transfer
     * @param serviceNode
     * @param warehouseMap
     * @return
     */
    private SgSendOccupyDto.SgSendDto buildSendSaveDto(SgBTransfer transfer, Long serviceNode, Map<Long, SgWarehouse> warehouseMap) {
        // Same mapping as buildSendOccupyDto; this one feeds createSend.
        SgSendOccupyDto.SgSendDto saveDto = new SgSendOccupyDto.SgSendDto();
        saveDto.setSourceBillId(transfer.getId());
        saveDto.setSourceBillNo(transfer.getBillNo());
        saveDto.setSourceBillType(SourceBillTypeEnum.TRANSFER.getCode());
        saveDto.setSgWarehouseId(transfer.getCpCPhyOrigWarehouseId());
        saveDto.setSgWarehouseCode(transfer.getCpCPhyOrigWarehouseEcode());
        saveDto.setSgWarehouseName(transfer.getCpCPhyOrigWarehouseEname());
        //公司信息
        saveDto.setMdmBelongCompany(warehouseMap.get(transfer.getCpCPhyOrigWarehouseId()).getMdmBelongCompany());
        saveDto.setMdmBelongCompanyId(warehouseMap.get(transfer.getCpCPhyOrigWarehouseId()).getMdmBelongCompanyId());
        saveDto.setRemark(transfer.getRemark());
        saveDto.setServiceNode(serviceNode);
        return saveDto;
    }

    /**
     * 逻辑发货单明细
     *
     * @param transfer
     * @param transferItemList
     * @return
     */
    private List<SgSendOccupyDto.SgSendItemDto> buildSendItemSaveDtoList(SgBTransfer transfer, List<SgBTransferItem> transferItemList) {
        // Same mapping as buildSendItemOccupyDtoList; used by createSend.
        List<SgSendOccupyDto.SgSendItemDto> itemSaveDtoList = new ArrayList<>();
        for (SgBTransferItem transferItem : transferItemList) {
            SgSendOccupyDto.SgSendItemDto itemSaveDto = new SgSendOccupyDto.SgSendItemDto();
            itemSaveDto.setSourceBillItemId(transferItem.getId());
            itemSaveDto.setSgStoreId(transfer.getCpCOrigStoreId());
            itemSaveDto.setSgStoreCode(transfer.getCpCOrigStoreEcode());
            itemSaveDto.setSgStoreName(transfer.getCpCOrigStoreEname());
            itemSaveDto.setPsSkuId(transferItem.getPsCSkuId());
            itemSaveDto.setPsSkuCode(transferItem.getPsCSkuEcode());
            itemSaveDto.setQty(transferItem.getQty());
            itemSaveDto.setPsProId(transferItem.getPsCProId());
            itemSaveDto.setPsProCode(transferItem.getPsCProEcode());
            itemSaveDto.setPsProName(transferItem.getPsCProEname());
            itemSaveDto.setPsSpec1Id(transferItem.getPsCSpec1Id());
            itemSaveDto.setPsSpec1Code(transferItem.getPsCSpec1Ecode());
            itemSaveDto.setPsSpec1Name(transferItem.getPsCSpec1Ename());
            itemSaveDto.setPsProClassify(transferItem.getClassifyCode());
            itemSaveDto.setPsBrandId(transferItem.getPsCBrandId());
            itemSaveDto.setPsBrandName(transferItem.getPsCBrandName());
            itemSaveDto.setBarCode(transferItem.getBarCode());
            itemSaveDto.setWmsThirdCode(transferItem.getWmsThirdCode());
            itemSaveDtoList.add(itemSaveDto);
        }
        return itemSaveDtoList;
    }

    /**
     * 逻辑收货单
     *
     * @param transfer
     * @param serviceNode
     * @param warehouseMap
     * @return
     */
    private SgReceiveSaveDto buildReceiveSaveDto(SgBTransfer transfer, Long serviceNode, Map<Long, SgWarehouse> warehouseMap) {
        // Destination-side receive header; the company fields come from the destination warehouse
        // entry in warehouseMap.
        SgReceiveSaveDto saveDto = new SgReceiveSaveDto();
        saveDto.setSourceBillId(transfer.getId());
        saveDto.setSourceBillNo(transfer.getBillNo());
        saveDto.setSourceBillType(SourceBillTypeEnum.TRANSFER.getCode());
        saveDto.setCpCPhyWarehouseId(transfer.getCpCPhyDestWarehouseId());
        saveDto.setCpCPhyWarehouseEcode(transfer.getCpCPhyDestWarehouseEcode());
        saveDto.setCpCPhyWarehouseEname(transfer.getCpCPhyDestWarehouseEname());
        //公司信息
        saveDto.setMdmBelongCompany(warehouseMap.get(transfer.getCpCPhyDestWarehouseId()).getMdmBelongCompany());
        saveDto.setMdmBelongCompanyId(warehouseMap.get(transfer.getCpCPhyDestWarehouseId()).getMdmBelongCompanyId());
        saveDto.setRemark(transfer.getRemark());
        saveDto.setServiceNode(serviceNode);
        return saveDto;
    }

    /**
     * 逻辑收货单明细
     *
     * @param transfer
     * @param transferItemList
     * @return
     */
    private List<SgReceiveItemSaveDto> buildReceiveItemSaveDtoList(SgBTransfer transfer, List<SgBTransferItem> transferItemList) {
        // One receive line per transfer line at the destination warehouse and store, keyed by the
        // transfer line id.
        List<SgReceiveItemSaveDto> itemSaveDtoList = new ArrayList<>();
        for (SgBTransferItem transferItem : transferItemList) {
            SgReceiveItemSaveDto itemSaveDto = new SgReceiveItemSaveDto();
            itemSaveDto.setSourceBillItemId(transferItem.getId());
            itemSaveDto.setCpCPhyWarehouseId(transfer.getCpCPhyDestWarehouseId());
            itemSaveDto.setCpCPhyWarehouseEcode(transfer.getCpCPhyDestWarehouseEcode());
            itemSaveDto.setCpCPhyWarehouseEname(transfer.getCpCPhyDestWarehouseEname());
            itemSaveDto.setCpCStoreId(transfer.getCpCDestStoreId());
            itemSaveDto.setCpCStoreEcode(transfer.getCpCDestStoreEcode());
            itemSaveDto.setCpCStoreEname(transfer.getCpCDestStoreEname());
            itemSaveDto.setPsCSkuId(transferItem.getPsCSkuId());
            itemSaveDto.setPsCSkuEcode(transferItem.getPsCSkuEcode());
            itemSaveDto.setPsCSpec1Id(transferItem.getPsCSpec1Id());
            itemSaveDto.setPsCSpec1Ecode(transferItem.getPsCSpec1Ecode());
            itemSaveDto.setPsCSpec1Ename(transferItem.getPsCSpec1Ename());
            itemSaveDto.setPsCProId(transferItem.getPsCProId());
            itemSaveDto.setPsCProEcode(transferItem.getPsCProEcode());
            itemSaveDto.setPsCProEname(transferItem.getPsCProEname());
            itemSaveDto.setPsCBrandId(transferItem.getPsCBrandId());
            itemSaveDto.setPsCBrandName(transferItem.getPsCBrandName());
            itemSaveDto.setBarCode(transferItem.getBarCode());
            itemSaveDto.setQty(transferItem.getQty());
            // Expected inbound equals the planned qty at this stage, because nothing has shipped
            // yet.
            itemSaveDto.setQtyPrein(transferItem.getQty());

            itemSaveDto.setClassifyCode(transferItem.getClassifyCode());
            itemSaveDto.setPriceList(transferItem.getPriceList());
            itemSaveDto.setWmsThirdCode(transferItem.getWmsThirdCode());
            itemSaveDtoList.add(itemSaveDto);
        }
        return itemSaveDtoList;
    }

    /**
     * 逻辑收货单明细
     *
     * @param transfer
     * @param outResultItemList
     * @return
     */
    private List<SgReceiveItemSaveDto> buildReceiveItemSaveDtoListForOut(SgBTransfer transfer, List<SgPhyOutResultItem> outResultItemList) {
        // Lines are keyed by the out result line id, not the transfer line id, and carry the
        // shipped qty.
        List<SgReceiveItemSaveDto> itemSaveDtoList = new ArrayList<>();
        for (SgPhyOutResultItem outResultItem : outResultItemList) {
            SgReceiveItemSaveDto itemSaveDto = new SgReceiveItemSaveDto();
            itemSaveDto.setSourceBillItemId(outResultItem.getId());
            itemSaveDto.setCpCPhyWarehouseId(transfer.getCpCPhyDestWarehouseId());
            itemSaveDto.setCpCPhyWarehouseEcode(transfer.getCpCPhyDestWarehouseEcode());
            itemSaveDto.setCpCPhyWarehouseEname(transfer.getCpCPhyDestWarehouseEname());
            itemSaveDto.setCpCStoreId(transfer.getCpCDestStoreId());
            itemSaveDto.setCpCStoreEcode(transfer.getCpCDestStoreEcode());
            itemSaveDto.setCpCStoreEname(transfer.getCpCDestStoreEname());
            itemSaveDto.setPsCSkuId(outResultItem.getPsSkuId());
            itemSaveDto.setPsCSkuEcode(outResultItem.getPsSkuCode());
            itemSaveDto.setPsCSpec1Id(outResultItem.getPsSpec1Id());
            itemSaveDto.setPsCSpec1Ecode(outResultItem.getPsSpec1Code());
            itemSaveDto.setPsCSpec1Ename(outResultItem.getPsSpec1Name());
            itemSaveDto.setPsCProId(outResultItem.getPsProId());
            itemSaveDto.setPsCProEcode(outResultItem.getPsProCode());
            itemSaveDto.setPsCProEname(outResultItem.getPsProName());
            itemSaveDto.setPsCBrandId(outResultItem.getPsBrandId());
            itemSaveDto.setPsCBrandName(outResultItem.getPsBrandName());
            itemSaveDto.setBarCode(outResultItem.getBarCode());
            itemSaveDto.setQty(outResultItem.getQty());
            // Expected inbound equals what was actually shipped on this result line.
            itemSaveDto.setQtyPrein(outResultItem.getQty());

            itemSaveDto.setClassifyCode(outResultItem.getPsProClassify());
            itemSaveDto.setPriceList(outResultItem.getPriceList());
            itemSaveDto.setWmsThirdCode(outResultItem.getWmsThirdCode());
            itemSaveDtoList.add(itemSaveDto);
        }
        return itemSaveDtoList;
    }

    /**
     * Collects the origin and destination ids, which are the two keys the send and receive header
     * builders read from warehouseMap.
     */
    public Map<Long, SgWarehouse> getWarehouseInfoMap(SgBTransfer transfer) {
        List<Long> warehouseIdList = new ArrayList<>();
        warehouseIdList.add(transfer.getCpCPhyOrigWarehouseId());
        warehouseIdList.add(transfer.getCpCPhyDestWarehouseId());
        return warehouseAdapter.getWarehouseInfoMap(warehouseIdList);
    }

    /**
     * Collects the destination and origin store ids for a single adapter lookup.
     */
    public Map<Long, SgStore> getStoreInfoMap(SgBTransfer transfer) {
        List<Long> list = new ArrayList<>();
        list.add(transfer.getCpCDestStoreId());
        list.add(transfer.getCpCOrigStoreId());
        return storeAdapter.getStoreInfoMap(list);
    }

    /**
     * Records the new out notice on the transfer only when creation succeeded; a failed response
     * is ignored, and nothing is written or thrown.
     */
    public void updateTransferOutNotices(SgTransferRel transferRel, ApiResponse<SgPhyOutNoticesBillSaveVo> outNoticesApiRes) {
        if (outNoticesApiRes.isSuccess()) {
            SgPhyOutNoticesBillSaveVo content = outNoticesApiRes.getContent();
            // 保存出库通知单id
            SgBTransfer updateTransfer = new SgBTransfer();
            updateTransfer.setId(transferRel.getTransfer().getId());
            updateTransfer.setSgPhyOutNoticesId(content.getId());
            updateTransfer.setSgPhyOutNoticesBillNo(content.getBillNo());
            // No operator is passed, so the no-argument audit overload is used.
            this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer);
            this.transferService.updateTransferById(updateTransfer);
        }
    }

    /**
     * Inbound twin of updateTransferOutNotices; it stores the in-notice id and number only on
     * success.
     */
    public void updateTransferInNotices(SgTransferRel transferRel, ApiResponse<SgBStoInNoticesBillSaveVo> inNoticesApiRes) {
        if (inNoticesApiRes.isSuccess()) {
            SgBStoInNoticesBillSaveVo content = inNoticesApiRes.getContent();
            // 保存入库通知单id
            SgBTransfer updateTransfer = new SgBTransfer();
            updateTransfer.setId(transferRel.getTransfer().getId());
            updateTransfer.setSgBPhyInNoticesId(content.getId());
            updateTransfer.setSgBPhyInNoticesNo(content.getBillNo());
            this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer);
            this.transferService.updateTransferById(updateTransfer);
        }
    }

    /**
     * Unlinks the out notice from the transfer.
     */
    public void clearOutNotices(Long id) {
        SgBTransfer updateTransfer = new SgBTransfer();
        this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer);
        // The wrapper's set(…, null) writes NULL explicitly; an entity with null fields would be
        // skipped by the default update, so the fields would not clear. The entity supplies only
        // the audit fields.
        this.transferService.update(updateTransfer, Wrappers.<SgBTransfer>lambdaUpdate()
                .eq(SgBTransfer::getId, id)
                .set(SgBTransfer::getSgPhyOutNoticesBillNo, null)
                .set(SgBTransfer::getSgPhyOutNoticesId, null)
        );
    }
}
