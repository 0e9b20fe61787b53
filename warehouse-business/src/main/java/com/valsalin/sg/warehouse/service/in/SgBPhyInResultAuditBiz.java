/*
 * Audits or saves inbound result bills and carries an audit through to every document and store it
 * affects. The batch entry point validates all requested bills, then for each bill takes a Redis
 * lock, reloads and rechecks it, and calls the transactional single-bill method through the Spring
 * bean. That method recomputes item costs, exchange rates and settlement amounts, then either
 * stores the totals (save) or runs writeBack. writeBack writes back the inbound notice, submits
 * the receive bill, marks the bill checked, writes back other-in or transfer sources, updates
 * physical stock and publishes a result message. Redis bill keys returned by the stock services
 * are gathered into lists that the single-bill catch block uses to undo Redis stock changes
 * alongside the database rollback.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyExchangeRateVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemRespVO;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageBatchUpdateVo;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.WarehouseTypeEnum;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemQueryDTO;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemReqDTO;
import com.valsalin.sg.basic.model.dto.SgPhyStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.adapter.common.FcAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.business.SgPhyStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.business.SgStorageEffectiveRollBackBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSubmitVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSubmitDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSubmitDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveSubmitDto;
import com.valsalin.sg.store.service.business.receive.SgReceiveSubmitBiz;
import com.valsalin.sg.warehouse.api.model.vo.ResultEffectiveMqVo;
import com.valsalin.sg.warehouse.api.model.vo.ResultItemMqBackVo;
import com.valsalin.sg.warehouse.api.model.vo.ResultMqBackVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBPhyInNoticesWritebackVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResulItemSumVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDBVo;
import com.valsalin.sg.warehouse.model.dto.ForeignInfoDTO;
import com.valsalin.sg.warehouse.model.dto.SaleReturnInCostDTO;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillWritebackDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemWritebackDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustSyncTask;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyInEffective;
import com.valsalin.sg.warehouse.model.entity.SgResultToThird;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgPhyInEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgResultToThirdService;
import com.valsalin.sg.warehouse.service.cost.adjust.SgBPhyCostAdjustSyncTaskBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherAuditedBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferInBiz;
import com.valsalin.sg.warehouse.service.utils.SgHelper;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * baiscCheck, called from checkParams without being declared here, is inherited from
 * SgBasicCheckBiz, as are any other shared checks this service relies on.
 */
@Service
public class SgBPhyInResultAuditBiz extends SgBasicCheckBiz {
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(SgBPhyInResultAuditBiz.class);
    /**
     * Fills the system audit columns (modifier, modify time and similar) on entities before they
     * are inserted or updated, using the operator carried on the audit dto.
     */
    @Resource
    BaseDaoInitialService initialService;

    /**
     * Used only by saveSgInResultToThird to give each new third-party sync row its primary key.
     */
    @Resource
    IdSequenceGenerator idSequenceGenerator;
    @Resource
    SgBPhyInResultService phyInResultService;
    @Resource
    SgBPhyInResultItemService phyInResultItemService;
    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;
    /**
     * Performs the notice writeback in writeBack and also rebuilds a writeback view from current
     * notice data in compensateUpdateSgReceive without writing anything back.
     */
    @Resource
    SgBPhyInNoticesWritebackBiz phyInNoticesWritebackBiz;
    @Resource
    SgReceiveSubmitBiz sgReceiveSubmitBiz;
    @Resource
    SgBPhyInOtherAuditedBiz phyInOtherAuditedBiz;
    @Resource
    SgBPhyInNoticesService phyInNoticesService;
    /**
     * Applies the stock change for an audited bill; its response carries Redis bill keys that must
     * be added to the rollback list.
     */
    @Resource
    SgPhyStorageRedisBillUpdateBiz phyStorageRedisBillUpdateBiz;
    /**
     * Undoes Redis stock changes listed by key in the single-bill catch block; the effective-dated
     * variant below handles batch-code keys.
     */
    @Resource
    SgStorageRollBackBiz sgStorageRollBackBiz;
    @Resource
    MqProducerHelper mqProducerHelper;
    /**
     * Both this field and sgResultMqConfig are injected with SgResultMqConfig; sendMq reads the
     * topic through this one and the tag through the other, and updateSgPhyStorage builds its
     * message key from the other.
     */
    @Resource
    SgResultMqConfig config;
    @Resource
    GateWayWebAuthService gateWayWebAuthService;
    @Resource
    SgResultMqConfig sgResultMqConfig;
    @Resource
    private SgTransferInBiz transferInBiz;
    @Resource
    SgPhyOutResultItemService outResultItemService;
    @Resource
    SgResultToThirdService sgResultToThirdService;
    @Resource
    SgBPhyStorageService phyStorageService;
    /**
     * sendMq serialises the operator returned by this selector into the "user" part of every
     * result message body.
     */
    @Resource
    DefaultBusinessOperatorSelectorImpl selectCurrentBizOperator;
    @Resource
    private SgPhyInEffectiveService sgPhyInEffectiveService;
    @Resource
    private SgBPhyInResultQueryBiz sgBPhyInResultQueryBiz;
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private FcAdapter fcAdapter;
    @Resource
    private SgCommonBiz sgCommonBiz;
    @Resource
    private SgHelper sgHelper;
    @Resource
    private SgExchangeRateHelper sgExchangeRateHelper;
    @Resource
    private SgBPhyCostAdjustSyncTaskBiz sgBPhyCostAdjustSyncTaskBiz;
    /**
     * Called only when the batch-code key list gathered from the receive submit is non-empty.
     */
    @Resource
    SgStorageEffectiveRollBackBiz sgStorageEffectiveRollBackBiz;
    /**
     * Its isOpenEffective flag switches effective-dated receive lines on; a null flag is treated
     * as off in updagteSgReceive.
     */
    @Resource
    private SgStorageEffectiveConfig sgStorageEffectiveConfig;

    /**
     * 入库结果单批量审核回写
     *
     * @param dto
     * @return
     */
    @LogAnnotation
    public ApiResponse<Void> aduitOrSaveSgResultBill(SgBPhyInResultBillAuditDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start sgBPhyInResultAuditBiz.aduitSgResultBill:param={}", JSONObject.toJSONString(dto));
        }
        // Every requested bill is checked before any lock is taken, so one bad bill fails the
        // whole request before any bill is changed.
        ApiResponse<List<SgBPhyInResult>> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyInResult> orgInResultList = checkResponse.getContent();
        // Bills are handled one at a time; a failure returns immediately, so later bills are not
        // attempted while bills earlier in the list have already gone through their own
        // singleAuditOrSaveSgResultBill calls.
        for (SgBPhyInResult orgInResult : orgInResultList) {
            String lockKey = SgRedisKey.getInResultRedisKey(orgInResult);
            RedisReentrantLock lock = null;
            try {
                // The lock is acquired inside the try; if acquiring throws, lock stays null and
                // the finally block skips unlock, otherwise unlock runs on every exit path
                // including the early returns.
                lock = SgRedisLockUtils.lock(lockKey);
                // The bill is reloaded under the lock because the copy from checkParams was read
                // before locking and another request may have audited it since; singleCheckParams
                // repeats the status and notice checks on this fresh copy.
                SgBPhyInResult sgBPhyInResult = phyInResultService.getById(orgInResult.getId());
                ApiResponse<Void> lockedCheck = singleCheckParams(dto, sgBPhyInResult);
                if (!lockedCheck.isSuccess()) {
                    return ApiResponse.failed(lockedCheck.getDesc());
                }
                // Calling through the bean taken from the application context goes through the
                // Spring proxy, so @Transactional on the single-bill method applies; a plain
                // this-call would bypass the proxy and run without that transaction.
                SgBPhyInResultAuditBiz sgBPhyInResultAuditBiz = ApplicationContextHelper.getBean(SgBPhyInResultAuditBiz.class);
                ApiResponse<Void> response = sgBPhyInResultAuditBiz.singleAuditOrSaveSgResultBill(dto, sgBPhyInResult);
                if (!response.isSuccess()) {
                    return ApiResponse.failed(response.getDesc());
                }
            }catch (Exception e){
                log.debug("Start sgBPhyInResultAuditBiz.aduitSgResultBill error", e);
                return ApiResponse.failed(e.getMessage());
            }finally {
                if (lock!=null){
                    lock.unlock();
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("Start sgBPhyInResultAuditBiz.aduitSgResultBill.end");
        }
        return ApiResponse.success();
    }

    /**
     * 入库结果单审核回写
     *
     * @param dto
     *     从入库通知单带过来的数据存在，从仓库发送的数据不存在的情况
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> singleAuditOrSaveSgResultBill(SgBPhyInResultBillAuditDto dto, SgBPhyInResult orgInResult) {
        if (log.isDebugEnabled()) {
            log.debug("Start sgBPhyInResultAuditBiz.singleAuditOrSaveSgResultBill:dto={},orgInResult={}", JSONObject.toJSONString(dto), JSONObject.toJSONString(orgInResult));
        }

        // Collect Redis bill keys from the receive submit and stock update; the database
        // transaction cannot undo Redis changes, so the catch block passes these lists to the
        // rollback services.
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        List<String> redisBillFtpKeyListByBatchCode = Lists.newArrayList();
        Integer sourceBillType = orgInResult.getSourceBillType();
        String error="";
        // An empty item list fails before any write, so a bill with no items can never be saved or
        // audited.
        List<SgBPhyInResultItem> orgInResultItemList = phyInResultItemService.selectByParent(orgInResult.getId());
        if(CollectionUtils.isEmpty(orgInResultItemList)){
            return ApiResponse.failed("入库明细不能为空！");
        }
        // Built from the items as loaded before the zero-quantity delete; it supplies each item's
        // previous cost and settlement values, which the totals below subtract as deltas.
        Map<Long, SgBPhyInResultItem> itemListMap = orgInResultItemList.stream().collect(Collectors.toMap(SgBPhyInResultItem::getId, Function.identity()));
        // Set when the dto item list is filled from database rows here; both exit paths then reset
        // dto.itemList to null so those filled-in rows do not stay on the caller's dto.
        Boolean clearFlag = false;
        // The zero-quantity delete below runs inside this transaction, so a later failure restores
        // those rows. The item list is reloaded after the delete; writeBack reloads items from the
        // database again after the status update.
        try {
            //删除数量为0的结果单明细
            phyInResultItemService.deleteZeroByParent(orgInResult.getId());
            orgInResultItemList = phyInResultItemService.selectByParent(orgInResult.getId());
            SgBPhyInResult update = new SgBPhyInResult();
            // warehouse.getCode() is read right after this, so a warehouse id with no cached
            // warehouse throws and is handled by the catch block as a failed audit.
            SgWarehouse warehouse=StoreManager.getBean().getWarehouse(orgInResult.getCpCPhyWarehouseId());

            if(log.isInfoEnabled()){
                log.info("{}，warehouse：{}",this.getClass().getSimpleName(), JSON.toJSON(warehouse));
            }
            SgGoodsOwnerBrandItemQueryDTO brandItemQueryDTO = new SgGoodsOwnerBrandItemQueryDTO();
            brandItemQueryDTO.setWarehouseCode(warehouse.getCode());
            List<Long> existBrandList = Lists.newArrayList();
            List<SgGoodsOwnerBrandItemReqDTO> reqParam = Lists.newArrayList();
            // Builds one brand lookup per distinct brand id; for items with brands 5, 5 and 7, two
            // requests are sent, both tagged with the bill's owning company and the warehouse
            // code.
            for (SgBPhyInResultItem o : orgInResultItemList) {
                if (existBrandList.contains(o.getPsCBrandId())) {
                    continue;
                }
                SgGoodsOwnerBrandItemReqDTO reqDTO = new SgGoodsOwnerBrandItemReqDTO();
                reqDTO.setMdmCompanyId(orgInResult.getMdmBelongCompanyId());
                reqDTO.setPsBrandId(o.getPsCBrandId());
                reqDTO.setPsBrandName(o.getPsCBrandName());
                reqDTO.setWarehouseCode(warehouse.getCode());
                reqParam.add(reqDTO);
                existBrandList.add(o.getPsCBrandId());
            }
            brandItemQueryDTO.setReqParam(reqParam);
            ApiResponse<Map<Long, SgGoodsOwnerBrandItemRespVO>> apiResponse = sgHelper.getSgGoodsOwnerBrandItemRespVOMap(brandItemQueryDTO);
            // Assert.isTrue throws IllegalArgumentException with the lookup's message, which the
            // catch turns into a rollback and a failed response.
            Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
            Map<Long, SgGoodsOwnerBrandItemRespVO> brandItemRespVOMap = apiResponse.getContent();
            // For transfer, sale return and order return, costs come from the source documents
            // through getAmtPriceCostActual rather than from the dto; the dto items only feed
            // settlement amounts in that path.
            if (SourceBillTypeEnum.TRANSFER.getCode() == sourceBillType || SourceBillTypeEnum.SALE_RETURN.getCode()==sourceBillType
                    || SourceBillTypeEnum.ORDER_RETURN.getCode()==sourceBillType) {
                List<SgBPhyInResultItem> updateList = getAmtPriceCostActual(orgInResult, orgInResultItemList, update, dto);
                String mdmCompanyCode = warehouse.getMdmCompanyCode();
                for (SgBPhyInResultItem updateItem : updateList) {
                    SgBPhyInResultItem orgItem = itemListMap.get(updateItem.getId());
                    // A brand id absent from the lookup result makes this get return null and the
                    // call fails, ending in the catch block.
                    SgGoodsOwnerBrandItemCompanyVO brandItemCompanyVO = brandItemRespVOMap.get(orgItem.getPsCBrandId()).getCompanyVO();
                    //初始化供货方信息
                    String brandMdmCompanyCode = brandItemCompanyVO.getCompanyCode();
                    // The warehouse company code is a comma-separated list matched by exact token:
                    // with "C01,C02" the brand company "C02" passes and "C03" is rejected; no
                    // whitespace is trimmed, so "C01, C02" would not match "C02".
                    if (!Arrays.asList(mdmCompanyCode.split(",")).contains(brandMdmCompanyCode)) {
                        throw new IllegalArgumentException("供货公司不在货品公司中!");
                    }
                    //初始化所属公司信息
                    updateItem.setGoodsCompanyId(brandItemCompanyVO.getId());
                    updateItem.setGoodsCompanyCode(brandItemCompanyVO.getCompanyCode());
                    updateItem.setGoodsCompanyName(brandItemCompanyVO.getCompanyName());
                    updateItem.setBrandMdmCompanyId(brandItemCompanyVO.getId());
                    updateItem.setBrandMdmCompanyCode(brandItemCompanyVO.getCompanyCode());
                    updateItem.setBrandMdmCompanyName(brandItemCompanyVO.getCompanyName());
                }
                // updateList holds partial entities carrying the id plus the fields set above, so
                // only those columns are written.
                phyInResultItemService.updateBatchById(updateList);
            } else {
                // Other source types take costs from the dto; a zero or missing header total marks
                // a first costing, where item amounts are added directly, otherwise each item adds
                // its new amount and subtracts its old one, e.g. total 100 with an item going from
                // 40 to 60 gives 120.
                BigDecimal totAmtPriceCostActual = Optional.ofNullable(orgInResult.getTotAmtPriceCostActual()).orElse(BigDecimal.ZERO);
                Boolean isNewCost = false;
                if (totAmtPriceCostActual.compareTo(BigDecimal.ZERO) == 0) {
                    isNewCost = true;
                }
                // Unlike the cost total, the forex cost and settlement totals below always apply
                // new-minus-old deltas, whether or not this is a first costing.
                BigDecimal totForexAmtPriceCostActual = Optional.ofNullable(orgInResult.getTotForexAmtPriceCostActual()).orElse(BigDecimal.ZERO);
                BigDecimal totSettlementPrice = Optional.ofNullable(orgInResult.getTotSettlementPrice()).orElse(BigDecimal.ZERO);
                List<SgBPhyInResultItem> updateList = Lists.newArrayList();
                // With no dto items, costs are first computed onto the loaded rows and then those
                // rows become the dto items, so every stored item is updated.
                if (CollectionUtils.isEmpty(dto.getItemList())) {
                    sgBPhyInResultQueryBiz.setInResultItemPriceCostActual(orgInResult, orgInResultItemList, Boolean.TRUE);
                    dto.setItemList(BeanConvertUtil.convertList(orgInResultItemList, SgBPhyInResultItemSaveDto.class));
                    clearFlag = true;
                }

                // Only a shorter dto list triggers the fill: stored items whose id matches no dto
                // item get computed costs and are appended, so a partial request still updates
                // every item on the bill.
                if (dto.getItemList().size() < orgInResultItemList.size()) {
                    List<SgBPhyInResultItemSaveDto> dtoItemList = dto.getItemList();
                    List<SgBPhyInResultItem> missingDetails = orgInResultItemList.stream()
                            .filter(orgItem -> dtoItemList.stream()
                                    .noneMatch(dtoItem -> Objects.equals(dtoItem.getId(), orgItem.getId())))
                            .collect(Collectors.toList());
                    sgBPhyInResultQueryBiz.setInResultItemPriceCostActual(orgInResult, missingDetails, Boolean.TRUE);

                    dtoItemList.addAll(BeanConvertUtil.convertList(missingDetails, SgBPhyInResultItemSaveDto.class));
                }
                // A dto item whose id is not one of the bill's items leaves orgItem null, and the
                // totals step then fails, rolling the whole bill back.
                for (SgBPhyInResultItemSaveDto item : dto.getItemList()) {
                    BigDecimal amtPriceCostActual = item.getAmtPriceCostActual();

                    // 默认兼容汇率和外汇
                    if(item.getExchangeRate()==null){
                        ForeignInfoDTO exchangeRate = sgExchangeRateHelper.getExchangeRate(DateUtil.date(), orgInResult.getMdmBelongCompanyId(), item.getPsCBrandId());
                        item.setExchangeRate(exchangeRate.getExchangeRate());
                        item.setCurrency(exchangeRate.getCurrency());
                    }
                    SgBPhyInResultItem updateItem = new SgBPhyInResultItem();
                    SgBPhyInResultItem orgItem = itemListMap.get(item.getId());
                    // Copies every same-named property from the dto item, including id, quantity
                    // and amounts; the setters that follow overwrite the derived fields.
                    BeanUtils.copyProperties(item, updateItem);
                    // On audit, checkParams has turned null amounts into zero, so dto-supplied
                    // items reach this branch with zero cost; unit cost is amount divided by qtyIn
                    // to 8 places with rounding mode 4 (half up), e.g. 100 / 3 = 33.33333333, and
                    // a zero qtyIn throws.
                    if (amtPriceCostActual != null && amtPriceCostActual.compareTo(BigDecimal.ZERO) >= 0) {
                        updateItem.setPriceCostActual(amtPriceCostActual.divide(item.getQtyIn(), 8, 4));
                        updateItem.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(updateItem.getPriceCostActual(), item.getPriceList()));
                        if (isNewCost) {
                            totAmtPriceCostActual = totAmtPriceCostActual.add(amtPriceCostActual);
                        } else {
                            totAmtPriceCostActual = totAmtPriceCostActual.add(amtPriceCostActual).subtract(Optional.ofNullable(orgItem.getAmtPriceCostActual()).orElse(BigDecimal.ZERO));
                        }

                        // Forex cost is the cost amount times the item rate, e.g. 100 × 7.1 = 710,
                        // and the forex unit cost is that divided by qtyIn with the same scale and
                        // rounding.
                        BigDecimal forexAmtCost = item.getAmtPriceCostActual().multiply(item.getExchangeRate());
                        updateItem.setForexAmtCost(forexAmtCost);
                        updateItem.setForexPriceCost(forexAmtCost.divide(item.getQtyIn(), 8, 4));
                        totForexAmtPriceCostActual = totForexAmtPriceCostActual.add(forexAmtCost).subtract(Optional.ofNullable(orgItem.getForexAmtCost()).orElse(BigDecimal.ZERO));

                    } else {
                        // 仓库类型别
                        if (warehouse!=null &&StringUtils.equals(warehouse.getWarehouseType(), WarehouseTypeEnum.TP.getCode())) {
                            log.info("{}，TP仓：跳过成本校验", this.getClass().getSimpleName());
                            updateItem.setForexPriceCost(BigDecimal.ZERO);
                            updateItem.setForexAmtCost(BigDecimal.ZERO);
                        } else {
                            if(!dto.getIsSave()){
                                throw new IllegalArgumentException("总成本价不能为空或者小于0！");
                            }

                        }
                    }
                    // Settlement totals apply deltas, e.g. a total of 500 with an item moving from
                    // 200 to 150 becomes 450; an item with no settlement contributes zero on the
                    // new side.
                    setSettlementUnitPrice(item, updateItem);
                    totSettlementPrice = totSettlementPrice.add(Optional.ofNullable(updateItem.getSettlementPrice()).orElse(BigDecimal.ZERO))
                            .subtract(Optional.ofNullable(orgItem.getSettlementPrice()).orElse(BigDecimal.ZERO));
                    // 初始化货品所属公司，供货公司信息
                    String mdmCompanyCode = warehouse.getMdmCompanyCode();
                    SgGoodsOwnerBrandItemCompanyVO brandItemCompanyVO = brandItemRespVOMap.get(orgItem.getPsCBrandId()).getCompanyVO();
                    //初始化供货方信息
                    String brandMdmCompanyCode = brandItemCompanyVO.getCompanyCode();
                    if (!Arrays.asList(mdmCompanyCode.split(",")).contains(brandMdmCompanyCode)) {
                        throw new IllegalArgumentException("供货公司不在货品公司中!");
                    }
                    //初始化所属公司信息
                    updateItem.setGoodsCompanyId(brandItemCompanyVO.getId());
                    updateItem.setGoodsCompanyCode(brandItemCompanyVO.getCompanyCode());
                    updateItem.setGoodsCompanyName(brandItemCompanyVO.getCompanyName());
                    updateItem.setBrandMdmCompanyId(brandItemCompanyVO.getId());
                    updateItem.setBrandMdmCompanyCode(brandItemCompanyVO.getCompanyCode());
                    updateItem.setBrandMdmCompanyName(brandItemCompanyVO.getCompanyName());
                    initialService.initialUpdateBaseDaoSystemValue(updateItem, dto.getLoginUser());
                    updateList.add(updateItem);
                }
                // Items are written before the header; the header update below is written only in
                // the save path or inside writeBack.
                phyInResultItemService.updateBatchById(updateList);
                update.setTotAmtPriceCostActual(totAmtPriceCostActual);
                update.setTotForexAmtPriceCostActual(totForexAmtPriceCostActual);
                update.setTotSettlementPrice(totSettlementPrice);
            }
            update.setId(orgInResult.getId());
            // Saving stores only the recalculated totals and a log entry; status, notice, receive
            // bill and stock are untouched.
            if (dto.getIsSave()) {
                initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
                phyInResultService.updateById(update);

                // 添加保存日志
                InnerLog.addLog(orgInResult.getId(), "保存成功", "sg_b_phy_in_result", null, "保存");
            } else {
                // Return audits need a payment exchange rate; when the bill has none, the finance
                // service is asked for today's rate for the payment currency and a failed lookup
                // aborts the audit.
                if (orgInResult.getSourceBillType()!=null
                        && (SourceBillTypeEnum.SALE_RETURN.getCode() == orgInResult.getSourceBillType()
                        || SourceBillTypeEnum.ORDER_RETURN.getCode() == orgInResult.getSourceBillType())) {
                    // 支付汇率为空时匹配当前汇率
                    if(orgInResult.getPaymentExchangeRate()==null) {
                        ApiResponse<FcCurrencyExchangeRateVO> exchangeApiresponse = fcAdapter.matchExchange(new Date(), orgInResult.getPaymentCurrencyId(), orgInResult.getPaymentCurrencyName());
                        if (!exchangeApiresponse.isSuccess()) {
                            throw new IllegalArgumentException(exchangeApiresponse.getDesc());
                        }
                        // The rate is set on orgInResult too, because updagteSgPhyInNotices inside
                        // writeBack passes orgInResult's payment rate to the notice writeback.
                        orgInResult.setPaymentExchangeRate(exchangeApiresponse.getContent().getExchangeRate());
                    }


                    update.setPaymentExchangeRate(orgInResult.getPaymentExchangeRate());
                    // 计算外汇结算金额
                    calculateForexAmt(update, orgInResultItemList);
                    orgInResult.setTotForexSettlementPrice(update.getTotForexSettlementPrice());
                }

                // A failed notice writeback comes back as a failed response and is returned as is;
                // the other failures inside writeBack throw and reach the catch below.
                ApiResponse<Void> result = writeBack(orgInResult, orgInResultItemList, update, redisBillFtpKeyList, dto, redisBillFtpKeyListByBatchCode);
                if (!result.isSuccess()) {
                    return result;
                }
                // 添加日志信息
                InnerLog.addLog(orgInResult.getId(), "审核成功", "sg_b_phy_in_result", null, "审核");

                //新增入库结果单成本同步销售应收任务
                try {
                    boolean isSupport = sgBPhyCostAdjustSyncTaskBiz.isSupportOutInResultCostToFcSourceBillType(orgInResult.getSourceBillType());
                    if (log.isDebugEnabled()) {
                        log.debug("SgBPhyInResultAuditBiz.singleAuditOrSaveSgResultBill 入参来源单据类型 是否支持出入库结果单成本更新销售应收:{}", isSupport);
                    }
                    if (isSupport) {
                        SgBPhyCostAdjustSyncTask costAdjustSyncTask = new SgBPhyCostAdjustSyncTask();
                        costAdjustSyncTask.setBillDate(orgInResult.getBillDate());
                        costAdjustSyncTask.setBillType(orgInResult.getSourceBillType());
                        costAdjustSyncTask.setSgPhyInResultIds(orgInResult.getId().toString());
                        sgBPhyCostAdjustSyncTaskBiz.insertTask(costAdjustSyncTask);
                        if (log.isDebugEnabled()) {
                            log.debug("SgBPhyInResultAuditBiz.singleAuditOrSaveSgResultBill 新增入库结果单成本同步销售应收任务 {} ", JSON.toJSONString(costAdjustSyncTask));
                        }
                    }
                } catch (Exception e) {
                    log.error("SgBPhyInResultAuditBiz.singleAuditOrSaveSgResultBill 新增入库结果单成本同步销售应收任务 error ", e);
                }
            }
            if (log.isDebugEnabled()) {
                log.debug("Start sgBPhyInResultAuditBiz.singleAuditOrSaveSgResultBill.end");
            }
            // Restores the dto item list to null when it was filled from database rows above.
            if (clearFlag) {
                dto.setItemList(null);
            }
            return ApiResponse.success();
        } catch (Exception e) {
            log.error("sgBPhyInResultAuditBiz.singleAuditOrSaveSgResultBill.redisBillFtpKeyList={}", JSONObject.toJSONString(redisBillFtpKeyList), e);
            //执行回滚
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            // Effective-dated Redis changes are rolled back only when the receive submit returned
            // batch-code keys.
            if (CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                SgStorageRollBackDto rollBackEffectiveDto = new SgStorageRollBackDto();
                rollBackEffectiveDto.setRollbackDBflag(true);
                rollBackEffectiveDto.setRedisBillFtpKeyList(redisBillFtpKeyListByBatchCode);
                sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackEffectiveDto);
            }
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // The failure is recorded with the exception message through sgHelper, with a save or
            // audit label matching the dto mode.
            if (dto.getIsSave()) {
                sgHelper.addLog(orgInResult.getId(), "保存失败：" + e.getMessage(), "sg_b_phy_in_result", null, "保存");
            } else {
                sgHelper.addLog(orgInResult.getId(), "审核失败：" + e.getMessage(), "sg_b_phy_in_result", null, "审核");
            }
            if (clearFlag) {
                dto.setItemList(null);
            }
            error=e.getMessage();
        }
        // Reached only from the catch block, since the try returns on success; the response
        // carries the caught exception's message.
        return ApiResponse.failed(error);
    }

    /**
     * 计算外汇结算金额
     *
     * @param update
     * @param orgInResultItemList
     */
    private void calculateForexAmt(SgBPhyInResult update, List<SgBPhyInResultItem> orgInResultItemList) {
        // For each item, forex settlement is settlement times the header's payment rate, with null
        // treated as zero, e.g. 200 × 0.14 = 28; the item objects in the list are updated in
        // place, id-only partial updates are written, and the sum goes onto the header update.
        List<SgBPhyInResultItem> updateSgBPhyInResultItems = new ArrayList<>(orgInResultItemList.size());
        BigDecimal totForexSettlementPrice = BigDecimal.ZERO;
        for (SgBPhyInResultItem item : orgInResultItemList) {
            BigDecimal exchangeRate = Optional.ofNullable(update.getPaymentExchangeRate()).orElse(BigDecimal.ZERO);
            BigDecimal settlementPrice = Optional.ofNullable(item.getSettlementPrice()).orElse(BigDecimal.ZERO);
            item.setForexSettlementPrice(settlementPrice.multiply(exchangeRate));
            totForexSettlementPrice = totForexSettlementPrice.add(item.getForexSettlementPrice());

            SgBPhyInResultItem updateItem = new SgBPhyInResultItem();
            updateItem.setId(item.getId());
            updateItem.setForexSettlementPrice(item.getForexSettlementPrice());
            updateSgBPhyInResultItems.add(updateItem);
        }
        update.setTotForexSettlementPrice(totForexSettlementPrice);
        phyInResultItemService.updateBatchById(updateSgBPhyInResultItems);
    }

    /**
     * Replays only the receive bill submit for the bill with this number, returning quietly when
     * the bill, its items, its notice or the notice items are missing; status and stock are not
     * touched and the response is only logged.
     */
    public void compensateUpdateSgReceive(String billNo) {
        log.info("SgBPhyInResultAuditBiz.compensateUpdateSgReceive billNo:{}", billNo);
        SgBPhyInResult sgBPhyInResult = phyInResultService.selectByBillNo(billNo);
        if (sgBPhyInResult == null) {
            return;
        }
        List<SgBPhyInResultItem> orgInResultItemList = phyInResultItemService.selectByParent(sgBPhyInResult.getId());
        if (CollectionUtils.isEmpty(orgInResultItemList)) {
            return;
        }
        SgBPhyInNotices sgBPhyInNotices = phyInNoticesService.selectById(sgBPhyInResult.getSgBPhyInNoticesId());
        if (sgBPhyInNotices == null) {
            return;
        }
        List<SgBPhyInNoticesItem> SgBPhyInNoticesItemList = phyInNoticesItemService.selectByParent(sgBPhyInNotices.getId());
        if (CollectionUtils.isEmpty(SgBPhyInNoticesItemList)) {
            return;
        }
        log.info("SgBPhyInResultAuditBiz.compensateUpdateSgReceive sgBPhyInResult:{} orgInResultItemList:{} sgBPhyInNotices:{} SgBPhyInNoticesItemList:{}",
                JSON.toJSONString(sgBPhyInResult), JSON.toJSONString(orgInResultItemList), JSON.toJSONString(sgBPhyInNotices), JSON.toJSONString(SgBPhyInNoticesItemList));
        SgBPhyInResultBillAuditDto dto = new SgBPhyInResultBillAuditDto();
        // A fixed system administrator operator stands in for a logged-in user, since this path
        // has no dto from a request.
        BizOperatorInfo logOperator = new BizOperatorInfo();
        logOperator.setUserId(1l);
        logOperator.setUserName("admin");
        logOperator.setFullName("系统管理员");
        logOperator.setCompanyId(1l);
        logOperator.setDepartId(1l);
        logOperator.setDepartName("");
        logOperator.setAdmin(true);
        dto.setLoginUser(logOperator);


        // The writeback view is built from the notice's current data instead of running the notice
        // writeback again, so notice quantities are not counted twice.
        SgBPhyInNoticesWritebackVo vo = phyInNoticesWritebackBiz.buildSgBPhyInNoticesWritebackVo(sgBPhyInNotices, SgBPhyInNoticesItemList);
        ApiResponse<SgReceiveBillSubmitVo> response = updagteSgReceive(sgBPhyInResult, orgInResultItemList, vo, dto);
        log.info("SgBPhyInResultAuditBiz.compensateUpdateSgReceive response:{}", JSON.toJSONString(response));
    }

    /**
     * Order matters: the notice writeback runs first because its view (deduction quantities,
     * notice status, reserve field) feeds both the receive submit and the result message built
     * later.
     */
    public ApiResponse<Void> writeBack(SgBPhyInResult orgInResult, List<SgBPhyInResultItem> orgInResultItemList, SgBPhyInResult update, List<String> redisBillFtpKeyList, SgBPhyInResultBillAuditDto dto, List<String> redisBillFtpKeyListByBatchCode) {
        //入库通知单
        ApiResponse<SgBPhyInNoticesWritebackVo> responseInNotices = updagteSgPhyInNotices(orgInResult, orgInResultItemList, dto);
        if (!responseInNotices.isSuccess()) {
            return ApiResponse.failed(responseInNotices.getDesc());
        }
        SgBPhyInNoticesWritebackVo noticesWriteBackVo = responseInNotices.getContent();

        //提交收货单
        ApiResponse<SgReceiveBillSubmitVo> response = updagteSgReceive(orgInResult, orgInResultItemList, noticesWriteBackVo, dto);
        if (response.isSuccess()) {
            // Keys are added as soon as the submit succeeds so that any later failure in this
            // method can roll the receive side back in the caller's catch block.
            redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());
            if (CollectionUtils.isNotEmpty(response.getContent().getRedisBillFtpKeyListByBatchCode())) {
                redisBillFtpKeyListByBatchCode.addAll(response.getContent().getRedisBillFtpKeyListByBatchCode());
            }
        } else {
            throw new IllegalArgumentException(response.getDesc());
        }



        // 修改入库结果单状态
        LoginUserInfo info = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (info != null) {
            update.setAuditUserId(info.getUserId());
            update.setAuditUserName(info.getFullName());
        }
        update.setAuditTime(dto.getAuditTime() == null ? new Date() : dto.getAuditTime());
        update.setBillStatus(StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode());
        initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
        phyInResultService.updateById(update);

        // Bill and items are reloaded after the status update so the stock update and message see
        // the written costs, status and audit time rather than the stale in-memory copies.
        orgInResult = phyInResultService.getById(orgInResult.getId());
        orgInResultItemList = phyInResultItemService.selectByParent(orgInResult.getId());
        ResultMqBackVo backParameters = createWriteBackParameters(orgInResult, orgInResultItemList, noticesWriteBackVo);

        // 其他入库、调拨入库回写来源单据
        if (SourceBillTypeEnum.OTHER_IN.getCode() == orgInResult.getSourceBillType()) {
            ApiResponse<Void> apiResponse = phyInOtherAuditedBiz.auditedInOther(backParameters);
            if (!apiResponse.isSuccess()) {
                throw new IllegalArgumentException("其他入库单回写失败：" + apiResponse.getDesc());
            }
        }else if(SourceBillTypeEnum.TRANSFER.getCode() == orgInResult.getSourceBillType()){
            transferInBiz.auditTransferByInResult(orgInResult.getSourceBillId(),null,null,orgInResult.getId());
        }

        //更新实体仓库存
        ApiResponse<SgPhyStorageBatchUpdateVo> responsePhyStorage = updateSgPhyStorage(orgInResult, orgInResultItemList, dto);

        if (responsePhyStorage.isSuccess()) {
            redisBillFtpKeyList.addAll(responsePhyStorage.getContent().getRedisBillFtpKeyList());
            //插入中间表
            saveSgInResultToThird(orgInResult, dto, StoragenumUtils.SyncTypeEnum.ECP);
            if (SourceBillTypeEnum.OTHER_IN.getCode() != orgInResult.getSourceBillType()
                    && SourceBillTypeEnum.TRANSFER.getCode() != orgInResult.getSourceBillType()) {
                sendMq(backParameters);
            }
        } else {
            throw new IllegalArgumentException(responsePhyStorage.getDesc());
        }

        return ApiResponse.success();
    }

    /**
     * 计算入库明细成本价及结算金额
     *
     * @param orgInResult     入库单据
     * @param itemList        入库明细
     * @param updateMain      跟新后的主单对象（金额之类的字段）
     * @param dto
     * @return 更新后的入库明细列表
     */
    private List<SgBPhyInResultItem> getAmtPriceCostActual(SgBPhyInResult orgInResult, List<SgBPhyInResultItem> itemList,
                                                           SgBPhyInResult updateMain, SgBPhyInResultBillAuditDto dto) {
        Integer sourceBillType = orgInResult.getSourceBillType();
        List<SgBPhyInResultItem> updateList = Lists.newArrayList();
        BigDecimal totAmtPriceCostActual = BigDecimal.ZERO;
        BigDecimal totSettlementPrice = Optional.ofNullable(orgInResult.getTotSettlementPrice()).orElse(BigDecimal.ZERO);
        BigDecimal totForexSettlementPrice = Optional.ofNullable(orgInResult.getTotForexSettlementPrice()).orElse(BigDecimal.ZERO);
        if (SourceBillTypeEnum.TRANSFER.getCode() == sourceBillType) {
            //入库通知单
            SgBPhyInNotices notices = phyInNoticesService.getById(orgInResult.getSgBPhyInNoticesId());
            // Transfer costs come from the outbound result items of the same source bill and
            // outbound bill, keyed by SKU code; Collectors.toMap throws if two outbound items
            // share a SKU code.
            List<SgPhyOutResultItemDBVo> itemVoList = outResultItemService.selectBySource(orgInResult.getSourceBillNo(),
                    sourceBillType, notices.getOutResultBillId(), null,null,notices.getOriginalRetailOrderNo());
            Map<String, SgPhyOutResultItemDBVo> map = itemVoList.stream().collect(Collectors.toMap(SgPhyOutResultItemDBVo::getPsSkuCode, Function.identity()));
            for (SgBPhyInResultItem item : itemList) {
                SgBPhyInResultItem update = new SgBPhyInResultItem();
                update.setId(item.getId());
                SgPhyOutResultItemDBVo itemVo = map.get(item.getPsCSkuEcode());
                if (itemVo == null) {
                    throw new IllegalArgumentException("出库通知单明细不存在");
                }
                // Unit cost is copied from the outbound item and the amount is unit times qtyIn,
                // e.g. 12.5 × 4 = 50; a missing or negative outbound cost rejects the whole bill.
                if (itemVo.getPriceCostActual() != null && itemVo.getPriceCostActual().compareTo(BigDecimal.ZERO) >= 0) {
                    update.setPriceCostActual(itemVo.getPriceCostActual());
                    update.setAmtPriceCostActual(itemVo.getPriceCostActual().multiply(item.getQtyIn()));
                    update.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(update.getPriceCostActual(), item.getPriceList()));
                    // Without an outbound rate, today's rate for the company and brand is applied
                    // to the outbound cost; with one, the outbound forex unit cost must be present
                    // and not negative and is reused as is.
                    if (itemVo.getExchangeRate() == null) {
                        ForeignInfoDTO exchangeRate = sgExchangeRateHelper.getExchangeRate(new Date(), orgInResult.getMdmBelongCompanyId(), item.getPsCBrandId());
                        log.info("入库审核时出库单不存在汇率，取当前汇率:{}", JSON.toJSONString(exchangeRate));
                        update.setForexPriceCost(itemVo.getPriceCostActual().multiply(exchangeRate.getExchangeRate()));
                        update.setForexAmtCost(itemVo.getPriceCostActual().multiply(exchangeRate.getExchangeRate()).multiply(item.getQtyIn()));
                        update.setExchangeRate(exchangeRate.getExchangeRate());
                        update.setCurrency(exchangeRate.getCurrency());
                    } else {
                        if (itemVo.getForexPriceCost() == null || itemVo.getForexPriceCost().compareTo(BigDecimal.ZERO) < 0) {
                            throw new IllegalArgumentException("调拨单出库外汇成本单价不能为空或者小于0！");
                        }
                        update.setForexPriceCost(itemVo.getForexPriceCost());
                        update.setForexAmtCost(itemVo.getForexPriceCost().multiply(item.getQtyIn()));
                        update.setExchangeRate(itemVo.getExchangeRate());
                        update.setCurrency(itemVo.getCurrency());
                    }
                    updateList.add(update);
                    totAmtPriceCostActual = totAmtPriceCostActual.add(update.getAmtPriceCostActual());
                } else {

                    throw new IllegalArgumentException("调拨单出库成本单价不能为空或者小于0！");
                }
            }
        }

        // A missing payment rate becomes zero, which makes every forex settlement computed below
        // zero.
        BigDecimal paymentExchangeRate = Optional.ofNullable(orgInResult.getPaymentExchangeRate()).orElse(BigDecimal.ZERO);

        boolean isSaleReturn = SourceBillTypeEnum.SALE_RETURN.getCode() == sourceBillType;
        if (isSaleReturn || SourceBillTypeEnum.ORDER_RETURN.getCode() == sourceBillType) {
            //退货商品sku
            List<String> skuList = Lists.newArrayList();
            for (SgBPhyInResultItem item : itemList) {
                // Returns are matched on the original SKU code when one is set, otherwise on the
                // item's own SKU code; the same rule keys every map below.
                skuList.add(!StringUtils.isEmpty(item.getOrigSkuCode()) ? item.getOrigSkuCode() : item.getPsCSkuEcode());
            }
            //存在原单号
            if (!StringUtils.isEmpty(orgInResult.getOriginalOrderNo())) {
                //原单类型
                int code = isSaleReturn ? SourceBillTypeEnum.SALE.getCode() : SourceBillTypeEnum.RETAIL.getCode();
                //原单出库结果单明细
                Map<String, List<SgPhyOutResultItemDBVo>> outResultItemMap = outResultItemService.selectBySource(orgInResult.getOriginalOrderNo(),
                        code, null, null,null,orgInResult.getOriginalRetailOrderNo()).stream().filter(o -> skuList.contains(o.getPsSkuCode())).collect(Collectors.groupingBy(SgPhyOutResultItemDBVo::getPsSkuCode));
                //原单已审核入库数量
                Map<String, SgBStoInResulItemSumVo> inResultItemMap = phyInResultItemService.selectSumBySource(StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode(), orgInResult.getOriginalOrderNo(),
                        sourceBillType, null, null,orgInResult.getOriginalRetailOrderNo()).stream().filter(o -> skuList.contains(!StringUtils.isEmpty(o.getOrigSkuCode()) ? o.getOrigSkuCode() : o.getPsCSkuEcode()))
                        .collect(Collectors.toMap(o -> !StringUtils.isEmpty(o.getOrigSkuCode()) ? o.getOrigSkuCode() : o.getPsCSkuEcode(), Function.identity(), (key1, key2) -> key1));
                //库存成本
                Map<String, SgBStorageCostVo> storageMap = phyStorageService.findSumSgStorageQtyList(orgInResult.getMdmBelongCompanyId(), skuList).stream().collect(Collectors.toMap(SgBStorageCostVo::getPsCSkuEcode, Function.identity(), (key1, key2) -> key1));
                for (SgBPhyInResultItem item : itemList) {
                    SgBPhyInResultItem update = new SgBPhyInResultItem();
                    update.setId(item.getId());
                    String sku = !StringUtils.isEmpty(item.getOrigSkuCode()) ? item.getOrigSkuCode() : item.getPsCSkuEcode();
                    // Quantity already returned against the original order, from checked inbound
                    // results, is passed to getSaleReturnInCost together with the original
                    // outbound lines and stock cost, zero when none exists.
                    BigDecimal qtyIn = inResultItemMap.get(sku) == null ? BigDecimal.ZERO : inResultItemMap.get(sku).getTotQty();
                    Boolean isMarkSku = sgHelper.isMarkSku(sku, orgInResult.getCpCPhyWarehouseEcode());
                    SaleReturnInCostDTO saleReturnInCost = SaleReturnAndTransferInUtils.getSaleReturnInCost(orgInResult.getOriginalOrderNo(), item.getQtyIn(), sku,
                            outResultItemMap.get(sku), qtyIn, isMarkSku, item.getPsCBrandId(), orgInResult.getMdmBelongCompanyId(), storageMap.get(sku),
                            true);
                    BigDecimal amtPriceCostActual = saleReturnInCost.getAmtPriceCostActual();
                    // The helper returns amounts; unit cost and forex unit cost are derived by
                    // dividing by qtyIn to 8 places, half up, e.g. 90 / 4 = 22.50000000.
                    update.setPriceCostActual(amtPriceCostActual.divide(item.getQtyIn(), 8, 4));
                    update.setAmtPriceCostActual(amtPriceCostActual);
                    update.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(update.getPriceCostActual(), item.getPriceList()));

                    BigDecimal forexAmtCost = saleReturnInCost.getForexAmtCost();
                    update.setForexPriceCost(forexAmtCost.divide(item.getQtyIn(), 8, 4));
                    update.setForexAmtCost(forexAmtCost);

                    update.setExchangeRate(saleReturnInCost.getExchangeRate());
                    update.setCurrency(saleReturnInCost.getCurrency());

                    updateList.add(update);
                    totAmtPriceCostActual = totAmtPriceCostActual.add(update.getAmtPriceCostActual());
                }
            } else {
                //库存成本
                Map<String, SgBStorageCostVo> storageMap = phyStorageService.findSumSgStorageQtyList(orgInResult.getMdmBelongCompanyId(), skuList).stream().collect(Collectors.toMap(SgBStorageCostVo::getPsCSkuEcode, Function.identity(), (key1, key2) -> key1));
                // Without an original order, cost falls back to the company's stock cost for the
                // SKU or zero, e.g. cost 30, qty 2, rate 0.14 gives amount 60, forex unit 4.2 and
                // forex amount 8.4.
                for (SgBPhyInResultItem item : itemList) {
                    String sku = !StringUtils.isEmpty(item.getOrigSkuCode()) ? item.getOrigSkuCode() : item.getPsCSkuEcode();
                    SgBStorageCostVo storage = storageMap.get(sku);
                    BigDecimal priceCostActual = storage != null && storage.getPriceCost() != null ? storage.getPriceCost() : BigDecimal.ZERO;
                    SgBPhyInResultItem update = new SgBPhyInResultItem();
                    update.setId(item.getId());
                    update.setPriceCostActual(priceCostActual);
                    update.setAmtPriceCostActual(priceCostActual.multiply(item.getQtyIn()));
                    update.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(update.getPriceCostActual(), item.getPriceList()));
                    ForeignInfoDTO exchangeRate = sgExchangeRateHelper.getExchangeRate(DateUtil.date(), orgInResult.getMdmBelongCompanyId(), item.getPsCBrandId());
                    update.setExchangeRate(exchangeRate.getExchangeRate());
                    update.setCurrency(exchangeRate.getCurrency());
                    update.setForexPriceCost(priceCostActual.multiply(exchangeRate.getExchangeRate()));
                    update.setForexAmtCost(priceCostActual.multiply(item.getQtyIn()).multiply(exchangeRate.getExchangeRate()));

                    updateList.add(update);
                    totAmtPriceCostActual = totAmtPriceCostActual.add(update.getAmtPriceCostActual());
                }
            }
            // Sale-return audits first check each requested settlement against the refundable
            // remainder; then each dto item sets settlement on its matching update entity and
            // moves both settlement totals by new minus old.
            if (dto.getItemList() != null && dto.getItemList().size() > 0) {
                //销售退货审核时校验结算金额
                if (Boolean.FALSE.equals(dto.getIsSave()) && isSaleReturn) {

                    //入库通知单明细
                    Map<String, SgBPhyInNoticesItem> inNoticesItemMap = getInNoticesItemMapByInResult(orgInResult);
                    //已审核结算金额及数量
                    Map<String, JSONObject> hasSettlementPriceAndQtyMap = sgBPhyInResultQueryBiz.getHasSettlementPriceAndQtyMap(orgInResult, sourceBillType);
                    for (SgBPhyInResultItemSaveDto item : dto.getItemList()) {
                        checkSettlementPrice(inNoticesItemMap, hasSettlementPriceAndQtyMap, item);
                    }
                }
                Map<Long, SgBPhyInResultItem> itemUpdateListMap = updateList.stream().collect(Collectors.toMap(SgBPhyInResultItem::getId, Function.identity()));
                Map<Long, SgBPhyInResultItem> itemListMap = itemList.stream().collect(Collectors.toMap(SgBPhyInResultItem::getId, Function.identity()));
                for (SgBPhyInResultItemSaveDto item : dto.getItemList()) {
                    // A dto item id with no entry in updateList makes updateItem null and the
                    // settlement step then throws.
                    SgBPhyInResultItem updateItem = itemUpdateListMap.get(item.getId());
                    SgBPhyInResultItem orgItem = itemListMap.get(item.getId());
                    setSettlementUnitPrice(item, updateItem);
                    totSettlementPrice = totSettlementPrice.add(Optional.ofNullable(updateItem.getSettlementPrice()).orElse(BigDecimal.ZERO))
                            .subtract(Optional.ofNullable(orgItem.getSettlementPrice()).orElse(BigDecimal.ZERO));

                    BigDecimal settlementPrice = Optional.ofNullable(updateItem.getSettlementPrice()).orElse(BigDecimal.ZERO);

                    updateItem.setForexSettlementPrice(settlementPrice.multiply(paymentExchangeRate));
                    totForexSettlementPrice = totForexSettlementPrice.add(Optional.ofNullable(updateItem.getForexSettlementPrice()).orElse(BigDecimal.ZERO))
                            .subtract(Optional.ofNullable(orgItem.getForexSettlementPrice()).orElse(BigDecimal.ZERO));
                }
            } else if (isSaleReturn) {
                for (SgBPhyInResultItem item : itemList) {
                    //入库通知单明细
                    Map<String, SgBPhyInNoticesItem> inNoticesItemMap = getInNoticesItemMapByInResult(orgInResult);
                    //已审核结算金额及数量
                    Map<String, JSONObject> hasSettlementPriceAndQtyMap = sgBPhyInResultQueryBiz.getHasSettlementPriceAndQtyMap(orgInResult, sourceBillType);
                    checkSettlementPrice(inNoticesItemMap, hasSettlementPriceAndQtyMap, item);
                }
            }
        }
        updateMain.setTotAmtPriceCostActual(totAmtPriceCostActual);
        updateMain.setTotSettlementPrice(totSettlementPrice);
        updateMain.setTotForexSettlementPrice(totForexSettlementPrice);
        return updateList;
    }

    /**
     * Remaining refundable amount is the notice line's refund amount minus settlement already on
     * checked results; the requested amount is the given settlement, else qtyIn times unit price,
     * else zero, e.g. refund 300, settled 120, request 2 × 100 = 200 fails with remainder 180.
     */
    private void checkSettlementPrice(Map<String, SgBPhyInNoticesItem> inNoticesItemMap, Map<String, JSONObject> resultItemMap, SgBPhyInResultItemSaveDto item) {
        String psCSkuEcode = CharSequenceUtil.isBlank(item.getOrigSkuCode()) ? item.getPsCSkuEcode() : item.getOrigSkuCode();
        SgBPhyInNoticesItem inNoticesItem = inNoticesItemMap.getOrDefault(psCSkuEcode, null);
        Assert.notNull(inNoticesItem, "通知单明细不存在！");
        BigDecimal refundAmountAmt = inNoticesItem.getRefundAmountAmt() == null ? BigDecimal.ZERO : inNoticesItem.getRefundAmountAmt();
        JSONObject json = resultItemMap.getOrDefault(psCSkuEcode, new JSONObject());
        BigDecimal hasSettlementPrice = json.getBigDecimal("hasSettlementPrice") == null ? BigDecimal.ZERO : json.getBigDecimal("hasSettlementPrice");
        BigDecimal settlementPrice = item.getSettlementPrice() != null ? item.getSettlementPrice()
                : (item.getSettlementUnitPrice() != null ? item.getQtyIn().multiply(item.getSettlementUnitPrice()) : BigDecimal.ZERO);
        BigDecimal residualAmount = refundAmountAmt.subtract(hasSettlementPrice);
        Assert.isTrue(residualAmount.compareTo(settlementPrice) >= 0,
                CharSequenceUtil.format("商品编码[{}]当前结算金额大于可退金额!当前可退金额[{}]", psCSkuEcode, residualAmount.stripTrailingZeros().toPlainString()));
    }

    /**
     * Same check for a stored item, using only its stored settlement price, with null treated as
     * zero.
     */
    private void checkSettlementPrice(Map<String, SgBPhyInNoticesItem> inNoticesItemMap, Map<String, JSONObject> resultItemMap, SgBPhyInResultItem item) {
        String psCSkuEcode = CharSequenceUtil.isBlank(item.getOrigSkuCode()) ? item.getPsCSkuEcode() : item.getOrigSkuCode();
        SgBPhyInNoticesItem inNoticesItem = inNoticesItemMap.getOrDefault(psCSkuEcode, null);
        Assert.notNull(inNoticesItem, "通知单明细不存在！");
        BigDecimal refundAmountAmt = inNoticesItem.getRefundAmountAmt() == null ? BigDecimal.ZERO : inNoticesItem.getRefundAmountAmt();
        JSONObject json = resultItemMap.getOrDefault(psCSkuEcode, new JSONObject());
        BigDecimal hasSettlementPrice = json.getBigDecimal("hasSettlementPrice") == null ? BigDecimal.ZERO : json.getBigDecimal("hasSettlementPrice");
        BigDecimal settlementPrice = Optional.ofNullable(item.getSettlementPrice()).orElse(BigDecimal.ZERO);
        BigDecimal residualAmount = refundAmountAmt.subtract(hasSettlementPrice);
        Assert.isTrue(residualAmount.compareTo(settlementPrice) >= 0,
                CharSequenceUtil.format("商品编码[{}]当前结算金额大于可退金额!当前可退金额[{}]", psCSkuEcode, residualAmount.stripTrailingZeros().toPlainString()));
    }

    /**
     * When no settlement amount is given and the remaining refundable quantity equals this item's
     * qtyIn, the whole remaining refundable amount is assigned, e.g. refund qty 5, settled 3, item
     * qty 2; the lookup key here falls back to getPsCSpec1Ecode when there is no original SKU
     * code.
     */
    private void setMaxSettlementPrice(Map<String, SgBPhyInNoticesItem> inNoticesItemMap, Map<String, JSONObject> resultItemMap, SgBPhyInResultItemSaveDto item, SgBPhyInResultItem updateItem) {
        // 未传结算金额时设置剩余可结算金额
        if(item.getSettlementPrice()==null){
            String psCSkuEcode = CharSequenceUtil.isBlank(item.getOrigSkuCode()) ? item.getPsCSpec1Ecode() : item.getOrigSkuCode();
            SgBPhyInNoticesItem inNoticesItem = inNoticesItemMap.getOrDefault(psCSkuEcode, null);
            Assert.notNull(inNoticesItem, "通知单明细不存在！");
            BigDecimal refundAmountAmt = inNoticesItem.getRefundAmountAmt() == null ? BigDecimal.ZERO : inNoticesItem.getRefundAmountAmt();
            BigDecimal refundQty = inNoticesItem.getRefundQty() == null ? BigDecimal.ZERO : inNoticesItem.getRefundQty();
            JSONObject json = resultItemMap.getOrDefault(psCSkuEcode, new JSONObject());
            BigDecimal hasSettlementPrice = json.getBigDecimal("hasSettlementPrice") == null ? BigDecimal.ZERO : json.getBigDecimal("hasSettlementPrice");
            BigDecimal hasSettlementQty = json.getBigDecimal("hasSettlementQty") == null ? BigDecimal.ZERO : json.getBigDecimal("hasSettlementQty");
            BigDecimal residualAmount = refundAmountAmt.subtract(hasSettlementPrice);
            BigDecimal residualQty = refundQty.subtract(hasSettlementQty);
            if(residualQty.compareTo(item.getQtyIn())==0){
                updateItem.setSettlementPrice(residualAmount);
            }
        }
    }

    /**
     * 获取已存在入库结果已审核的结算金额
     *
     * @param orgInResult
     * @param sourceBillType
     * @return
     */
    private Map<String, BigDecimal> getHasSettlementPriceMapBySource(SgBPhyInResult orgInResult, Integer sourceBillType) {
        Long sourceBillId = orgInResult.getSourceBillId();
        String sourceBillNo = orgInResult.getSourceBillNo();
        List<SgBPhyInResult> resultList = phyInResultService.getCheckedResultBySource(sourceBillId, sourceBillType, sourceBillNo);
        if (CollUtil.isEmpty(resultList)) {
            return Maps.newHashMap();
        }
        List<Long> resultIdList = resultList.stream().map(SgBPhyInResult::getId).collect(Collectors.toList());
        List<SgBPhyInResultItem> sgBPhyInResultItems = phyInResultItemService.selectByParentList(resultIdList);
        return sgBPhyInResultItems.stream().peek(o -> o.setPsCSkuEcode(CharSequenceUtil.isBlank(o.getOrigSkuCode()) ? o.getPsCSkuEcode() : o.getOrigSkuCode()))
                .collect(Collectors.groupingBy(SgBPhyInResultItem::getPsCSkuEcode
                        , Collectors.reducing(BigDecimal.ZERO, SgBPhyInResultItem::getSettlementPrice, BigDecimal::add)));
    }

    /**
     * 通过入库结果单 获取入库通知单map
     *
     * @param orgInResult 入库结果单
     * @return key：skuCode value：入库通知单明细
     */
    private Map<String, SgBPhyInNoticesItem> getInNoticesItemMapByInResult(SgBPhyInResult orgInResult) {
        // An empty notice item list throws through Assert; keys use the original SKU code when
        // set, and duplicate keys keep the first notice line.
        List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = phyInNoticesItemService.selectByParent(orgInResult.getSgBPhyInNoticesId());
        Assert.isTrue(CollUtil.isNotEmpty(sgBPhyInNoticesItems), "通知单明细不存在！");
        return sgBPhyInNoticesItems.stream().peek(o -> o.setPsCSkuEcode(CharSequenceUtil.isBlank(o.getOrigSkuCode()) ? o.getPsCSkuEcode() : o.getOrigSkuCode()))
                .collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSkuEcode, Function.identity(), (k1, k2) -> k1));
    }

    /**
     * 结算单价计算
     *
     * @param item       接口传入数据
     * @param updateItem 更新的数据结果
     */
    void setSettlementUnitPrice(SgBPhyInResultItemSaveDto item, SgBPhyInResultItem updateItem) {
        if (item.getSettlementPrice() != null) {
            updateItem.setSettlementPrice(item.getSettlementPrice());
            updateItem.setSettlementUnitPrice(item.getSettlementPrice().divide(item.getQtyIn(), 8, 4));
        } else if (item.getSettlementUnitPrice() != null) {
            updateItem.setSettlementPrice(item.getQtyIn().multiply(item.getSettlementUnitPrice()));
            updateItem.setSettlementUnitPrice(item.getSettlementUnitPrice());
        }
    }

    /**
     * 提交收货单
     *
     * @param orgInResult
     * @param list
     * @param writebackVo
     * @param aduitDto
     * @return
     */
    private ApiResponse<SgReceiveBillSubmitVo> updagteSgReceive(SgBPhyInResult orgInResult, List<SgBPhyInResultItem> list, SgBPhyInNoticesWritebackVo writebackVo,
                                                                SgBPhyInResultBillAuditDto aduitDto) {
        // Builds the receive bill submit from the bill header and items; each item's pre-receipt
        // deduction comes from the notice writeback map keyed by SKU id.
        Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective != null && sgStorageEffectiveConfig.isOpenEffective;
        SgReceiveBillSubmitDto dto = new SgReceiveBillSubmitDto();
        SgReceiveSubmitDto main = new SgReceiveSubmitDto();
        BeanUtils.copyProperties(orgInResult, main);
        main.setCpCPhyWarehouseId(orgInResult.getCpCPhyWarehouseId());
        main.setServiceNode(ServiceNodeEnum.IN_RESULT_SUBMIT.getCode());
        dto.setResultBillNo(orgInResult.getBillNo());
        dto.setMain(main);
        Map<Long, BigDecimal> map = writebackVo.getDeductionQtyPreinMap();
        List<SgReceiveItemSubmitDto> itemList = Lists.newArrayList();
        List<SgReceiveItemSubmitDto> itemEffectiveList = Lists.newArrayList();
        List<Long> skuList = Lists.newArrayList();
        for (SgBPhyInResultItem item : list) {
            SgReceiveItemSubmitDto itemSubmitDto = new SgReceiveItemSubmitDto();
            BeanUtils.copyProperties(item, itemSubmitDto);
            if (map.containsKey(item.getPsCSkuId())) {
                itemSubmitDto.setDeductionQtyPrein(map.get(item.getPsCSkuId()));
            }
            skuList.add(item.getPsCSkuId());
            itemList.add(itemSubmitDto);
        }
        // Notice SKUs with a deduction but no result item are added as zero-quantity lines
        // carrying only their deduction, so pre-receipt quantity is released for them too.
        if (skuList.size() < map.size()) {
            for (Long key : map.keySet()) {
                if (!skuList.contains(key)) {
                    SgReceiveItemSubmitDto itemSubmitDto = new SgReceiveItemSubmitDto();
                    itemSubmitDto.setPsCSkuId(key);
                    itemSubmitDto.setQtyIn(BigDecimal.ZERO);
                    itemSubmitDto.setDeductionQtyPrein(map.get(key));
                    itemList.add(itemSubmitDto);
                }
            }
        }
        // When effective dating is on, each effective record becomes a line whose received
        // quantity and deduction are both the record quantity.
        if (isOpenEffective) {
            List<SgPhyInEffective> sgPhyInEffectiveList = sgPhyInEffectiveService.selectByParent(orgInResult.getId());
            for (SgPhyInEffective item : sgPhyInEffectiveList) {
                SgReceiveItemSubmitDto itemSubmitDto = new SgReceiveItemSubmitDto();
                BeanUtils.copyProperties(item, itemSubmitDto);
                itemSubmitDto.setQtyIn(item.getQty());
                itemSubmitDto.setPsCSkuId(item.getPsSkuId());
                itemSubmitDto.setDeductionQtyPrein(item.getQty());
                itemEffectiveList.add(itemSubmitDto);
            }
        }
        dto.setItemList(itemList);
        dto.setLoginUser(aduitDto.getLoginUser());
        dto.setReserveVarchar08(writebackVo.getReserveVarchar08());
        dto.setItemEffectiveList(itemEffectiveList);
        dto.setIsOpenEffective(isOpenEffective);
        return sgReceiveSubmitBiz.submitSgBReceive(dto);
    }

    /**
     * 回写入库通知单
     *
     * @param orgInResult
     * @param list
     * @param aduitDto
     * @return
     */
    private ApiResponse<SgBPhyInNoticesWritebackVo> updagteSgPhyInNotices(SgBPhyInResult orgInResult, List<SgBPhyInResultItem> list,
                                                                          SgBPhyInResultBillAuditDto aduitDto) {
        // Passes the result items, last-receipt flag, receive time, WMS and result bill numbers
        // and payment rate to the notice writeback, whose view later drives the receive submit and
        // message.
        List<SgBPhyInNoticesItemWritebackDto> itemList = BeanConvertUtil.convertList(list, SgBPhyInNoticesItemWritebackDto.class);
        SgBPhyInNoticesBillWritebackDto dto = new SgBPhyInNoticesBillWritebackDto();
        dto.setIsLast(orgInResult.getIsLast());
        dto.setId(orgInResult.getSgBPhyInNoticesId());
        dto.setItemList(itemList);
        dto.setInTime(orgInResult.getInTime());
        dto.setWmsBillNo(orgInResult.getWmsBillNo());
        dto.setResultBillNo(orgInResult.getBillNo());
        dto.setLoginUser(aduitDto.getLoginUser());
        dto.setPaymentExchangeRate(orgInResult.getPaymentExchangeRate());
        return phyInNoticesWritebackBiz.writeback(dto);
    }

    /**
     * 更新实体仓库存
     *
     * @param inResult
     * @param inResultitems
     * @param aduitDto
     * @return
     */
    private ApiResponse<SgPhyStorageBatchUpdateVo> updateSgPhyStorage(SgBPhyInResult inResult, List<SgBPhyInResultItem> inResultitems, SgBPhyInResultBillAuditDto aduitDto) {
        // Each result item becomes one stock change with qtyChange equal to qtyIn, tagged with the
        // header's warehouse, company, receive time and audit time; audit time is only set because
        // writeBack reloads the bill after the status update.
        SgPhyStorageSingleUpdateDto dto = new SgPhyStorageSingleUpdateDto();
        SgPhyStorageUpdateBillDto billRequest = new SgPhyStorageUpdateBillDto();
        billRequest.setBillId(inResult.getId());
        billRequest.setBillNo(inResult.getBillNo());
        billRequest.setSourceBillId(inResult.getSourceBillId());
        billRequest.setSourceBillNo(inResult.getSourceBillNo());
        billRequest.setBillDate(inResult.getBillDate());
        billRequest.setBillType(inResult.getSourceBillType());
        billRequest.setChangeDate(new Timestamp(System.currentTimeMillis()));
        billRequest.setOriginalOrderNo(inResult.getOriginalOrderNo());
        billRequest.setOriginalRetailOrderNo(inResult.getOriginalRetailOrderNo());
        List<SgPhyStorageUpdateBillItemDto> billItemList = Lists.newArrayList();
        inResultitems.forEach(resultItem -> {
            SgPhyStorageUpdateBillItemDto item = new SgPhyStorageUpdateBillItemDto();
            BeanUtils.copyProperties(resultItem, item);
            item.setBillItemId(resultItem.getId());
            item.setQtyChange(resultItem.getQtyIn());
            item.setCpCPhyWarehouseId(inResult.getCpCPhyWarehouseId());
            item.setCpCPhyWarehouseEcode(inResult.getCpCPhyWarehouseEcode());
            item.setCpCPhyWarehouseEname(inResult.getCpCPhyWarehouseEname());
            item.setMdmBelongCompany(inResult.getMdmBelongCompany());
            item.setMdmBelongCompanyId(inResult.getMdmBelongCompanyId());
            item.setInTime(inResult.getInTime());
            item.setAuditTime(inResult.getAuditTime());
            billItemList.add(item);
        });
        billRequest.setItemList(billItemList);
        SgStorageUpdateControlDto controlRequest = new SgStorageUpdateControlDto();
        // The message key has the form "<in-result tag>:<bill number>", tying the stock change to
        // this bill; the control model is passed with default values.
        String messageKey = sgResultMqConfig.MSG_TAG_PHY_IN_RESULT + ":" + inResult.getBillNo();
        dto.setControlModel(controlRequest);
        dto.setMessageKey(messageKey);
        dto.setBill(billRequest);
        dto.setLoginUser(aduitDto.getLoginUser());
        return phyStorageRedisBillUpdateBiz.updateStorageBill(dto);
    }

    /**
     * 创建返回参数
     *
     * @param inResult
     * @param inResultItemList
     * @param noticesWritebackVo
     * @return
     */
    public ResultMqBackVo createWriteBackParameters(SgBPhyInResult inResult, List<SgBPhyInResultItem> inResultItemList, SgBPhyInNoticesWritebackVo noticesWritebackVo) {
        // The message copies the header and items, attaching each item's deduction by SKU id,
        // which is null when the notice map has no entry for that SKU.
        ResultMqBackVo backVo = new ResultMqBackVo();
        BeanUtils.copyProperties(inResult, backVo);
        List<ResultItemMqBackVo> itemList = Lists.newArrayList();
        Map<Long, BigDecimal> deductionQtyPreinMap = noticesWritebackVo.getDeductionQtyPreinMap();
        Map<Long, SgBPhyInNoticesItem> skuMap = noticesWritebackVo.getSkuMap();

        List<Long> skuList = Lists.newArrayList();
        for (SgBPhyInResultItem item : inResultItemList) {
            ResultItemMqBackVo itemMqBackVo = new ResultItemMqBackVo();
            BeanUtils.copyProperties(item, itemMqBackVo);
            itemMqBackVo.setPriceCostActual(item.getPriceCostActual());
            itemMqBackVo.setAmtPriceCostActual(item.getAmtPriceCostActual());

            itemMqBackVo.setItemOrderLines(item.getItemOrderLines());
            skuList.add(item.getPsCSkuId());
            itemMqBackVo.setDeductionQtyPrein(deductionQtyPreinMap.get(item.getPsCSkuId()));
            itemList.add(itemMqBackVo);
        }
        // Notice SKUs missing from the result are added as zero-quantity items with their
        // deduction and, when the notice line is known, its original-or-own SKU code and WMS third
        // code.
        if (skuList.size() < deductionQtyPreinMap.keySet().size()) {
            for (Long key : deductionQtyPreinMap.keySet()) {
                if (!skuList.contains(key)) {
                    ResultItemMqBackVo itemSubmitDto = new ResultItemMqBackVo();
                    itemSubmitDto.setPsCSkuId(key);
                    if (skuMap != null && skuMap.containsKey(key)) {
                        SgBPhyInNoticesItem item = skuMap.get(key);
                        itemSubmitDto.setPsCSkuEcode(item.getPsCSkuEcode());

                        // 原货品SKU
                        itemSubmitDto.setPsCSkuEcode(!StringUtils.isEmpty(item.getOrigSkuCode()) ? item.getOrigSkuCode() : item.getPsCSkuEcode());
                        itemSubmitDto.setWmsThirdCode(item.getWmsThirdCode());

                    }
                    itemSubmitDto.setQtyIn(BigDecimal.ZERO);
                    itemSubmitDto.setDeductionQtyPrein(deductionQtyPreinMap.get(key));
                    itemList.add(itemSubmitDto);
                }
            }
        }
        // 通知单状态为全部入库时为末次入库
        if(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_ALL.getCode() == noticesWritebackVo.getBillStatus()) {
            backVo.setIsLast(SgYesOrNoEnum.YES.getValue());
        }else{
            backVo.setIsLast(SgYesOrNoEnum.NO.getValue());
        }

        backVo.setItemList(itemList);

        // Effective-dated records of the bill are attached only when present; otherwise the
        // message has no effectives list.
        List<SgPhyInEffective> sgPhyInEffectives = sgPhyInEffectiveService.selectByParent(inResult.getId());
        if (CollectionUtils.isNotEmpty(sgPhyInEffectives)) {
            List<ResultEffectiveMqVo> effectiveMqVos = Lists.newArrayList();
            for (SgPhyInEffective sgPhyInEffective : sgPhyInEffectives) {
                ResultEffectiveMqVo resultEffectiveMqVo = new ResultEffectiveMqVo();
                BeanUtils.copyProperties(sgPhyInEffective, resultEffectiveMqVo);
                effectiveMqVos.add(resultEffectiveMqVo);
            }
            backVo.setEffectives(effectiveMqVos);
        }
        return backVo;
    }

    /**
     * 发送MQ
     *
     * @param backVo
     */
    public void sendMq(ResultMqBackVo backVo) {
        // Both parts of the body are JSON strings nested inside the outer JSON object; every send
        // gets a fresh random message key.
        JSONObject body = new JSONObject();
        body.put("param", JSONObject.toJSONString(backVo));
        body.put("user", JSONObject.toJSONString(selectCurrentBizOperator.selectCurrentBizOperator()));
        String messageKey = UUID.randomUUID().toString();
        String topic = config.getSgCommonTopic();
        String tag = sgResultMqConfig.getMqTag(backVo.getCpCShopTitle(), backVo.getSourceBillType());
        if (log.isDebugEnabled()) {
            log.debug("Start sgBPhyInResultAuditBiz.sendMq:param={} ", JSONObject.toJSONString(body));
        }
        try {
            // Send failures never propagate, so an audit is not rolled back because of messaging;
            // only SendMqException saves the body to the error message log, while other exceptions
            // are just logged. After each send the thread pauses for 2 ms.
            mqProducerHelper.sendMessage((JSONObject) JSONObject.toJSON(body), topic, tag, messageKey);
            Thread.sleep(2);
        } catch (SendMqException e) {
            log.error("sgBPhyInResultAuditBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, tag, SgSendMqType.IN_RESULT_BACK.getType(), backVo);
        } catch (InterruptedException e) {
            log.error("sgBPhyInResultAuditBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
        } catch (Exception e) {
            log.error("sgBPhyInResultAuditBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
        }
    }

    /**
     * 参数校验
     *
     * @param dto
     * @return
     */
    public ApiResponse<List<SgBPhyInResult>> checkParams(SgBPhyInResultBillAuditDto dto) {
        // A single id takes precedence over the id list; with neither, the request is rejected.
        if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
        baiscCheck(dto);
        List<SgBPhyInResult> orgInResultList;
        if (dto.getId() != null) {
            orgInResultList = new ArrayList<>();
            orgInResultList.add(phyInResultService.getById(dto.getId()));
        } else {
            orgInResultList = phyInResultService.selectBatchIds(dto.getIds());
        }
        // On audit, null item cost amounts become zero, so they later take the non-negative cost
        // path; a null item list becomes empty so later code can call size() safely.
        if (dto.getItemList() != null) {
            //审核时未传入金额默认为0
            if (!dto.getIsSave()) {
                for (SgBPhyInResultItemSaveDto itemDto : dto.getItemList()) {
                    if (itemDto.getAmtPriceCostActual() == null) {
                        itemDto.setAmtPriceCostActual(BigDecimal.ZERO);
                    }
                }
            }
        } else {
            dto.setItemList(Lists.newArrayList());
        }

        for (SgBPhyInResult orgPhyInResult : orgInResultList) {
            // A requested id that loads no bill fails the whole request.
            if (orgPhyInResult == null) {
                return ApiResponse.failed("当前记录已不存在!");
            }
            if (StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode() != orgPhyInResult.getBillStatus()) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为{0}不允许审核!", StoragenumUtils.StatusEnum.getName(orgPhyInResult.getBillStatus())));
            }

            // The last-receipt flag is set only in memory on this pre-lock copy; the count uses
            // the dto's notice id and id, not the bill's, and any other unchecked result fails the
            // request.
            if (dto.getIsLast() != null && dto.getIsLast()) {
                orgPhyInResult.setIsLast(SgYesOrNoEnum.YES.getValue());
                // 校验是否存在未审核的入库结果单
                int count = phyInResultService.selectCountByNoticeIdAndStatus(dto.getSgBPhyInNoticesId(), dto.getId(), StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode());
                if (count > 0) {
                    return ApiResponse.failed("当前单据存在未审核的结果单!");
                }
            }
            SgBPhyInNotices notice = phyInNoticesService.getById(orgPhyInResult.getSgBPhyInNoticesId());
            if (notice == null) {
                return ApiResponse.failed("入库通知单不存在!");
            }
            // A voided notice blocks the audit; a missing notice fails first.
            if (notice.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())) {
                return ApiResponse.failed("入库通知单状态不允许审核入库结果单!");
            }
        }
        return ApiResponse.success(orgInResultList);
    }

    public ApiResponse<Void> singleCheckParams(SgBPhyInResultBillAuditDto dto, SgBPhyInResult orgPhyInResult) {

        // Repeats the checks under the lock on the freshly loaded bill; the isLast flag set here
        // is on the object actually audited, so it reaches the notice writeback through
        // updagteSgPhyInNotices.
        if (StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode() != orgPhyInResult.getBillStatus()) {
            return ApiResponse.failed(MessageFormat.format("当前单据状态为{0}不允许审核!", StoragenumUtils.StatusEnum.getName(orgPhyInResult.getBillStatus())));
        }

        if (dto.getIsLast() != null && dto.getIsLast()) {
            orgPhyInResult.setIsLast(SgYesOrNoEnum.YES.getValue());
            // 校验是否存在未审核的入库结果单
            int count = phyInResultService.selectCountByNoticeIdAndStatus(dto.getSgBPhyInNoticesId(), dto.getId(), StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode());
            if (count > 0) {
                return ApiResponse.failed("当前单据存在未审核的结果单!");
            }
        }
        SgBPhyInNotices notice = phyInNoticesService.getById(orgPhyInResult.getSgBPhyInNoticesId());
        if (notice == null) {
            return ApiResponse.failed("入库通知单不存在!");
        }
        if (notice.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())) {
            return ApiResponse.failed("入库通知单状态不允许审核入库结果单!");
        }
        return ApiResponse.success();
    }

    /**
     * 保存到入库结果的第三方中间表里面
     *
     * @param orgInResult
     * @param dto
     * @param syncTypeEnum
     */
    private void saveSgInResultToThird(SgBPhyInResult orgInResult, SgBPhyInResultBillAuditDto dto, StoragenumUtils.SyncTypeEnum syncTypeEnum) {
        try {
            // Only retail returns write a sync row, with next execution time set to now; any error
            // is logged and swallowed so it cannot fail the audit.
            if (SourceBillTypeEnum.RETAIL_RETURN.getCode() == orgInResult.getSourceBillType()) {
                SgResultToThird sgResultToThird = new SgResultToThird();
                sgResultToThird.setId(idSequenceGenerator.generateId(SgResultToThird.class));
                sgResultToThird.setType(StoragenumUtils.ResultTypeEnum.IN_RESULT.getCode());
                sgResultToThird.setSyncType(syncTypeEnum.getCode());
                sgResultToThird.setResultCode(orgInResult.getBillNo());
                sgResultToThird.setIsDelete(SgConstants.IS_DELETE_NO);
                initialService.initialInsertBaseDaoSystemValue(sgResultToThird, dto.getLoginUser());
                sgResultToThird.setNextExeTime(new Date());
                sgResultToThirdService.save(sgResultToThird);
            }
        } catch (Exception e) {
            log.error("{} :出错, ", "保存入库结果单到推送第三方中间表", e);
        }
    }

    /**
     * 重新发送已审核入库结果单的回写消息
     * @param inResultId
     * @return
     */
    public ApiResponse<Void> writeBackOffset(Long inResultId) {

        log.info("SgBPhyInResultAuditBiz.writeBackOffset.execute.inResultId:{}", inResultId);

        SgBPhyInResult orgInResult= phyInResultService.getById(inResultId);
        Assert.notNull(orgInResult, "入库结果单不存在,id:"+inResultId);
        List<SgBPhyInResultItem> orgInResultItemList = phyInResultItemService.selectByParent(inResultId);
        SgBPhyInNoticesWritebackVo noticesWriteBackVo = getSgBPhyInNoticesWritebackVo(orgInResult, orgInResultItemList);
        ResultMqBackVo backParameters = createWriteBackParameters(orgInResult, orgInResultItemList, noticesWriteBackVo);
        if (SourceBillTypeEnum.OTHER_IN.getCode() != orgInResult.getSourceBillType()
                && SourceBillTypeEnum.TRANSFER.getCode() != orgInResult.getSourceBillType()) {
            sendMq(backParameters);
        }
        return ApiResponse.success();
    }

    private SgBPhyInNoticesWritebackVo getSgBPhyInNoticesWritebackVo(SgBPhyInResult orgInResult, List<SgBPhyInResultItem> orgInResultItemList) {
        //通知单
        Long sgBPhyInNoticesId = orgInResult.getSgBPhyInNoticesId();
        SgBPhyInNotices inNotices = phyInNoticesService.getById(sgBPhyInNoticesId);
        //通知单item
        Map<String, SgBPhyInNoticesItem> noticesItemMap = phyInNoticesItemService.selectByParent(inNotices.getId()).stream().collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSkuEcode, Function.identity()));

        Integer isLast = orgInResult.getIsLast();
        Map<Long, BigDecimal> map = Maps.newHashMap();
        Map<Long,SgBPhyInNoticesItem> skuMap=Maps.newHashMap();
        // On a last receipt each SKU's deduction is the notice line's remaining difference,
        // otherwise the received quantity; e.g. notice lines A, B and C with result A qty 2 gives
        // {A:2} normally, and {A:diffA, B:diffB, C:diffC} on a last receipt.
        for (SgBPhyInResultItem item : orgInResultItemList) {
            BigDecimal qtyIn = item.getQtyIn();
            SgBPhyInNoticesItem orgNoticesItem = noticesItemMap.get(item.getPsCSkuEcode());
            if (SgYesOrNoEnum.YES.getValue().equals(isLast)) {
                map.put(item.getPsCSkuId(), orgNoticesItem.getQtyDiff());
            } else {
                map.put(item.getPsCSkuId(), qtyIn);
            }
            skuMap.put(item.getPsCSkuId(), orgNoticesItem);
            // Matched lines are removed so that the loop below sees only notice lines with no
            // result item.
            noticesItemMap.remove(item.getPsCSkuEcode());
        }

        if (SgYesOrNoEnum.YES.getValue().equals(isLast)) {
            for (SgBPhyInNoticesItem item : noticesItemMap.values()) {
                map.put(item.getPsCSkuId(), item.getQtyDiff());
                skuMap.put(item.getPsCSkuId(), item);
            }
        }
        SgBPhyInNoticesWritebackVo noticesWriteBackVo = new SgBPhyInNoticesWritebackVo();
        noticesWriteBackVo.setId(inNotices.getId());
        noticesWriteBackVo.setReserveVarchar08(inNotices.getReserveVarchar08());
        noticesWriteBackVo.setBillStatus(inNotices.getBillStatus());
        noticesWriteBackVo.setDeductionQtyPreinMap(map);
        noticesWriteBackVo.setSkuMap(skuMap);
        return noticesWriteBackVo;
    }

    private boolean isReturnInAutoAudit(int sourceBillType) {
        // The configured value is a comma-separated list of source bill types compared as exact
        // strings, e.g. "3,5" with type 5 returns true; an empty or missing value returns false.
        String returnInAudit = mdmAdapter.selectMdmSystemConfig("RETURN_IN_AUTOMATIC_AUDIT_SOURCEBILLTYPES");
        if (StringUtils.isNotEmpty(returnInAudit)) {
            String[] returnInAudits = returnInAudit.split(",");
            for (int i = 0; i < returnInAudits.length; i++) {
                if (StringUtils.equals(String.valueOf(sourceBillType), returnInAudits[i])) {
                    return true;
                }
            }
        }
        return false;
    }



}
