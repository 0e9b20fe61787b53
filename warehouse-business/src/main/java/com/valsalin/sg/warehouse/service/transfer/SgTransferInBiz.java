/*
 * Drives the inbound half of a stock transfer: it turns a transfer's outbound result into an
 * inbound notice bill, then an inbound result bill built from that notice, and confirms or audits
 * those results. It also closes a transfer by hand and writes an audited inbound result back onto
 * the transfer and its items. createInNotices must run before createInResult, because
 * createInResult finds the notice by the source id, number and TRANSFER type that createInNotices
 * stores on it. Each public method runs in a Spring transaction that rolls back on any Exception.
 * The class holds no mutable state of its own, only injected collaborators.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InTypeEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillCompleteVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferInItem;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgBTransferInItemService;
import com.valsalin.sg.warehouse.service.SgBTransferItemService;
import com.valsalin.sg.warehouse.service.SgBTransferService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesSaveBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInResultAuditBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInResultSaveBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInResultConfrimBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesCompleteBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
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
 * @Desc: 调拨单入库相关
 */
@Service
public class SgTransferInBiz {
    /**
     * Debug output below is guarded by isDebugEnabled, so the JSON serialisation of request and
     * response objects is only paid for when debug logging is on.
     */
    private static final Logger log = LoggerFactory.getLogger(SgTransferInBiz.class);
    /**
     * Supplies the primary key for each new transfer-in record written by insertTransferInItem.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private SgBPhyInResultSaveBiz inResultSaveBiz;
    @Resource
    private SgBPhyInResultService inResultService;
    @Resource
    private SgBPhyInResultItemService inResultItemService;
    @Resource
    private SgBPhyInNoticesService inNoticesService;
    @Resource
    private SgBPhyInNoticesItemService inNoticesItemService;
    @Resource
    private SgBPhyInResultAuditBiz inResultAuditBiz;
    @Resource
    private SgBTransferInItemService transferInItemService;
    /**
     * Loads the transfer together with its items, warehouses and operator, and computes the
     * transfer and item updates for an inbound result.
     */
    @Resource
    private SgTransferCommonBiz transferCommonBiz;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private SgBTransferService transferService;
    @Resource
    private SgBTransferItemService transferItemService;
    @Resource
    private SgPhyInResultConfrimBiz inResultConfirmBiz;
    @Resource
    private SgBPhyInNoticesSaveBiz inNoticesSaveBiz;
    /**
     * Resolves sku details in one batch so each notice line can take the product system's WMS
     * third-party code.
     */
    @Resource
    private PsAdapter psAdapter;
    @Resource
    private SgPhyOutNoticesCompleteBiz outNoticesCompleteBiz;
    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private SgSendService sgSendService;

    /**
     * 创建入库通知单
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgBStoInNoticesBillSaveVo> createInNotices(SgPhyOutResult outResult, List<SgPhyOutResultItem> outResultItemList, SgTransferRel transferRel, boolean isAutoIn) {
        // Element 0 of a fresh exception's stack trace is this method, so the prefix reads as the
        // class name plus "createInNotices".
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();

        SgBTransfer transfer = transferRel.getTransfer();
        // The map must contain both the origin and the destination warehouse of the transfer;
        // buildInNoticesSaveDto reads owner, contact and company fields from both without a null
        // check.
        Map<Long, SgWarehouse> warehouseMap = transferRel.getWarehouseMap();
        SgBPhyInNoticesBillSaveDto inNoticesBillSaveDto = new SgBPhyInNoticesBillSaveDto();
        // The header comes from the outbound result and transfer, and the lines come from the
        // outbound result lines, one notice line per outbound line.
        inNoticesBillSaveDto.setMain(this.buildInNoticesSaveDto(outResult, transfer, isAutoIn, warehouseMap));
        inNoticesBillSaveDto.setItemList(this.buildInNoticesItemSaveDtoList(outResultItemList, transferRel));
        if (log.isDebugEnabled()) {
            log.debug("{} 新增入库通知单参数:{}", logPrefix, JSON.toJSONString(inNoticesBillSaveDto));
        }
        // The saved response is returned as is; a failed response is not turned into an exception
        // here, so the caller has to check it.
        ApiResponse<SgBStoInNoticesBillSaveVo> inNoticesApiRes = inNoticesSaveBiz.saveInNotices(inNoticesBillSaveDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 新增入库通知单返回值:{}", logPrefix, JSON.toJSONString(inNoticesApiRes));
        }
        return inNoticesApiRes;
    }

    // ==================================================================== 创建入库通知小单(组装数据) ================================================================

    /**
     * 组装入库通知单入参数据 - 主
     */
    private SgBPhyInNoticesSaveDto buildInNoticesSaveDto(SgPhyOutResult outResult, SgBTransfer transfer, boolean isAutoIn, Map<Long, SgWarehouse> warehouseMap) {
        // 原仓库/目标仓库
        SgWarehouse origWarehouse = warehouseMap.get(transfer.getCpCPhyOrigWarehouseId());
        SgWarehouse destWarehouse = warehouseMap.get(transfer.getCpCPhyDestWarehouseId());
        // 入库通知单参数
        SgBPhyInNoticesSaveDto saveDto = new SgBPhyInNoticesSaveDto();
        // Linking back to the outbound result and to the transfer as source lets createInResult
        // later find this notice by transfer id, bill number and TRANSFER type.
        saveDto.setOutResultBillId(outResult.getId());
        saveDto.setSourceBillId(transfer.getId());
        saveDto.setSourceBillNo(transfer.getBillNo());
        saveDto.setSourceBillType(SourceBillTypeEnum.TRANSFER.getCode());
        // Goods are received into the destination physical warehouse, while the goods owner is
        // first taken from the origin warehouse.
        saveDto.setCpCPhyWarehouseId(transfer.getCpCPhyDestWarehouseId());
        saveDto.setCpCPhyWarehouseEcode(transfer.getCpCPhyDestWarehouseEcode());
        saveDto.setCpCPhyWarehouseEname(transfer.getCpCPhyDestWarehouseEname());
        saveDto.setGoodsOwner(origWarehouse.getOwnerCode());
        saveDto.setGoodsOwnerCode(origWarehouse.getOwnerCode());
        // The owning company comes from the destination warehouse, since that is the side
        // receiving the stock.
        saveDto.setMdmBelongCompany(destWarehouse.getMdmBelongCompany());
        saveDto.setMdmBelongCompanyId(destWarehouse.getMdmBelongCompanyId());
        saveDto.setRemark(transfer.getRemark());
        // 物流
        saveDto.setCpCLogisticsId(transfer.getCpCLogisticsId());
        saveDto.setCpCLogisticsEcode(transfer.getCpCLogisticsEcode());
        saveDto.setCpCLogisticsEname(transfer.getCpCLogisticsEname());
        // 发货
        saveDto.setSendName(origWarehouse.getContactName());
        saveDto.setSendMobile(origWarehouse.getMobilePhoneNum());
        saveDto.setSendPhone(origWarehouse.getPhoneNum());
        saveDto.setSendAddress(origWarehouse.getSendAddress());
        saveDto.setSendZip(origWarehouse.getSellerZip());
        // 收货地址
        saveDto.setCpCRegionProvinceId(transfer.getReceiverProvinceId());
        saveDto.setCpCRegionProvinceEcode(transfer.getReceiverProvinceEcode());
        saveDto.setCpCRegionProvinceEname(transfer.getReceiverProvinceEname());
        saveDto.setCpCRegionCityId(transfer.getReceiverCityId());
        saveDto.setCpCRegionCityEcode(transfer.getReceiverCityEcode());
        saveDto.setCpCRegionCityEname(transfer.getReceiverCityEname());
        saveDto.setCpCRegionAreaId(transfer.getReceiverDistrictId());
        saveDto.setCpCRegionAreaEcode(transfer.getReceiverDistrictEcode());
        saveDto.setCpCRegionAreaEname(transfer.getReceiverDistrictEname());
        saveDto.setSendAddress(origWarehouse.getSendAddress());
        saveDto.setSendZip(origWarehouse.getSellerZip());
        saveDto.setInType(InTypeEnum.LARGE_GOODS.getCode());
        // The WMS bill number and tracking number of the outbound shipment are carried over so the
        // inbound side can be matched to it.
        saveDto.setWmsBillNo(outResult.getWmsBillNo());
        saveDto.setLogisticNumber(outResult.getLogisticNumber());
        // An automatic inbound skips the WMS: an explanatory note is appended to any existing
        // remark with a "^^^" separator, and the goods owner stays the origin warehouse's owner.
        if (isAutoIn) {
            String msg = MessageFormat.format("调拨单自动入库通知单不需要WMS。调拨单编号：{0} 收货实体仓库：{1} 收货逻辑仓：{2}",
                    transfer.getBillNo(), transfer.getCpCPhyDestWarehouseEname(), transfer.getCpCDestStoreEname());
            if (StringUtils.isNotEmpty(saveDto.getRemark())) {
                msg = saveDto.getRemark() + "^^^" + msg;
            }
            saveDto.setRemark(msg);
            saveDto.setIsPassWms(SgYesOrNoEnum.NO.getValue());
        } else {
            // Otherwise the destination warehouse's WMS-control flag decides whether the notice
            // passes through the WMS; a null flag counts as 0. The goods owner is then replaced
            // with the destination warehouse's owner, while goodsOwnerCode keeps the origin owner.
            int wmsControlWarehouse = destWarehouse.getWmsControlWarehouse() == null ? 0 : destWarehouse.getWmsControlWarehouse();
            saveDto.setIsPassWms(wmsControlWarehouse);
            saveDto.setGoodsOwner(destWarehouse.getOwnerCode());
        }
        return saveDto;
    }

    /**
     * 组装入库通知单入参数据 - 明细
     */
    private List<SgBPhyInNoticesItemSaveDto> buildInNoticesItemSaveDtoList(List<SgPhyOutResultItem> outResultItemList, SgTransferRel transferRel) {
        List<SgBPhyInNoticesItemSaveDto> inNoticesItemSaveDtoList = new ArrayList<>();
        // Duplicate sku ids are removed before the lookup so each sku is queried once.
        List<Long> skuIdList = outResultItemList.stream().map(SgPhyOutResultItem::getPsSkuId).distinct().collect(Collectors.toList());
        Map<Long, QueryInteriorSkuVO> skuMap = psAdapter.getSkuInfoMap(skuIdList);
        // Only a null map aborts the build. A sku missing from a non-null map is tolerated, and
        // that line keeps the WMS code from the outbound line.
        if (skuMap == null) {
            throw new BusinessException("未查询到SKU信息。skuIdList：" + skuIdList);
        }
        for (SgPhyOutResultItem outResultItem : outResultItemList) {
            QueryInteriorSkuVO skuVO = skuMap.get(outResultItem.getPsSkuId());
            SgBPhyInNoticesItemSaveDto inNoticesItemSaveDto = new SgBPhyInNoticesItemSaveDto();
            inNoticesItemSaveDto.setSourceBillItemId(outResultItem.getId());
            // A new notice line expects the full outbound quantity. Nothing has been received yet,
            // so qtyIn is zero and qtyDiff equals qty; for example 5 shipped gives qty 5, qtyDiff
            // 5, qtyIn 0.
            inNoticesItemSaveDto.setQty(outResultItem.getQty());
            inNoticesItemSaveDto.setQtyDiff(outResultItem.getQty());
            inNoticesItemSaveDto.setQtyIn(BigDecimal.ZERO);
            // sku
            inNoticesItemSaveDto.setPsCSkuId(outResultItem.getPsSkuId());
            inNoticesItemSaveDto.setPsCSkuEcode(outResultItem.getPsSkuCode());
            inNoticesItemSaveDto.setPsCProEcode(outResultItem.getPsProCode());
            inNoticesItemSaveDto.setPsCProEname(outResultItem.getPsProName());
            inNoticesItemSaveDto.setPsCProId(outResultItem.getPsProId());
            inNoticesItemSaveDto.setPsCSpec1Id(outResultItem.getPsSpec1Id());
            inNoticesItemSaveDto.setPsCSpec1Ecode(outResultItem.getPsSpec1Code());
            inNoticesItemSaveDto.setPsCSpec1Ename(outResultItem.getPsSpec1Name());
            inNoticesItemSaveDto.setPsCBrandId(outResultItem.getPsBrandId());
            inNoticesItemSaveDto.setPsCBrandName(outResultItem.getPsBrandName());
            inNoticesItemSaveDto.setPriceList(outResultItem.getPriceList());
            inNoticesItemSaveDto.setClassifyCode(outResultItem.getPsProClassify());
            inNoticesItemSaveDto.setBarCode(outResultItem.getBarCode());
            // The outbound line's WMS code is the fallback. When the product lookup returned the
            // sku, its WMS third-platform code replaces it.
            inNoticesItemSaveDto.setWmsThirdCode(outResultItem.getWmsThirdCode());
            if (skuVO != null) {
                inNoticesItemSaveDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode());
            }
            inNoticesItemSaveDtoList.add(inNoticesItemSaveDto);
        }
        return inNoticesItemSaveDtoList;
    }

    // ====================================================================  入库结果单(组装数据) ================================================================

    /**
     * 创建入库结果单 - 主动创建入库结果单
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgBStoInResultBillSaveVo> createInResult(SgTransferRel transferRel, SgPhyOutResult outResult, List<SgPhyOutResultItem> outResultItemList) {
        // Same method-name prefix technique as in createInNotices, here yielding "createInResult".
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();

        SgBTransfer transfer = transferRel.getTransfer();
        // Finds the notice that createInNotices saved for this transfer. Both a missing notice and
        // a notice without lines raise BusinessException, which rolls the transaction back.
        SgBPhyInNotices inNotices = inNoticesService.selectBySource(transfer.getId(), transfer.getBillNo(), SourceBillTypeEnum.TRANSFER.getCode());
        if (inNotices == null) {
            throw new BusinessException("创建入库结果单时，查询入库通知单不存在");
        }
        List<SgBPhyInNoticesItem> inNoticesItemList = inNoticesItemService.selectByParent(inNotices.getId());
        if (CollectionUtils.isEmpty(inNoticesItemList)) {
            throw new BusinessException("创建入库结果单时，查询入库通知单明细不存在");
        }
        // 组装入库结果单参数
        SgBPhyInResultBillSaveDto savePageDto = new SgBPhyInResultBillSaveDto();
        // The result header is copied from the notice, and the result lines come from the notice
        // lines, filled with quantities taken from the outbound result lines by sku.
        savePageDto.setMain(this.buildSgBPhyInResultSaveDto(inNotices, outResult));
        savePageDto.setItemList(this.buildInResultItemSaveDtoList(inNoticesItemList, outResultItemList));
        if (log.isDebugEnabled()) {
            log.debug("{} 新增入库结果单参数:{}", logPrefix, JSON.toJSONString(savePageDto));
        }
        // Like createInNotices, the response is handed back unchecked for the caller to inspect.
        ApiResponse<SgBStoInResultBillSaveVo> inResultApiRes = inResultSaveBiz.saveInResult(savePageDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 新增入库结果单返回值:{}", logPrefix, JSON.toJSONString(inResultApiRes));
        }
        return inResultApiRes;
    }

    /**
     * 自动确认入库结果单 - 自动确认入库结果单
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> autoConfirmInResult(Long inResultId) {
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        // The confirm service takes a basic id-only DTO, so only the result id is set.
        SgBasicDeleteDto basicDeleteDto = new SgBasicDeleteDto();
        basicDeleteDto.setId(inResultId);
        if (log.isDebugEnabled()) {
            log.debug("{} 自动确认入库结果单参数:{}", logPrefix, JSON.toJSONString(basicDeleteDto));
        }
        // The confirmation outcome is returned without inspection; a failure response does not
        // roll back this transaction unless the called service throws.
        ApiResponse<Void> confirmInResultApiRes = inResultConfirmBiz.confrimInResult(basicDeleteDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 自动确认入库结果单返回值:{}", logPrefix, JSON.toJSONString(confirmInResultApiRes));
        }
        return confirmInResultApiRes;
    }

    /**
     * 审核入库结果单 - 审核入库结果单
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> auditInResult(SgTransferRel transferRel, Long inResultId) {
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        // 组装审核入库结果单参数
        SgBPhyInResultBillAuditDto auditDto = new SgBPhyInResultBillAuditDto();
        auditDto.setId(inResultId);
        if (log.isDebugEnabled()) {
            log.debug("{} 审核入库结果单参数:{}", logPrefix, JSON.toJSONString(auditDto));
        }
        // The audit response is returned as is, so success has to be checked by the caller.
        ApiResponse<Void> outResultAuditApiRes = inResultAuditBiz.aduitOrSaveSgResultBill(auditDto);
        if (log.isDebugEnabled()) {
            log.debug("{} 审核入结果单返回值:{}", logPrefix, JSON.toJSONString(outResultAuditApiRes));
        }
        return outResultAuditApiRes;
    }

    /**
     * 调拨单完成(入库通知单-手工完成)
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> completeTransferByInNotices(Long transferId, Long serviceNode, BizOperatorInfo userInfo) {
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单完成(入库通知单-手工完成)开始 调拨单ID：{}", logPrefix, transferId);
        }

        // The relation bundle supplies the transfer's bill number, which is needed for the
        // outbound notice and logical send lookups below.
        SgTransferRel transferRel = transferCommonBiz.selectSgTransferRel(transferId, serviceNode, userInfo);
        SgBTransfer transfer = transferRel.getTransfer();
        String transferBillNo = transfer.getBillNo();
        // 修改调拨单单据状态-入库状态
        SgBTransfer updateTransfer = new SgBTransfer();
        updateTransfer.setId(transferId);
        updateTransfer.setBillStatus(TransferBillStatusEnum.AUDITED_ALL_OUT_ALL_IN.getCode());
        updateTransfer.setInDate(new Date());
        // Fills the operator and update-time system fields from userInfo before the update is
        // written.
        initialService.initialUpdateBaseDaoSystemValue(updateTransfer, userInfo);
        transferService.updateById(updateTransfer);
        if (log.isDebugEnabled()) {
            log.debug("{} 调拨单完成(入库通知单-手工完成)更新 调拨单单据编号:{}  updateTransfer：{}", logPrefix, transferBillNo, JSON.toJSONString(updateTransfer));
        }
        // 查询调拨单对应的出库通知单
        SgPhyOutNotices outNotices = sgPhyOutNoticesService.getOutNotices(transferId, transferBillNo, SourceBillTypeEnum.TRANSFER.getCode());
        SgSend send = sgSendService.selectEffectiveSend(transferId, transferBillNo, null, SourceBillTypeEnum.TRANSFER.getCode());
        if (outNotices == null) {
            throw new BusinessException("出库通知单不存在。调拨单据编号：" + transferRel.getTransfer().getBillNo());
        }
        if (send == null) {
            throw new BusinessException("逻辑发货单不存在。调拨单据编号：" + transferRel.getTransfer().getBillNo());
        }
        // 发货单部分发货时，完成出库通知单
        if (SgBizEnum.SendBillStatus.PART_SEND.getValue().equals(send.getBillStatus())) {
            ApiResponse<SgPhyOutNoticesBillCompleteVo> outNoticesCompleteApi = outNoticesCompleteBiz.singleCompleteOutNotices(serviceNode, outNotices, send, userInfo, false);
            // A failed completion response is turned into an exception, so the transfer status
            // change rolls back together with it.
            if (!outNoticesCompleteApi.isSuccess()) {
                throw new BusinessException(outNoticesCompleteApi.getDesc() + " 调拨单据编号：" + transferRel.getTransfer().getBillNo());
            }
        }
        return ApiResponse.success();
    }

    // ==================================================================== 回写入库数据开始 ===============================================================
    /**
     * 回写（回退）- 调拨单入库
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public void auditTransferByInResult(Long transferId, Long serviceNode, BizOperatorInfo userInfo, Long inResultId) {
        // The transfer items from the relation are the lines whose inbound quantities get updated
        // below.
        SgTransferRel transferRel = transferCommonBiz.selectSgTransferRel(transferId, serviceNode, userInfo);
        SgBTransfer transfer = transferRel.getTransfer();
        List<SgBTransferItem> transferItemList = transferRel.getTransferItemList();
        // 查询人库结果单
        SgBPhyInResult inResult = inResultService.getById(inResultId);
        if (inResult == null) {
            // The inbound result and at least one of its lines must exist before anything is
            // written back.
            throw new BusinessException("入库结果单不存在。outResultId：" + inResultId);
        }
        List<SgBPhyInResultItem> inResultItemList = inResultItemService.selectByParent(inResultId);
        if (CollectionUtils.isEmpty(inResultItemList)) {
            throw new BusinessException("入库结果单明细不存在。outResultId：" + inResultId);
        }
        // Keys the result lines by sku for the item update. Each sku may appear on only one result
        // line; a duplicate makes Collectors.toMap throw IllegalStateException, which rolls back
        // the transaction.
        Map<Long, SgBPhyInResultItem> skuIdOfOutResultItemMap = inResultItemList.stream().collect(Collectors.toMap(SgBPhyInResultItem::getPsCSkuId, Function.identity()));
        // 更新调拨单明细-入库数量
        List<SgBTransferItem> updateTransferItemList = transferCommonBiz.getUpdateTransferItemListByIn(transferItemList, skuIdOfOutResultItemMap, userInfo);
        transferItemService.updateBatchById(updateTransferItemList);
        // 更新调拨单
        SgBTransfer updateTransfer = transferCommonBiz.getUpdateTransferByIn(transfer, inResult, userInfo);
        transferService.updateById(updateTransfer);
        InnerLog.addLog(transferRel.getTransfer().getId(), "调拨单-" + TransferBillStatusEnum.getName(updateTransfer.getBillStatus()), "sg_b_transfer", null, "更新");
        // 生成调拨入库单（经代理调用）
        SgTransferInBiz bean = ApplicationContextHelper.getBean(SgTransferInBiz.class);
        bean.insertTransferInItem(transferRel, inResult);
    }

    /**
     * 生成调拨入库单
     */
    @Transactional(rollbackFor = Exception.class)
    public void insertTransferInItem(SgTransferRel transferRel, SgBPhyInResult inResult) {
        SgBTransfer transfer = transferRel.getTransfer();
        // 生成调发入库单
        Long id = idSequenceGenerator.generateId(SgBTransferInItem.class);
        SgBTransferInItem transferInItem = new SgBTransferInItem();
        transferInItem.setId(id);
        transferInItem.setSgBTransferId(transfer.getId());
        transferInItem.setSgBPhyInResultId(inResult.getId());
        transferInItem.setSgBPhyInResultBillNo(inResult.getBillNo());
        // Status and audit fields are snapshotted from the inbound result as it was loaded by the
        // caller.
        transferInItem.setSgBPhyInResultBillStatus(inResult.getBillStatus());
        transferInItem.setAuditTime(inResult.getAuditTime());
        transferInItem.setAuditUserId(inResult.getAuditUserId());
        transferInItem.setAuditUserName(inResult.getAuditUserName());
        transferInItem.setTotQty(transfer.getTotQty());
        transferInItem.setTotQtyIn(inResult.getTotQtyIn());
        // The shortfall is the transfer's total quantity minus this result's received total; for
        // example 10 planned and 8 received gives 2.
        transferInItem.setTotQtyDiff(transferInItem.getTotQty().subtract(transferInItem.getTotQtyIn()));
        // When the relation carries an operator, the system fields are filled from that user;
        // otherwise the service's own overload is used.
        if (transferRel.getUserInfo() != null) {
            initialService.initialUpdateBaseDaoSystemValue(transferInItem, transferRel.getUserInfo());
        } else {
            initialService.initialUpdateBaseDaoSystemValue(transferInItem);
        }
        transferInItemService.save(transferInItem);
    }
    // ==================================================================== 构造数据开始 ===============================================================

    /**
     * 构造入库结果单保存数据-主
     */
    private SgBPhyInResultSaveDto buildSgBPhyInResultSaveDto(SgBPhyInNotices inNotices, SgPhyOutResult outResult) {
        SgBPhyInResultSaveDto saveDto = new SgBPhyInResultSaveDto();
        // Copies matching properties from the notice; the notice's bill number and status are then
        // cleared so the result does not carry them.
        BeanUtils.copyProperties(inNotices, saveDto);
        saveDto.setBillNo(null);
        saveDto.setBillStatus(null);
        // The received total is set to the outbound result's total shipped quantity, treating
        // everything shipped as received.
        saveDto.setTotQtyIn(outResult.getTotQtyOut());
        saveDto.setSgBPhyInNoticesId(inNotices.getId());
        saveDto.setSgBPhyInNoticesNo(inNotices.getBillNo());
        return saveDto;
    }

    /**
     * 构造入库结果单保存数据-明细
     */
    private List<SgBPhyInResultItemSaveDto> buildInResultItemSaveDtoList(List<SgBPhyInNoticesItem> inNoticesItemList, List<SgPhyOutResultItem> outResultItemList) {
        List<SgBPhyInResultItemSaveDto> inResultItemList = new ArrayList<>(inNoticesItemList.size());
        // key: skuId
        Map<Long, BigDecimal> skuIdOfOutQty = outResultItemList.stream().collect(Collectors.toMap(SgPhyOutResultItem::getPsSkuId, SgPhyOutResultItem::getQty, (v1, v2) -> v1.add(v2)));
        for (SgBPhyInNoticesItem noticesItem : inNoticesItemList) {
            SgBPhyInResultItemSaveDto item = new SgBPhyInResultItemSaveDto();
            BeanUtils.copyProperties(noticesItem, item);
            // id阻隔，重新生成
            item.setId(null);
            item.setSourceBillItemId(noticesItem.getSourceBillItemId());
            // The result line keeps the notice's source line id and records which notice line it
            // came from.
            item.setSgBPhyInNoticesItemId(noticesItem.getId());
            // Only the first notices item carrying this sku takes the full summed quantity; later
            // ones get zero. A sku with no out line gets zero, not null.
            BigDecimal outQty = skuIdOfOutQty.remove(noticesItem.getPsCSkuId());
            BigDecimal inQty = BigDecimal.ZERO;
            if (outQty != null) {
                inQty = outQty;
            }
            // Each notice line yields exactly one result line, so the result has as many lines as
            // the notice.
            item.setQtyIn(inQty);
            inResultItemList.add(item);
        }
        return inResultItemList;
    }

}
