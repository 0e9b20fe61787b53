/*
 * Runs the outbound side of a stock transfer. It builds and saves an outbound notice from the
 * transfer and its items, creates an outbound result from that notice, confirms it and audits it.
 * On audit it writes the shipped quantities back onto the transfer, adds an outbound item row, and
 * creates the logical receipt and inbound notice for the destination, auto-receiving when the
 * destination store says so. A transfer can also be completed by hand from its outbound notice.
 * SgTransferRel carries the transfer, its items, the warehouse and store maps and the user between
 * calls. createOutResult only works once createOutNotices has saved a notice for the same
 * transfer.
 */
package com.valsalin.sg.warehouse.service.transfer;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillAuditVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSavePageDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;
import com.valsalin.sg.warehouse.model.entity.SgBTransferOutItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBTransferItemService;
import com.valsalin.sg.warehouse.service.SgBTransferOutItemService;
import com.valsalin.sg.warehouse.service.SgBTransferService;
import com.valsalin.sg.warehouse.service.SgPhyOutEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesCompleteBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesSaveBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAuditBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultConfirmBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultSaveBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 调拨出库 逻辑层
 * </p>
 */
@Service
public class SgTransferOutBiz {

    /**
     * Used for debug tracing and for the error line in the audit catch block; request and response
     * bodies are turned into JSON only when debug is enabled.
     */
    private static final Logger log = LoggerFactory.getLogger(SgTransferOutBiz.class);


    @Resource
    private SgPhyOutNoticesSaveBiz outNoticesSaveBiz;
    @Resource
    private SgPhyOutResultSaveBiz outResultSaveBiz;
    @Resource
    private PsAdapter psAdapter;
    @Resource
    private SgPhyOutNoticesService outNoticesService;
    @Resource
    private SgPhyOutResultConfirmBiz outResultConfirmBiz;
    @Resource
    private SgPhyOutResultAuditBiz outResultAuditBiz;
    @Resource
    private SgBTransferService transferService;
    @Resource
    private SgBTransferItemService transferItemService;
    @Resource
    private SgBTransferOutItemService transferOutItemService;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private SgPhyOutResultService outResultService;
    @Resource
    private SgPhyOutResultItemService outResultItemService;
    /**
     * Supplies ids for the SgBTransferOutItem rows written by insertTransferOutItem.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private SgTransferCommonBiz transferCommonBiz;
    @Resource
    private SgTransferAutoOutOrInBiz transferAutoOutOrInBiz;
    @Resource
    private SgBPhyInNoticesService inNoticesService;
    @Resource
    private SgBPhyInNoticesCompleteBiz inNoticesCompleteBiz;
    @Resource
    private SgTransferInBiz transferInBiz;
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;
    /**
     * Used only by updateOutEffective, to stamp the new inbound notice id onto the outbound
     * effective rows of a result.
     */
    @Resource
    private SgPhyOutEffectiveService sgPhyOutEffectiveService;

    /**
     * 调拨单审单-创建-出库通知单单
     *
     * @param transferRel 调拨单信息（调拨单、调拨单明细、创建必要信息)
     * @param isAutoOut   是否自动出库
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutNoticesBillSaveVo> createOutNotices(SgTransferRel transferRel, boolean isAutoOut) {
        // The first frame of a new exception's stack trace is the method running now, so the
        // prefix reads like
        // "com.valsalin.sg.warehouse.service.transfer.SgTransferOutBiz.createOutNotices".
        String logPrefix = this.getClass().getName() + '.' + new Exception().getStackTrace()[0].getMethodName();
        SgPhyOutNoticesBillSaveDto outNoticesBillSaveDto = new SgPhyOutNoticesBillSaveDto();
        // buildOutNoticesSaveDto reads the origin and destination warehouses from transferRel's
        // warehouse map, so the caller must fill that map with both before calling.
        outNoticesBillSaveDto.setMain(buildOutNoticesSaveDto(transferRel, isAutoOut));
        outNoticesBillSaveDto.setItemList(buildOutNoticesItemSaveDtoList(transferRel));
        // The operator's properties are copied by name into a fresh LoginUserInfo; with no user on
        // transferRel the DTO's user stays unset.
        if (transferRel.getUserInfo() != null) {
            LoginUserInfo userInfo = new LoginUserInfo();
            BeanUtils.copyProperties(transferRel.getUserInfo(), userInfo);
            outNoticesBillSaveDto.setUserInfo(userInfo);
        }
        if (log.isDebugEnabled()) {
            log.debug("{} 新增出库通知单参数:{}", logPrefix, JSON.toJSONString(outNoticesBillSaveDto));
        }
        // The save response is returned as is, with no success check here, so the caller must
        // check isSuccess itself.
        ApiResponse<SgPhyOutNoticesBillSaveVo> outNoticesApiRes = this.outNoticesSaveBiz.saveOutNotices(outNoticesBillSaveDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 新增出库通知单返回值:{}", logPrefix, JSON.toJSONString(outNoticesApiRes));
        }
        return outNoticesApiRes;
    }

    /**
     * 调拨单审单-创建-出库结果单
     *
     * @param transferRel 调拨单信息（调拨单、调拨单明细、创建必要信息)
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutResultBillSaveVo> createOutResult(SgTransferRel transferRel) {
        String logPrefix = this.getClass().getName() + '.' + new Exception().getStackTrace()[0].getMethodName();
        SgBTransfer transfer = transferRel.getTransfer();
        // Finds the notice by transfer id, bill number and the TRANSFER source type, which
        // createOutNotices set as the notice's source; without that earlier notice this throws.
        SgPhyOutNotices outNotices = this.outNoticesService.getOutNotices(transfer.getId(), transfer.getBillNo(), SourceBillTypeEnum.TRANSFER.getCode());
        if (outNotices == null) {
            throw new BusinessException("创建出库结果单时，查询出库通知单不存在");
        }
        SgPhyOutResultBillSavePageDto outResultBillSavePageDto = new SgPhyOutResultBillSavePageDto();
        // Only the notice id is passed; insertOutResult works from the stored notice rather than
        // from transfer data.
        outResultBillSavePageDto.setOutNoticesId(outNotices.getId());
        if (log.isDebugEnabled()) {
            log.debug("{} 新增出库结果单参数:{}", logPrefix, JSON.toJSONString(outResultBillSavePageDto));
        }
        ApiResponse<SgPhyOutResultBillSaveVo> outResultApiRes = this.outResultSaveBiz.insertOutResult(outResultBillSavePageDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 新增出库结果单返回值:{}", logPrefix, JSON.toJSONString(outResultApiRes));
        }
        return outResultApiRes;
    }

    /**
     * 调拨单审单-自动确认-出库结果单
     *
     * @param outResultId 出库结果单id
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> autoConfirmOutResult(Long outResultId) {
        String logPrefix = this.getClass().getName() + '.' + new Exception().getStackTrace()[0].getMethodName();
        // The delete DTO serves only to carry the result id to the confirm call.
        SgBasicDeleteDto basicDeleteDto = new SgBasicDeleteDto();
        basicDeleteDto.setId(outResultId);
        if (log.isDebugEnabled()) {
            log.debug("{} 自动确认出库结果单参数:{}", logPrefix, JSON.toJSONString(basicDeleteDto));
        }
        ApiResponse<Void> confirmOutResultApiRes = this.outResultConfirmBiz.confirmOutResult(basicDeleteDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 自动确认出库结果单返回值:{}", logPrefix, JSON.toJSONString(confirmOutResultApiRes));
        }
        return confirmOutResultApiRes;
    }

    /**
     * 出库结果单-审核-调拨出库
     *
     * @param transferRel 调拨单信息
     * @param outResultId 出库结果单id
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<List<SgPhyOutResultBillAuditVo>> auditOutResult(SgTransferRel transferRel, Long outResultId) {
        String logPrefix = this.getClass().getName() + '.' + new Exception().getStackTrace()[0].getMethodName();
        SgPhyOutResultBillAuditDto outResultBillAuditDto = new SgPhyOutResultBillAuditDto();
        // Copies the operator the same way createOutNotices does; the service node from
        // transferRel is passed through unchanged.
        if (transferRel.getUserInfo() != null) {
            LoginUserInfo userInfo = new LoginUserInfo();
            BeanUtils.copyProperties(transferRel.getUserInfo(), userInfo);
            outResultBillAuditDto.setUserInfo(userInfo);
        }
        outResultBillAuditDto.setId(outResultId);
        outResultBillAuditDto.setServiceNode(transferRel.getServiceNode());
        if (log.isDebugEnabled()) {
            log.debug("{} 审核出库结果单参数:{}", logPrefix, JSON.toJSONString(outResultBillAuditDto));
        }
        ApiResponse<List<SgPhyOutResultBillAuditVo>> outResultAuditApiRes = this.outResultAuditBiz.auditOutResult(outResultBillAuditDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 审核出库结果单返回值:{}", logPrefix, JSON.toJSONString(outResultAuditApiRes));
        }
        return outResultAuditApiRes;
    }

    /**
     * 调拨单出库明细-生成一条调拨单出库明细数据
     *
     * @param transferRel 调拨单信息（调拨单、调拨单明细、创建必要信息)
     * @param outResult   出库结果单
     */
    @Transactional(rollbackFor = Exception.class)
    public void insertTransferOutItem(SgTransferRel transferRel, SgPhyOutResult outResult) {
        // Records one outbound row per audited result, linking the transfer to that result and
        // copying the result's status, audit time and auditor.
        SgBTransfer transfer = transferRel.getTransfer();
        // A fresh id from the sequence generator, keyed on the SgBTransferOutItem class.
        Long id = this.idSequenceGenerator.generateId(SgBTransferOutItem.class);
        SgBTransferOutItem transferOutItem = new SgBTransferOutItem();
        transferOutItem.setId(id);
        transferOutItem.setSgBTransferId(transfer.getId());
        transferOutItem.setSgPhyOutResultId(outResult.getId());
        transferOutItem.setSgPhyOutResultBillNo(outResult.getBillNo());
        transferOutItem.setSgPhyOutResultBillStatus(outResult.getBillStatus());
        transferOutItem.setAuditTime(outResult.getAuditTime());
        transferOutItem.setAuditUserId(outResult.getAuditUserId());
        transferOutItem.setAuditUserName(outResult.getAuditUserName());
        transferOutItem.setTotQty(transfer.getTotQty());
        transferOutItem.setTotQtyOut(outResult.getTotQtyOut());
        // The difference is the transfer's planned total minus what this result shipped, e.g. 100
        // planned and 80 shipped gives 20. Both totals must be non-null or subtract throws.
        transferOutItem.setTotQtyDiff(transferOutItem.getTotQty().subtract(transferOutItem.getTotQtyOut()));
        // Fills the base audit fields from the transfer's user before the row is saved.
        this.initialService.initialUpdateBaseDaoSystemValue(transferOutItem, transferRel.getUserInfo());
        this.transferOutItemService.save(transferOutItem);
    }

    /**
     * 调拨单-完成-调拨单出库-出库通知单-手工完成
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> completeTransferByOutNotices(Long transferId, Long serviceNode, BizOperatorInfo userInfo) {
        // Completes a transfer by hand from its outbound notice: recomputes and stores the status,
        // then finishes the inbound notice when the destination store auto-receives.
        String logPrefix = this.getClass().getName() + '.' + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单完成(出库通知单-手工完成)开始 调拨单ID：{}", logPrefix, transferId);
        }
        //查询单据信息
        SgTransferRel transferRel = this.transferCommonBiz.selectSgTransferRel(transferId, serviceNode, userInfo);
        SgBTransfer transfer = transferRel.getTransfer();
        String transferBillNo = transfer.getBillNo();
        //初始化更新调拨单
        Integer billStatus = this.transferCommonBiz.computeTransferBillStatus(
                true, transfer.getBillNo(), false, false,
                transfer.getTotQty(), transfer.getTotQtyOut(), transfer.getTotQtyIn());
        // The update entity holds only the id, status and out date rather than the loaded
        // transfer, and the base fields are filled from the operator before the write.
        SgBTransfer updateTransfer = new SgBTransfer();
        updateTransfer.setId(transferId);
        updateTransfer.setBillStatus(billStatus);
        updateTransfer.setOutDate(new Date());

        this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer, userInfo);
        this.transferService.updateById(updateTransfer);
        // The business log calls the action "完结" only when the new status is
        // AUDITED_ALL_OUT_ALL_IN, and "更新" otherwise.
        InnerLog.addLog(transferId,
                "调拨单-" + TransferBillStatusEnum.getName(updateTransfer.getBillStatus()),
                "sg_b_transfer", null,
                TransferBillStatusEnum.AUDITED_ALL_OUT_ALL_IN.getCode().equals(updateTransfer.getBillStatus()) ? "完结" : "更新"
        );
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单完成(出库通知单-手工完成)更新 调拨单单据编号:{}  updateTransfer：{}", logPrefix, transferBillNo, JSON.toJSONString(updateTransfer));
        }
        //查询逻辑仓信息
        Map<Long, SgStore> storeMap = transferCommonBiz.getStoreInfoMap(transferRel.getTransfer());
        // The destination store must be in the map; otherwise the BusinessException rolls back the
        // status update above, since rollbackFor covers Exception.
        if (storeMap == null || storeMap.get(transferRel.getTransfer().getCpCDestStoreId()) == null) {
            throw new BusinessException("调拨单的收货逻辑仓信息为空。调拨单编号：" + transferRel.getTransfer().getBillNo());
        }
        SgStore destStore = storeMap.get(transferRel.getTransfer().getCpCDestStoreId());
        //判断收货逻辑仓是否自动入库
        boolean isAutoIn = SgYesOrNoEnum.YES.getValue().equals(destStore.getIsAutoIn());
        if (isAutoIn) {
            //查询入库通知单
            SgBPhyInNotices inNotices = this.inNoticesService.selectBySource(transferId, transferBillNo, Integer.valueOf(SourceBillTypeEnum.TRANSFER.getCode()));
            if (inNotices == null) {
                throw new BusinessException("入库通知单不存在。调拨单据编号：" + transferRel.getTransfer().getBillNo());
            }
            //完成入库通知单
            SgBasicDeleteDto basicDeleteDto = new SgBasicDeleteDto();
            basicDeleteDto.setId(inNotices.getId());
            // The completion's return value is not checked here; only an exception from it aborts
            // the method.
            this.inNoticesCompleteBiz.completeInNotices(basicDeleteDto);
            //是-自动入库
            //初始化更新调拨单
            updateTransfer = new SgBTransfer();
            updateTransfer.setId(transferId);
            updateTransfer.setBillStatus(TransferBillStatusEnum.AUDITED_ALL_OUT_ALL_IN.getCode());
            updateTransfer.setOutDate(new Date());

            this.initialService.initialUpdateBaseDaoSystemValue(updateTransfer, userInfo);
            this.transferService.updateById(updateTransfer);
        }
        return ApiResponse.success();
    }

    /**
     * 调拨单-审核-调拨单出库（出库结果单）
     *
     * @param transferId  调拨单ID
     * @param userInfo    登录用户信息
     * @param outResultId 出库结果单id
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> auditTransferByOutResult(Long transferId, Long serviceNode, BizOperatorInfo userInfo, Long outResultId) {
        // Applies an audited outbound result to its transfer: updates items and header, records
        // the outbound row, and creates the logical receipt and inbound notice, auto-receiving if
        // the destination store requires it.
        String logPrefix = this.getClass().getName() + '.' + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单审核出库结果单开始 调拨单ID：{} 出库结果单ID：{}", logPrefix, transferId, outResultId);
        }
        //查询单据信息（查询调拨单、调拨单明细项）
        SgTransferRel transferRel = this.transferCommonBiz.selectSgTransferRel(transferId, serviceNode, userInfo);
        SgBTransfer transfer = transferRel.getTransfer();
        List<SgBTransferItem> transferItemList = transferRel.getTransferItemList();

        String transferBillNo = transfer.getBillNo();
        // Both the result and at least one result item must exist before anything is written.
        SgPhyOutResult outResult = this.outResultService.getById(outResultId);
        if (outResult == null) {
            throw new BusinessException("出库结果单不存在。outResultId：" + outResultId);
        }
        List<SgPhyOutResultItem> outResultItemList = this.outResultItemService.selectByParent(outResultId);
        if (CollectionUtils.isEmpty(outResultItemList)) {
            throw new BusinessException("出库结果单明细不存在。outResultId：" + outResultId);
        }
        // Gathers the keys returned by receipt creation so the catch block can undo those storage
        // changes if a later step fails.
        List<String> redisBillFtpKeyList = new ArrayList<>();
        try {
            // The result items are keyed by SKU id. A SKU shipped in several items counts once, with
            // the sum of their quantities; the sum goes into a new item, as the items themselves
            // are used again below.
            Map<Long, SgPhyOutResultItem> skuIdOfOutResultItemMap = outResultItemList.stream().collect(Collectors.toMap(SgPhyOutResultItem::getPsSkuId, Function.identity(), (v1, v2) -> {
                // The merge function applies pairwise. For example, items of 3, 5 and 2 for one
                // SKU become 8 and then 10, and a null quantity counts as zero. A merged value
                // holds only the quantity.
                SgPhyOutResultItem sum = new SgPhyOutResultItem();
                sum.setQty(Optional.ofNullable(v1.getQty()).orElse(BigDecimal.ZERO).add(Optional.ofNullable(v2.getQty()).orElse(BigDecimal.ZERO)));
                return sum;
            }));
            //更新调拨单明细
            List<SgBTransferItem> updateTransferItemList = this.transferCommonBiz.getUpdateTransferItemListByOut(transferItemList, skuIdOfOutResultItemMap, userInfo);
            this.transferItemService.updateBatchById(updateTransferItemList);
            //初始化更新调拨单
            SgBTransfer updateTransfer = this.transferCommonBiz.getUpdateTransferByOut(transfer, outResult, userInfo);
            this.transferService.updateById(updateTransfer);
            if (log.isDebugEnabled()) {
                log.debug("{} 调拨单审核出库结果单更新 调拨单单据编号:{}  updateTransfer：{} updateTransferItemList：{}", logPrefix, transferBillNo, JSON.toJSONString(updateTransfer), JSON.toJSONString(updateTransferItemList));
            }
            //新增调拨单出库信息
            SgTransferOutBiz bean = ApplicationContextHelper.getBean(SgTransferOutBiz.class);
            bean.insertTransferOutItem(transferRel, outResult);

            if (log.isDebugEnabled()) {
                log.debug("{} 调拨单审核出库结果单新增出库明细成功 调拨单单据编号:{} ", logPrefix, transferBillNo);
            }
            //查询逻辑仓信息
            Map<Long, SgStore> storeMap = this.transferCommonBiz.getStoreInfoMap(transferRel.getTransfer());
            // The destination store must be known; its isAutoIn decides whether the inbound side
            // is received automatically.
            if (storeMap == null || storeMap.get(transferRel.getTransfer().getCpCDestStoreId()) == null) {
                throw new BusinessException("调拨单的收货逻辑仓信息为空。调拨单编号：" + transferRel.getTransfer().getBillNo() + " 出库结果单编号：" + outResult.getBillNo());
            }
            // The store and warehouse maps are put on transferRel so the receipt, inbound notice
            // and auto-in calls below, which take transferRel, receive them.
            transferRel.setStoreMap(storeMap);
            SgStore destStore = storeMap.get(transferRel.getTransfer().getCpCDestStoreId());
            //判断收货逻辑仓是否自动入库
            boolean isAutoIn = SgYesOrNoEnum.YES.getValue().equals(destStore.getIsAutoIn());
            //查询实体仓信息
            Map<Long, SgWarehouse> warehouseInfoMap = this.transferCommonBiz.getWarehouseInfoMap(transfer);
            if (warehouseInfoMap == null || warehouseInfoMap.isEmpty()) {
                throw new BusinessException("调拨单的实体仓信息为空。调拨单编号:" + transferRel.getTransfer().getBillNo());
            }
            transferRel.setWarehouseMap(warehouseInfoMap);

            //创建-逻辑收货（待审核）
            ApiResponse<SgReceiveBillSaveVo> receiveApiRes = this.transferCommonBiz.createReceiveForOut(outResultItemList, transferRel);
            if (!receiveApiRes.isSuccess()) {
                throw new BusinessException(receiveApiRes.getDesc());
            }
            // Keys are added only after a successful receipt, so a failure before this point
            // leaves nothing to roll back.
            redisBillFtpKeyList.addAll(receiveApiRes.getContent().getRedisBillFtpKeyList());
            if (log.isDebugEnabled()) {
                log.debug("{} 调拨单单据编号:{} 创建逻辑收货单完成", logPrefix, transferBillNo);
            }
            //创建-入库通知单
            ApiResponse<SgBStoInNoticesBillSaveVo> inNoticesApiRes = this.transferInBiz.createInNotices(outResult, outResultItemList, transferRel, isAutoIn);
            if (!inNoticesApiRes.isSuccess()) {
                throw new BusinessException(inNoticesApiRes.getDesc());
            }
            if (log.isDebugEnabled()) {
                log.debug("{} 调拨单单据编号:{} 创建入库通知单完成", logPrefix, transferBillNo);
            }
            //更新调拨单入库通知单信息
            this.transferCommonBiz.updateTransferInNotices(transferRel, inNoticesApiRes);
            // 更新流水入库通知单id
            updateOutEffective(outResultId, inNoticesApiRes);
            InnerLog.addLog(transferRel.getTransfer().getId(),
                    "调拨单-" + TransferBillStatusEnum.getName(updateTransfer.getBillStatus()),
                    "sg_b_transfer", null,
                    TransferBillStatusEnum.AUDITED_ALL_OUT_ALL_IN.getCode().equals(updateTransfer.getBillStatus()) ? "完结" : "更新"
            );
            // Automatic receipt runs last, after the inbound notice exists; a failure rolls back
            // everything done above.
            if (isAutoIn) {
                //是-自动入库
                ApiResponse<Void> autoInApiRes = this.transferAutoOutOrInBiz.autoIn(transferRel, outResult, outResultItemList);
                if (!autoInApiRes.isSuccess()) {
                    throw new BusinessException(autoInApiRes.getDesc());
                }
                if (log.isDebugEnabled()) {
                    log.debug("{} 调拨单单据编号:{} 自动入库完成", logPrefix, transferBillNo);
                }
            }
            return ApiResponse.success();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("SgTransferOutBiz.auditTransferByOutResult 异常:"+e);
            //回滚值list
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * 更新出库流水表入库单id
     *
     * @param outResultId     出库结果单id
     * @param inNoticesApiRes 入库通知单创建结果
     */
    private void updateOutEffective(Long outResultId, ApiResponse<SgBStoInNoticesBillSaveVo> inNoticesApiRes) {

        // A failed inbound notice response leaves the rows unchanged, as does a result with no
        // outbound effective rows.
        if (inNoticesApiRes.isSuccess()) {
            SgBStoInNoticesBillSaveVo content = inNoticesApiRes.getContent();
            Long inNoticesId = content.getId();
            List<SgPhyOutEffective> outEffectiveList = this.sgPhyOutEffectiveService.selectByParent(outResultId);
            if (CollUtil.isEmpty(outEffectiveList)) {
                return;
            }
            // Each update entity holds only the row id and the inbound notice id, plus the base
            // fields set without a user, so no other column of the row is written.
            List<SgPhyOutEffective> updateList = outEffectiveList.stream().map(o -> {
                SgPhyOutEffective sgPhyOutEffective = new SgPhyOutEffective();
                sgPhyOutEffective.setId(o.getId());
                sgPhyOutEffective.setSgBPhyInNoticesId(inNoticesId);
                this.initialService.initialUpdateBaseDaoSystemValue(sgPhyOutEffective);
                return sgPhyOutEffective;
            }).collect(Collectors.toList());
            this.sgPhyOutEffectiveService.updateBatchById(updateList);
        }
    }

    /**
     * 构建-出库通知单主单
     *
     * @param transferRel 调拨单信息（调拨单、调拨单明细项）
     * @param isAutoOut   是否自动出库
     */
    private SgPhyOutNoticesSaveDto buildOutNoticesSaveDto(SgTransferRel transferRel, boolean isAutoOut) {
        SgBTransfer transfer = transferRel.getTransfer();
        Map<Long, SgWarehouse> warehouseMap = transferRel.getWarehouseMap();
        // Both warehouses must be in the map. The origin gives the sending company and the WMS
        // settings, the destination gives the receiving company, and a missing entry fails on
        // first use.
        SgWarehouse origWarehouse = warehouseMap.get(transfer.getCpCPhyOrigWarehouseId());
        SgWarehouse destWarehouse = warehouseMap.get(transfer.getCpCPhyDestWarehouseId());
        SgPhyOutNoticesSaveDto saveDto = new SgPhyOutNoticesSaveDto();
        saveDto.setSourceBillId(transfer.getId());
        saveDto.setSourceBillNo(transfer.getBillNo());
        saveDto.setSourceBillType(SourceBillTypeEnum.TRANSFER.getCode());
        saveDto.setSgWarehouseId(transfer.getCpCPhyOrigWarehouseId());
        saveDto.setSgWarehouseCode(transfer.getCpCPhyOrigWarehouseEcode());
        saveDto.setSgWarehouseName(transfer.getCpCPhyOrigWarehouseEname());
        saveDto.setMdmBelongCompany(origWarehouse.getMdmBelongCompany());
        saveDto.setMdmBelongCompanyId(origWarehouse.getMdmBelongCompanyId());
        saveDto.setRemark(transfer.getRemark());
        saveDto.setLogisticsId(transfer.getCpCLogisticsId());
        saveDto.setLogisticsCode(transfer.getCpCLogisticsEcode());
        saveDto.setLogisticsName(transfer.getCpCLogisticsEname());
        saveDto.setLogisticNumber(transfer.getTransWayNo());
        saveDto.setReceiverName(transfer.getReceiverName());
        saveDto.setReceiverMobile(transfer.getReceiverMobile());
        saveDto.setReceiverPhone(transfer.getReceiverPhone());
        saveDto.setRegionProvinceId(transfer.getReceiverProvinceId());
        saveDto.setRegionProvinceCode(transfer.getReceiverProvinceEcode());
        saveDto.setRegionProvinceName(transfer.getReceiverProvinceEname());
        saveDto.setRegionCityId(transfer.getReceiverCityId());
        saveDto.setRegionCityCode(transfer.getReceiverCityEcode());
        saveDto.setRegionCityName(transfer.getReceiverCityEname());
        saveDto.setRegionAreaId(transfer.getReceiverDistrictId());
        saveDto.setRegionAreaCode(transfer.getReceiverDistrictEcode());
        saveDto.setRegionAreaName(transfer.getReceiverDistrictEname());
        saveDto.setReceiverAddress(transfer.getReceiverAddress());
        saveDto.setReceiverZip(transfer.getReceiverZip());
        // Transfer notices are always of the LARGE_GOODS out type, and the consignee is the
        // destination physical warehouse.
        saveDto.setOutType(OutEnum.OutTypeEnum.LARGE_GOODS.getValue());
        saveDto.setConsigneeCode(transfer.getCpCPhyDestWarehouseEcode());
        saveDto.setConsigneeName(transfer.getCpCPhyDestWarehouseEname());
        saveDto.setDestWarehouseId(transfer.getCpCPhyDestWarehouseId());
        saveDto.setDestWarehouseCode(transfer.getCpCPhyDestWarehouseEcode());
        saveDto.setDestWarehouseName(transfer.getCpCPhyDestWarehouseEname());
        saveDto.setDestMdmBelongCompany(destWarehouse.getMdmBelongCompany());
        saveDto.setDestMdmBelongCompanyId(destWarehouse.getMdmBelongCompanyId());
        // An auto-out notice bypasses third-party handling. The generated note is appended to any
        // existing remark with "^^^", e.g. "urgent^^^调拨单自动出库通知单不需要WMS…", or stands alone when the
        // remark is empty.
        if (isAutoOut) {
            String msg = MessageFormat.format("调拨单自动出库通知单不需要WMS。调拨单编号：{0} 发货实体仓库：{1} 发货逻辑仓：{2}", transfer.getBillNo(),
                    transfer.getCpCPhyOrigWarehouseEname(), transfer.getCpCOrigStoreEname()
            );
            if (StringUtils.isNotEmpty(saveDto.getRemark())) {
                msg = saveDto.getRemark() + "^^^" + msg;
            }
            saveDto.setRemark(msg);
            saveDto.setIsPassThirdParty(SgYesOrNoEnum.NO.getValue());
        } else {
            // Otherwise the origin warehouse's WMS control flag decides third-party handling and
            // is treated as 0 when null. The third-party type defaults to "2" when the warehouse
            // has no call type.
            int wmsControlWarehouse = (origWarehouse.getWmsControlWarehouse() == null) ? 0 : origWarehouse.getWmsControlWarehouse();
            saveDto.setIsPassThirdParty(wmsControlWarehouse);
            String thirdPartyType = "2";
            if (origWarehouse.getCallType() != null) {
                thirdPartyType = origWarehouse.getCallType().toString();
            }
            saveDto.setThirdPartyType(thirdPartyType);
            saveDto.setGoodsOwner(origWarehouse.getOwnerCode());
        }
        return saveDto;
    }

    /**
     * 构建-调拨出库通知单明细
     *
     * @param transferRel 调拨单信息（调拨单、调拨单明细项）
     */
    private List<SgPhyOutNoticesItemSaveDto> buildOutNoticesItemSaveDtoList(SgTransferRel transferRel) {
        List<SgBTransferItem> transferItemList = transferRel.getTransferItemList();
        List<SgPhyOutNoticesItemSaveDto> outNoticesItemSaveDtoList = new ArrayList<>();
        // Distinct SKU ids allow one product lookup for all items, even when several items share a
        // SKU.
        List<Long> skuIdList = transferItemList.stream().map(SgBTransferItem::getPsCSkuId).distinct().collect(Collectors.toList());
        Map<Long, QueryInteriorSkuVO> skuMap = this.psAdapter.getSkuInfoMap(skuIdList);
        // Only a null map aborts. An item whose SKU is absent from the map keeps the transfer's
        // list price and gets no cost, supply or out price.
        if (skuMap == null) {
            throw new BusinessException("未查询到SKU信息。skuIdList：" + skuIdList);
        }
        for (SgBTransferItem transferItem : transferItemList) {
            QueryInteriorSkuVO skuVO = skuMap.get(transferItem.getPsCSkuId());
            SgPhyOutNoticesItemSaveDto outNoticesItemSaveDto = new SgPhyOutNoticesItemSaveDto();
            outNoticesItemSaveDto.setSourceBillItemId(transferItem.getId());
            outNoticesItemSaveDto.setQty(transferItem.getQty());
            outNoticesItemSaveDto.setQtyDiff(transferItem.getQtyDiff());
            // Nothing has shipped when the notice is created, so the shipped quantity starts at
            // zero while the planned and difference quantities come from the transfer item.
            outNoticesItemSaveDto.setQtyOut(BigDecimal.ZERO);
            outNoticesItemSaveDto.setPsSkuId(transferItem.getPsCSkuId());
            outNoticesItemSaveDto.setPsSkuCode(transferItem.getPsCSkuEcode());
            outNoticesItemSaveDto.setPsProCode(transferItem.getPsCProEcode());
            outNoticesItemSaveDto.setPsProName(transferItem.getPsCProEname());
            outNoticesItemSaveDto.setPsProId(transferItem.getPsCProId());
            outNoticesItemSaveDto.setPsSpec1Id(transferItem.getPsCSpec1Id());
            outNoticesItemSaveDto.setPsSpec1Code(transferItem.getPsCSpec1Ecode());
            outNoticesItemSaveDto.setPsSpec1Name(transferItem.getPsCSpec1Ename());
            outNoticesItemSaveDto.setPsBrandId(transferItem.getPsCBrandId());
            outNoticesItemSaveDto.setPsBrandCode(transferItem.getPsCBrandCode());
            outNoticesItemSaveDto.setPsBrandName(transferItem.getPsCBrandName());
            outNoticesItemSaveDto.setPriceList(transferItem.getPriceList());
            if (skuVO != null) {
                outNoticesItemSaveDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode());
                outNoticesItemSaveDto.setPsProClassify(skuVO.getClassify());
                // When product data is found, its counter price replaces the transfer item's list
                // price and also sets the supply and out prices.
                outNoticesItemSaveDto.setPriceList(skuVO.getCounterPrice());
                outNoticesItemSaveDto.setPriceCost(skuVO.getCostPrice());
                outNoticesItemSaveDto.setPriceSupply(skuVO.getCounterPrice());
                outNoticesItemSaveDto.setPriceOut(skuVO.getCounterPrice());
                // Cost amount is out price times quantity, e.g. 12.50 × 4 = 50.00; it needs a
                // non-null counter price and item quantity.
                outNoticesItemSaveDto.setAmtCost(outNoticesItemSaveDto.getPriceOut().multiply(outNoticesItemSaveDto.getQty()));
            }
            outNoticesItemSaveDtoList.add(outNoticesItemSaveDto);
        }
        return outNoticesItemSaveDtoList;
    }

}
