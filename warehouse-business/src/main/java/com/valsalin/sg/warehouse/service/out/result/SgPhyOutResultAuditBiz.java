/*
 * Audits outbound result bills and sends their outcome to downstream systems, and separately pulls
 * logistics and postage data back from the WMS. auditOutResult validates through checkParams and
 * locks each result by source bill. It then writes exchange-rate and goods-company data to the
 * items, writes quantities back to the out notice, moves stock through SgPhyOutBiz, marks the bill
 * audited, and hands a payload from buildMqBackInfo to a source-type-specific handler or to
 * sendMq. Redis storage keys gathered along the way are rolled back, and the transaction is marked
 * rollback-only, when any step throws. The sync path runs batchsysncLogisticsInfo, then
 * sysncLogisticsInfo, which queries the WMS stock-out and calls judgeUpdatePostCost and
 * judgeLogisticsInfo, then updateLogisticsinfoSendMq when either one changed something.
 */
package com.valsalin.sg.warehouse.service.out.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyExchangeRateVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemRespVO;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageBatchUpdateVo;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ProcessStatusEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemQueryDTO;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemReqDTO;
import com.valsalin.sg.basic.model.dto.SgPhyOutResultSysncLogisticsInfoDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.FcAdapter;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSubmitVo;
import com.valsalin.sg.warehouse.api.model.vo.OutResultDeliveryMqVo;
import com.valsalin.sg.warehouse.api.model.vo.OutResultEffectiveMqVo;
import com.valsalin.sg.warehouse.api.model.vo.OutResultItemMqVo;
import com.valsalin.sg.warehouse.api.model.vo.OutResultMqBackBillVo;
import com.valsalin.sg.warehouse.api.model.vo.OutResultMqVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillAuditVo;
import com.valsalin.sg.warehouse.model.dto.ForeignInfoDTO;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillWriteBackDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemWriteBackDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutDelivery;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgPhyOutDeliveryService;
import com.valsalin.sg.warehouse.service.SgPhyOutEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherAuditedBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportOrderOutBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesWriteBackBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferOutBiz;
import com.valsalin.sg.warehouse.service.utils.SgHelper;
import com.valsalin.sg.wms.model.dto.SgStockOutQueryDto;
import com.valsalin.sg.wms.service.business.SgWmsService;
import com.valsalin.sg.wms.service.common.CommonWmsConfig;
import com.valsalin.sg.wms.service.util.ApplicationContextProvider;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * A Spring singleton whose fields are only injected collaborators and constants, so every call
 * keeps its working data in parameters and local lists.
 */
@Component
public class SgPhyOutResultAuditBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultAuditBiz.class);

    /**
     * Compared, ignoring case, with the string form of the WMS logistics_flag in
     * judgeLogisticsInfo; a match sets the secondary-logistics marker to 1 on the out result.
     */
    private static final String LOGISTICS_SECONDARY_FEEDBACK = "2";

    @Resource
    private SgPhyOutResultService sgPhyOutResultService;
    @Resource
    private SgPhyOutResultItemService sgPhyOutResultItemService;
    @Resource
    private SgPhyOutDeliveryService sgPhyOutDeliveryService;
    /**
     * Performs the stock send-out and the physical storage update during audit; both calls return
     * Redis keys that auditOutResult keeps so they can be rolled back if a later step fails.
     */
    @Resource
    private SgPhyOutBiz sgPhyOutBiz;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private SgPhyOutNoticesWriteBackBiz sgPhyOutNoticesWriteBackBiz;
    @Resource
    private MqProducerHelper mqProducerHelper;
    /**
     * Source of the common topic and of every tag used by the send methods below; tag choice
     * depends on shop title and source bill type.
     */
    @Resource
    private SgResultMqConfig sgOutResultMqConfig;
    @Resource
    private SgBPhyOutOtherAuditedBiz phyOutOtherAuditedBiz;
    /**
     * Undoes Redis-side storage changes by key; auditOutResult calls it in its catch block as well
     * as marking the database transaction rollback-only.
     */
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;

    @Resource
    private SgTransferOutBiz transferOutBiz;
    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;

    @Resource
    private MdmAdapter mdmAdapter;

    @Resource
    private SgWmsService sgWmsService;
    /**
     * Holds the WMS endpoint and credentials that stockoutQuery copies into each query request.
     */
    @Resource
    public CommonWmsConfig commonWmsConfig;
    @Resource
    private SgPhyOutEffectiveService sgPhyOutEffectiveService;
    @Resource
    private SgCommonBiz sgCommonBiz;
    @Resource
    private SgLossReportOrderOutBiz sgLossReportOrderOutBiz;
    @Resource
    private SgExchangeRateHelper sgExchangeRateHelper;
    @Resource
    private SgHelper sgHelper;
    @Resource
    private FcAdapter fcAdapter;
    /**
     * Its isOpenEffective flag decides whether batch-code (effective) storage keys are collected
     * during audit; a null flag is read as off.
     */
    @Resource
    private SgStorageEffectiveConfig sgStorageEffectiveConfig;
    @Resource
    private PsAdapter psAdapter;

    /***
     * 审核出库结果单
     * 1、回写出库通知单出库数量
     * 2、更新库存
     * 3、修改单据状态为审核
     * 4、按来源单据类型执行业务动作：其他出库单、调拨单、报损单，其余发送mq
     * @param dto
     * @return
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<List<SgPhyOutResultBillAuditVo>> auditOutResult(SgPhyOutResultBillAuditDto dto) {
        if(log.isDebugEnabled()){
            log.debug("SgPhyOutResultAuditBiz.auditOutResult params:{}", JSON.toJSONString(dto));
        }
        // With the flag off, batch-code keys from sendOut are neither collected nor rolled back,
        // and sendOut is told effective handling is off.
        Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective !=null?sgStorageEffectiveConfig.isOpenEffective:false;

        // checkParams rejects a batch as a whole, so one bad status among several ids fails the
        // call before any lock is taken.
        ApiResponse<List<SgPhyOutResult>> checkRes = checkParams(dto);
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }
        //可用库存排查用
        List<String> redisBillFtpKeyList = new ArrayList<>();
        List<String> redisBillFtpKeyListByBatchCode = Lists.newArrayList();
        List<SgPhyOutResult> orgOutResultList = checkRes.getContent();
        // Happens only when checkParams returned success with no content, which it does for a
        // single-id WMS return whose result is already audited; that repeat is answered as success
        // rather than audited again.
        if (CollectionUtils.isEmpty(orgOutResultList) && dto.getIsWmsReturn() != null && dto.getIsWmsReturn()) {
            return ApiResponse.successMsg("出库结果单已审核");
        }
        List<SgPhyOutResultBillAuditVo> auditVoList=new ArrayList<>();
        // Results are audited in order inside one transaction; the first failure returns at once,
        // so later results are not attempted and earlier ones are rolled back with it.
        for (SgPhyOutResult orgOutResult : orgOutResultList) {
            // The lock key is built from source bill number and type, so two results of the same
            // source bill cannot be audited at the same time.
            String lockKsy = SgRedisKey.getOutResultRedisKey(orgOutResult.getSourceBillNo(), orgOutResult.getSourceBillType());
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKsy);
            SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesService.getById(orgOutResult.getSgPhyOutNoticesId());

            // The notice is fetched without a null check, so a result must point at an existing
            // notice; a voided notice stops the whole call.
            if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode() == sgPhyOutNotices.getBillStatus()){
                // Released by hand because this return happens before the try, so the finally
                // block below would not release it.
                SgRedisLockUtils.unlock(lock, lockKsy, log, this.getClass().getName());
                return ApiResponse.failed("出库通知单已作废，无法新增出库结果单");
            }
            try {
                // Only retail and sale sources get a payment exchange rate; for other types it
                // stays as stored, and the item forex cost below falls back to a zero rate when it
                // is null.
                if (orgOutResult.getSourceBillType() != null && (SourceBillTypeEnum.RETAIL.getCode() == orgOutResult.getSourceBillType() || SourceBillTypeEnum.SALE.getCode() == orgOutResult.getSourceBillType())) {

                    // Looks up today's rate for the payment currency; a failed lookup becomes an
                    // exception so the catch block rolls everything back.
                    ApiResponse<FcCurrencyExchangeRateVO> exchangeApiresponse = fcAdapter.matchExchange(new Date(), orgOutResult.getPaymentCurrencyId(), orgOutResult.getPaymentCurrencyName());
                    if (!exchangeApiresponse.isSuccess()) {
                        throw new IllegalArgumentException(exchangeApiresponse.getDesc());
                    }
                    orgOutResult.setPaymentExchangeRate(exchangeApiresponse.getContent().getExchangeRate());

                }

                List<SgPhyOutResultItem> updateItemList = Lists.newArrayList();
                // These in-memory items do not receive the exchange-rate and company fields
                // written below, which is why the items are read again before the storage update.
                List<SgPhyOutResultItem> orgOutResultItemList = sgPhyOutResultItemService.selectByParent(orgOutResult.getId());

                // The warehouse code keys the goods-owner brand lookup, and its company-code list
                // is checked against each brand's company further down.
                SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(orgOutResult.getSgWarehouseId());
                SgGoodsOwnerBrandItemQueryDTO brandItemQueryDTO = new SgGoodsOwnerBrandItemQueryDTO();
                brandItemQueryDTO.setWarehouseCode(sgWarehouse.getCode());
                List<Long> existBrandList = Lists.newArrayList();
                List<SgGoodsOwnerBrandItemReqDTO> reqParam = Lists.newArrayList();
                // Builds one request per distinct brand: three items across brands 7, 7 and 9 give
                // two requests, for 7 and 9.
                for (SgPhyOutResultItem o : orgOutResultItemList) {
                    if (existBrandList.contains(o.getPsBrandId())) {
                        continue;
                    }
                    SgGoodsOwnerBrandItemReqDTO reqDTO = new SgGoodsOwnerBrandItemReqDTO();
                    reqDTO.setMdmCompanyId(orgOutResult.getMdmBelongCompanyId());
                    reqDTO.setPsBrandId(o.getPsBrandId());
                    reqDTO.setPsBrandName(o.getPsBrandName());
                    reqDTO.setWarehouseCode(sgWarehouse.getCode());
                    reqParam.add(reqDTO);
                    existBrandList.add(o.getPsBrandId());
                }
                brandItemQueryDTO.setReqParam(reqParam);
                ApiResponse<Map<Long, SgGoodsOwnerBrandItemRespVO>> apiResponse = sgHelper.getSgGoodsOwnerBrandItemRespVOMap(brandItemQueryDTO);
                // A failed brand lookup throws IllegalArgumentException here, which the catch
                // block handles like any other audit failure.
                Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
                Map<Long, SgGoodsOwnerBrandItemRespVO> brandItemRespVOMap = apiResponse.getContent();


                /**
                 * 处理汇率问题
                 */
                BigDecimal totForexAmtCostOut = BigDecimal.ZERO;
                // Each item yields a sparse update row holding only its id plus the computed
                // columns, so updateBatchById leaves the item's other columns untouched.
                for (SgPhyOutResultItem sgPhyOutResultItem : orgOutResultItemList) {

                    // The item's exchange rate and currency come from the company and brand,
                    // separate from the bill-level payment rate used for the forex cost.
                    ForeignInfoDTO foreignInfo = sgExchangeRateHelper.getExchangeRate(new Date(), orgOutResult.getMdmBelongCompanyId(), sgPhyOutResultItem.getPsBrandId());

                    SgPhyOutResultItem updateItem = new SgPhyOutResultItem();
                    //汇率
                    updateItem.setExchangeRate(foreignInfo.getExchangeRate());
                    updateItem.setCurrency(foreignInfo.getCurrency());
                    updateItem.setId(sgPhyOutResultItem.getId());

                    BigDecimal exchangeRate = Optional.ofNullable(orgOutResult.getPaymentExchangeRate()).orElse(BigDecimal.ZERO);
                    // Forex cost is item cost times the bill's payment rate: cost 100 at rate 7.2
                    // gives 720; a null cost or a null rate gives 0.
                    BigDecimal forexAmtCostOut = Optional.ofNullable(sgPhyOutResultItem.getAmtCostOut()).orElse(BigDecimal.ZERO).multiply(exchangeRate);
                    updateItem.setForexAmtCostOut(forexAmtCostOut);
                    initialService.initialUpdateBaseDaoSystemValue(updateItem);
                    updateItemList.add(updateItem);

                    // The bill total is the sum of the item forex costs; it is stored on the bill
                    // when updateOutResultForAudit runs.
                    totForexAmtCostOut=totForexAmtCostOut.add(updateItem.getForexAmtCostOut());
                    //判断公司在不在货品公司中
                    String mdmCompanyCode = sgWarehouse.getMdmCompanyCode();
                    // A brand missing from the lookup map makes this line throw, and the catch
                    // block turns that into a failed audit.
                    SgGoodsOwnerBrandItemCompanyVO brandItemCompanyVO = brandItemRespVOMap.get(sgPhyOutResultItem.getPsBrandId()).getCompanyVO();
                    String brandMdmCompanyCode = brandItemCompanyVO.getCompanyCode();
                    // The warehouse's company code is a comma-separated list: with "A01,B02", a
                    // brand company "B02" passes and "C03" aborts the audit.
                    if (!Arrays.asList(mdmCompanyCode.split(",")).contains(brandMdmCompanyCode)){
                        throw new IllegalArgumentException("供货公司不在货品公司中!");
                    }
                    //批量同步商品公司信息
                    updateItem.setGoodsCompanyId(brandItemCompanyVO.getId());
                    updateItem.setGoodsCompanyCode(brandItemCompanyVO.getCompanyCode());
                    updateItem.setGoodsCompanyName(brandItemCompanyVO.getCompanyName());
                    //结算公司
                    updateItem.setBrandMdmCompanyId(brandItemCompanyVO.getId());
                    updateItem.setBrandMdmCompanyCode(brandItemCompanyVO.getCompanyCode());
                    updateItem.setBrandMdmCompanyName(brandItemCompanyVO.getCompanyName());
                }


                // Kept on the in-memory bill so that updateOutResultForAudit persists it together
                // with the payment exchange rate.
                orgOutResult.setTotForexAmtCostOut(totForexAmtCostOut);
                if (CollectionUtils.isNotEmpty(updateItemList)) {
                    sgPhyOutResultItemService.updateBatchById(updateItemList);
                }



                //回写向出库通知单，更新通知单出库数量
                SgPhyOutNoticesBillWriteBackDto outNoticesBillWriteBackDto = buildSgPhyOutNoticesBillWriteBackDto(orgOutResult, orgOutResultItemList);
                if(log.isDebugEnabled()){
                    log.debug("SgPhyOutResultAuditBiz.auditOutResult 回写出库通知单入参:{}", JSON.toJSONString(outNoticesBillWriteBackDto));
                }
                ApiResponse responseOutNotices = sgPhyOutNoticesWriteBackBiz.writeBack(outNoticesBillWriteBackDto);
                if(log.isDebugEnabled()){
                    log.debug("SgPhyOutResultAuditBiz.auditOutResult 回写出库通知单结果:{}", JSON.toJSONString(responseOutNotices));
                }
                // A failed write-back throws so that the notice, the items and the stock are
                // rolled back together.
                if (!responseOutNotices.isSuccess()) {
                    throw new RuntimeException(responseOutNotices.getDesc());
                }

                // Moves stock for the bill; its Redis keys are collected before its success is
                // checked further on, so later failures can reverse them.
                ApiResponse<SgSendBillSubmitVo> sendResult = sgPhyOutBiz.sendOut(dto.getServiceNode(), orgOutResult, orgOutResultItemList, dto.getUserInfo(), isOpenEffective,dto.getIsWmsReturn());
                if (!sendResult.isSuccess()) {
                    throw new RuntimeException(sendResult.getDesc());
                }
                if(sendResult.getContent() != null){
                    if(CollectionUtils.isNotEmpty(sendResult.getContent().getRedisBillFtpKeyList())){
                        redisBillFtpKeyList.addAll(sendResult.getContent().getRedisBillFtpKeyList());
                    }
                    // Batch-code keys are kept only with effective storage on, matching the flag
                    // passed into sendOut.
                    if(isOpenEffective){
                        if(CollectionUtils.isNotEmpty(sendResult.getContent().getRedisBillFtpKeyListByBatchCode())){
                            redisBillFtpKeyListByBatchCode.addAll(sendResult.getContent().getRedisBillFtpKeyListByBatchCode());
                        }
                    }
                }

                /**
                 * 直接从数据库查询
                 */
                List<SgPhyOutResultItem> outResultItems = sgPhyOutResultItemService.selectByParent(orgOutResult.getId());

                // The items are re-read from the database so the storage update sees the columns
                // that updateBatchById just wrote.
                ApiResponse<SgPhyStorageBatchUpdateVo> storageResult = sgPhyOutBiz.updateSgPhyStorage(orgOutResult, outResultItems);
                if (!storageResult.isSuccess()) {
                    throw new RuntimeException(storageResult.getDesc());
                }
                // Keys from the storage update go into the same list as sendOut's keys, so one
                // rollback call covers both.
                if (storageResult.getContent() != null && CollectionUtils.isNotEmpty(storageResult.getContent().getRedisBillFtpKeyList())) {
                    redisBillFtpKeyList.addAll(storageResult.getContent().getRedisBillFtpKeyList());
                }


                //更新出库结果单审核
                updateOutResultForAudit(orgOutResult, OutEnum.OutResultStatusEnum.AUDIT.getCode(), dto.getUserInfo());
                // Built after the audit status is saved because buildMqBackInfo reloads the bill
                // from the database; done earlier, the payload would lack the audited status and
                // the forex totals.
                OutResultMqBackBillVo outResultMqBackBillVo = buildMqBackInfo(orgOutResult.getId(), dto.getServiceNode(), dto.getUserInfo());
                // Other-out, transfer and loss-report sources are finished in-process;
                // delivery-create sources need nothing further; every other type is reported by
                // message.
                if (orgOutResult.getSourceBillType() == SourceBillTypeEnum.OTHER_OUT.getCode()) {
                    //其他出库
                    phyOutOtherAuditedBiz.auditedOutOther(outResultMqBackBillVo);
                } else if (orgOutResult.getSourceBillType() == SourceBillTypeEnum.TRANSFER.getCode()) {
                    //调拨出库
                    BizOperatorInfo userInfo = new BizOperatorInfo();
                    // The login user's fields are copied onto a BizOperatorInfo because the
                    // transfer handler takes that type; with no user an empty operator is passed.
                    if (dto.getUserInfo() != null) {
                        BeanUtils.copyProperties(dto.getUserInfo(), userInfo);
                    }
                    transferOutBiz.auditTransferByOutResult(orgOutResult.getSourceBillId(), dto.getServiceNode(), userInfo, orgOutResult.getId());
                } else if (orgOutResult.getSourceBillType() == SourceBillTypeEnum.ECP_DELIVERY_CREATE.getCode()) {
                    // nothing to do
                } else if (orgOutResult.getSourceBillType() == SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode()) {
                    sgLossReportOrderOutBiz.auditLossReport(outResultMqBackBillVo);
                } else {
                    //发送mq
                    sendMq(outResultMqBackBillVo, dto.getUserInfo());
                }
                if (log.isDebugEnabled()) {
                    log.debug("SgPhyOutResultAuditBiz.auditOutResult 来源单据id:{} 审核完成", orgOutResult.getId());
                }
                // Success is logged through InnerLog here, while failures in the catch block are
                // logged through sgHelper.addLog.
                InnerLog.addLog(orgOutResult.getId(), "审核出库结果单", "sg_phy_out_result", null, "审核");
                SgPhyOutResultBillAuditVo vo=new SgPhyOutResultBillAuditVo();
                vo.setOutResultId(orgOutResult.getId());
                vo.setOutResultBillNo(orgOutResult.getBillNo());
                // Every vo receives the same two list objects, so each vo shows all keys collected
                // for all results audited in this call so far.
                vo.setRedisBillFtpKeyList(redisBillFtpKeyList);
                vo.setRedisBillFtpKeyListByBatchCode(redisBillFtpKeyListByBatchCode);
                auditVoList.add(vo);
            } catch (Exception e) {
                // Any exception from the steps above ends up here, including the
                // IllegalArgumentException and RuntimeException thrown on failed sub-responses.
                log.error("SgPhyOutResultAuditBiz.auditOutResult 异常:"+e);
                // Redis storage changes are reversed first, because the database rollback does not
                // reach them.
                commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
                if(CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)){
                    commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
                }

                // The method returns a response instead of rethrowing, so without this flag the
                // transactional proxy would commit the partial audit.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();//回滚数据库
                sgHelper.addLog(orgOutResult.getId(), "审核出库结果单", "sg_phy_out_result", null, "审核失败：" + e.getMessage());
                // Returns after the first failure, so no result in this call is left audited.
                return ApiResponse.failed(e.getMessage());
            } finally {
                // Runs on success and on failure inside the try, releasing the lock taken for this
                // result before the next one is processed.
                SgRedisLockUtils.unlock(lock, lockKsy, log, this.getClass().getName());
            }

        }
        // Reached only when every result audited, with one vo per result in input order.
        return ApiResponse.success(auditVoList);
    }

    /**
     * Writes a sparse entity holding only status, auditor, audit time and the two exchange
     * figures, so other columns on the bill are not overwritten.
     */
    private void updateOutResultForAudit(SgPhyOutResult updateOutResult, Integer billStatus, LoginUserInfo user) {
        SgPhyOutResult outResult = new SgPhyOutResult();
        outResult.setId(updateOutResult.getId());
        outResult.setBillStatus(billStatus);
        // The user is dereferenced without a null check, so audit needs a logged-in user in the
        // dto.
        outResult.setAuditUserId(user.getUserId());
        outResult.setAuditUserName(user.getName());
        outResult.setAuditTime(new Date());
        outResult.setPaymentExchangeRate(updateOutResult.getPaymentExchangeRate());
        outResult.setTotForexAmtCostOut(updateOutResult.getTotForexAmtCostOut());

        initialService.initialUpdateBaseDaoSystemValue(outResult);
        sgPhyOutResultService.updateById(outResult);
    }

    /***
     * 回写向出库通知单，更新通知单出库数量
     * @return
     */
    private SgPhyOutNoticesBillWriteBackDto buildSgPhyOutNoticesBillWriteBackDto(SgPhyOutResult orgOutResult, List<SgPhyOutResultItem> list) {
        // Maps each result item to a notice write-back line of SKU code, SKU id and quantity; an
        // empty or null item list yields an empty line list.
        List<SgPhyOutNoticesItemWriteBackDto> itemList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(list)) {
            for (SgPhyOutResultItem outResultItem : list) {
                SgPhyOutNoticesItemWriteBackDto noticesItem = new SgPhyOutNoticesItemWriteBackDto();
                noticesItem.setPsSkuCode(outResultItem.getPsSkuCode());
                noticesItem.setPsSkuId(outResultItem.getPsSkuId());
                noticesItem.setQtyOut(outResultItem.getQty());
                itemList.add(noticesItem);
            }
        }
        // Only an isLast value of exactly 1 marks the final result; null or any other value gives
        // false.
        boolean isLast = orgOutResult.getIsLast() != null && orgOutResult.getIsLast() == 1;
        SgPhyOutNoticesBillWriteBackDto dto = new SgPhyOutNoticesBillWriteBackDto();
        dto.setIsLast(isLast);
        dto.setId(orgOutResult.getSgPhyOutNoticesId());
        dto.setOutTime(orgOutResult.getOutTime());
        dto.setItemList(itemList);
        dto.setLogisticNumber(orgOutResult.getLogisticNumber());
        dto.setPaymentExchangeRate(orgOutResult.getPaymentExchangeRate());
        return dto;
    }

    /***
     * 校验参数
     * @return
     */
    private ApiResponse<List<SgPhyOutResult>> checkParams(SgPhyOutResultBillAuditDto dto) {
        // At least one of id or ids must be present; when both are, the single id wins and ids is
        // ignored.
        if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
        List<SgPhyOutResult> orgOutResultList;
        if (dto.getId() != null) {
            orgOutResultList=new ArrayList<>();
            orgOutResultList.add (sgPhyOutResultService.getById(dto.getId()));
            // A WMS return for a bill that is already audited returns success with no content,
            // which auditOutResult answers with its already-audited message.
            if (dto.getIsWmsReturn() != null && dto.getIsWmsReturn()) {
                SgPhyOutResult sgPhyOutResult = orgOutResultList.get(0);
                if (OutEnum.OutResultStatusEnum.AUDIT.getCode() == sgPhyOutResult.getBillStatus()) {
                    return ApiResponse.success();
                }
            }
        }else{
            // Bulk path: ids that match no row are simply missing from the returned list.
            orgOutResultList = sgPhyOutResultService.listByIds(dto.getIds());
        }
        for (SgPhyOutResult orgPhyOutResult : orgOutResultList) {
            // Only bills waiting for audit may pass; any other status fails the whole request and
            // names that status.
            if (OutEnum.OutResultStatusEnum.WAIT.getCode() != orgPhyOutResult.getBillStatus()) {
                return ApiResponse.failed("当前单据状态[" + StoragenumUtils.StatusEnum.getName(orgPhyOutResult.getBillStatus()) + "]不允许审核!");
            }else if(Objects.equals(orgPhyOutResult.getIsLast(),SgYesOrNoEnum.YES.getValue())){
                // A final result may be audited only after every other non-voided result of the
                // same notice has been audited: if one sibling is still waiting, the request
                // fails.
                List<SgPhyOutResult> list = sgPhyOutResultService.list(new QueryWrapper<SgPhyOutResult>().lambda()
                        .eq(SgPhyOutResult::getSgPhyOutNoticesId, orgPhyOutResult.getSgPhyOutNoticesId()).ne(SgPhyOutResult::getId, orgPhyOutResult.getId()).ne(SgPhyOutResult::getBillStatus, OutEnum.OutResultStatusEnum.VOID.getCode()));
                if(CollectionUtils.isNotEmpty(list)) {
                    for(SgPhyOutResult result:list){
                        Integer status = result.getBillStatus();
                        if(status==OutEnum.OutResultStatusEnum.WAIT.getCode()){
                            return ApiResponse.failed("当前单据存在未审核的结果单!");
                        }
                    }
                }

            }
        }
        return ApiResponse.success(orgOutResultList);
    }

    /**
     * 构建需要回传的数据信息
     *
     * @param outResultId
     * @return
     */
    public OutResultMqBackBillVo buildMqBackInfo(Long outResultId, Long serviceNode, LoginUserInfo user) {

        // Reloads the bill, its items, deliveries and effective batches from the database, so the
        // payload reflects what is stored and not the caller's objects; serviceNode and user are
        // not read here.
        OutResultMqBackBillVo backVo = new OutResultMqBackBillVo();

        //出库结果单
        SgPhyOutResult sgPhyOutResult = sgPhyOutResultService.getById(outResultId);
        // Items, deliveries and effective batches are all fetched by the result id as parent.
        List<SgPhyOutResultItem> itemList = sgPhyOutResultItemService.selectByParent(outResultId);
        List<SgPhyOutDelivery> outDeliveryList = sgPhyOutDeliveryService.selectByParent(outResultId);
        // 出库有效批次
        List<SgPhyOutEffective> outEffectiveList = sgPhyOutEffectiveService.selectByParent(outResultId);

        OutResultMqVo main = new OutResultMqVo();
        // The payload main object starts as a property copy of the bill; post cost and isLast may
        // then be overridden below.
        BeanUtils.copyProperties(sgPhyOutResult, main);
        List<OutResultItemMqVo> outResultItemMqList = BeanConvertUtil.convertList(itemList, OutResultItemMqVo.class);
        List<OutResultDeliveryMqVo> deliveryItemList = BeanConvertUtil.convertList(outDeliveryList, OutResultDeliveryMqVo.class);
        List<OutResultEffectiveMqVo> effectiveList = BeanConvertUtil.convertList(outEffectiveList, OutResultEffectiveMqVo.class);

        //判断(出库通知单)是否已全部出库
        SgPhyOutNotices outNotices = sgPhyOutNoticesService.getOutNotices(sgPhyOutResult.getSourceBillId(), sgPhyOutResult.getSourceBillNo(), sgPhyOutResult.getSourceBillType());
        // With no matching notice, post cost and isLast keep the values copied from the bill.
        if (outNotices != null) {
            //通过订单编号获取该订单所对应的结果单
            List<SgPhyOutResult> sgPhyOutResults = sgPhyOutResultService.selectListByOrderNo(outNotices.getOrderNo());
            //汇总该订单所有结果单的邮资
            BigDecimal totalPostCost = sgPhyOutResults.stream().map(v -> null == v.getPostCost() ? BigDecimal.ZERO : v.getPostCost()).reduce(BigDecimal.ZERO, BigDecimal::add);
            // Rounded half-up to four places, so 8.35 is sent as 8.3500.
            totalPostCost = totalPostCost.setScale(4, BigDecimal.ROUND_HALF_UP);
            main.setPostCost(totalPostCost);
        }
        // isLast is raised to yes when the notice is fully out, even if this particular result was
        // not flagged last; otherwise the bill's own value stays.
        if (outNotices != null && OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_ALL.getCode() == outNotices.getBillStatus()) {
            main.setIsLast(SgYesOrNoEnum.YES.getValue());
        }
        List<String> skuCodeList = itemList.stream().map(SgPhyOutResultItem::getPsSkuCode).toList();
        // SKU master data supplies the packing quantity used to convert the three quantity lists
        // below.
        Map<String, QueryInteriorSkuVO> skuMap = psAdapter.getSkuInfoMapByCode(skuCodeList);

        //不是手动完结
        backVo.setIsManualFinish(false);
        //来源单据信息
        backVo.setSourceBillId(main.getSourceBillId());
        // Source bill and order identifiers are copied from main to the top level; consumers route
        // on these, and sendMq picks its tag from sourceBillType and orderNo.
        backVo.setSourceBillNo(main.getSourceBillNo());
        backVo.setSourceBillType(main.getSourceBillType());

        //订单号
        backVo.setOrderId(main.getOrderId());
        backVo.setOrderNo(main.getOrderNo());

        backVo.setMain(main);
        // 出库结果单要转换成对应单位后的数据
        for (OutResultItemMqVo outResultItem : outResultItemMqList) {
            String skuCode = outResultItem.getPsSkuCode();
            QueryInteriorSkuVO itemSku = skuMap.get(skuCode);
            if (itemSku != null) {
                // Quantity is divided by packing quantity and truncated: 25 units with packing 12
                // becomes 2; SKUs missing from the map keep their raw quantity.
                BigDecimal qty = outResultItem.getQty().divide(BigDecimal.valueOf(itemSku.getPackingQty()), 0, RoundingMode.DOWN);
                outResultItem.setQty(qty);
            }
        }

        // 出库有效批次要转换成对应单位后的数据
        for (OutResultEffectiveMqVo effectiveMqVo : effectiveList) {
            String skuCode = effectiveMqVo.getPsSkuCode();
            QueryInteriorSkuVO itemSku = skuMap.get(skuCode);
            if (itemSku != null) {
                // Effective batch quantities use the same truncating conversion as the items.
                BigDecimal qty = effectiveMqVo.getQty().divide(BigDecimal.valueOf(itemSku.getPackingQty()), 0, RoundingMode.DOWN);
                effectiveMqVo.setQty(qty);
            }
        }
        for (OutResultDeliveryMqVo deliveryMq : deliveryItemList) {
            String skuCode = deliveryMq.getPsSkuCode();
            QueryInteriorSkuVO itemSku = skuMap.get(skuCode);
            if (itemSku != null) {
                // Delivery lines are converted the same way, so all three lists are sent in
                // packing units.
                BigDecimal qty = deliveryMq.getQty().divide(BigDecimal.valueOf(itemSku.getPackingQty()), 0, RoundingMode.DOWN);
                deliveryMq.setQty(qty);
            }
        }

        //出库结果单明细
        backVo.setItemList(outResultItemMqList);

        //出库结果单发货明细
        backVo.setDeliveryItemList(deliveryItemList);

        // 出库有效批次
        backVo.setEffectiveList(effectiveList);

        // The returned object is shared by the caller's chosen sender; sendMq, sendMqToOms and
        // sendMqByComplete serialize it into the message param field.
        return backVo;
    }

    /**
     * Resends audited results one by one and collects per-id outcomes; an empty id list is
     * rejected before any work.
     */
    public ApiResponse<JSONObject> batchResendMq(SgPhyOutResultBillAuditDto dto, LoginUserInfo user) {
        List<Long> ids = dto.getIds();
        if (CollectionUtils.isEmpty(ids)) {
            return ApiResponse.failed("请选择要回传的出库结果单");
        }
        JSONObject result = new JSONObject();
        JSONArray failArray = new JSONArray();
        JSONArray successArray = new JSONArray();
        for (Long id : ids) {
            // Each id is handled on its own, so one failure does not stop the others.
            ApiResponse<String> apiRes = resendMq(id, user);
            if (apiRes.isSuccess()) {
                JSONObject success = new JSONObject();
                success.put("sgPhyOutResultId", id);
                success.put("MsgID", apiRes.getContent());
                successArray.add(success);
            } else {
                JSONObject fail = new JSONObject();
                fail.put("sgPhyOutResultId", id);
                fail.put("msg", apiRes.getDesc());
                failArray.add(fail);
            }
        }
        // Any failure makes the whole call fail, with both arrays attached so the caller can see
        // which ids went through.
        if (failArray.size() > 0) {
            result.put("success", successArray);
            result.put("fail", failArray);
            return ApiResponse.failed(result, "批量出库回传失败");
        }
        // When all succeed no message ids are returned, although they were collected in
        // successArray.
        return ApiResponse.success();
    }

    /**
     * Only existing bills in audited status may be resent; anything else returns a failure without
     * sending.
     */
    public ApiResponse<String> resendMq(Long id, LoginUserInfo user) {
        SgPhyOutResult shyOutResult = sgPhyOutResultService.getById(id);
        if (shyOutResult == null) {
            return ApiResponse.failed("出库结果不存在");
        }
        if (OutEnum.OutResultStatusEnum.AUDIT.getCode() != shyOutResult.getBillStatus()) {
            return ApiResponse.failed("出库结果状态只有为已审核时，才可以出库回传");
        }
        // Delegates after the checks; tempSendMq itself does no status check.
        return tempSendMq(id, user);
    }

    @LogAnnotation
    public ApiResponse<String> tempSendMq(Long id, LoginUserInfo user) {
        //构建回传的参数
        OutResultMqBackBillVo outResultMqBackBillVo = buildMqBackInfo(id, null, user);
        // The message id is an empty string when sending failed, yet this method still reports
        // success and writes the resend log.
        String msgId = sendMq(outResultMqBackBillVo, user);
        InnerLog.addLog(id, "出库结果单回传", "sg_phy_out_result", null, "回传");
        log.info("出库回传 出库结果单ID：{} MQ MsgId:{}", id, msgId);
        return ApiResponse.success(msgId);
    }

    /**
     * Wraps the payload and the user as two JSON strings under param and user; each call uses a
     * fresh random message key.
     */
    public String sendMq(OutResultMqBackBillVo vo, LoginUserInfo user) {
        JSONObject body = new JSONObject();
        body.put("param", JSON.toJSONString(vo));
        body.put("user", JSON.toJSONString(user));
        String topic = sgOutResultMqConfig.getSgCommonTopic();
        // The default tag depends on the shop title and source bill type; it may be replaced just
        // below.
        String tag = sgOutResultMqConfig.getMqTag(vo.getMain().getShopTitle(), vo.getSourceBillType());
        String messageKey = UUID.randomUUID().toString();

        try {
            boolean isB2COrder = false;
            // A non-empty order number marks the result as belonging to an order, which drives the
            // tag override.
            if (StringUtils.isNotEmpty(vo.getOrderNo())) {
                isB2COrder = true;
            }
            //销售发货单与零售发货单的出库结果的消息都回传至OMS系统
            Integer sourceBillType = vo.getSourceBillType();
            // Sale and retail results that carry an order number go to the OMS out-result tag
            // instead of the default tag.
            if ((sourceBillType.equals(SourceBillTypeEnum.SALE.getCode())
                    || sourceBillType.equals(SourceBillTypeEnum.RETAIL.getCode()))
                    && isB2COrder) {
                tag = sgOutResultMqConfig.getSgToOcOmsOutResultTag();
            }

            // Returns the broker's message id on success; every failure path below returns an
            // empty string instead of throwing.
            String msgId = mqProducerHelper.sendMessage(body, topic, tag, messageKey);
            // A 2 ms pause after each send; if it is interrupted, the message has already gone out
            // but the method still returns an empty string.
            Thread.sleep(2);
            return msgId;
        } catch (SendMqException e) {
            log.error("SgPhyOutResultAuditBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            // A failed send is stored in the error-message log with topic, key, tag and type so it
            // can be found later; other exceptions are only logged.
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, tag, SgSendMqType.OUT_RESULT_BACK.getType(), vo);
        } catch (InterruptedException e) {
            log.error("SgPhyOutResultAuditBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
        } catch (Exception e) {
            log.error("SgPhyOutResultAuditBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
        }
        return "";
    }




    /**
     * 根据来源单据编号同步物流和邮资信息
     */
    public ApiResponse<JSONObject> batchsysncLogisticsAndPostCost(SgPhyOutResultSysncLogisticsInfoDto dto, LoginUserInfo user) {
        // Takes a comma-separated list of source bill numbers, looks up their out results, then
        // syncs logistics and post cost through batchsysncLogisticsInfo.
        if (StringUtils.isEmpty(dto.getSourceBillNos())) {
            return ApiResponse.failed("请输入要同步的来源单据编号");
        }
        List<String> sourceBillNoList = new ArrayList<>();
        // Without a comma the whole input is one number; with commas, "A,B" becomes two entries.
        if (dto.getSourceBillNos().indexOf(",") != -1) {
            sourceBillNoList = Arrays.asList(dto.getSourceBillNos().split(","));
            // More than 20 numbers are rejected before any lookup.
            if (sourceBillNoList.size() > 20) {
                return ApiResponse.failed("一次只能输入20个来源单据编号");
            }
        } else {
            sourceBillNoList.add(dto.getSourceBillNos());
        }

        // Numbers that match no result are dropped; only when none match is the call rejected.
        List<SgPhyOutResult> outResults = sgPhyOutResultService.selectListBySourceBillNos(sourceBillNoList);
        if (CollectionUtils.isEmpty(outResults)) {
            return ApiResponse.failed("非法的来源单据编号");
        }
        List<Long> ids = outResults.stream().map(SgPhyOutResult::getId).collect(Collectors.toList());
        dto.setIds(ids);
        // onlyPostCost is false here, so logistics company and tracking number are synced too.
        return batchsysncLogisticsInfo(dto, user, false);
    }

    /**
     * Processes each id independently and returns both JSON arrays for the caller plus
     * status-update entities in successUpdateList and failUpdateList; those entities are only
     * returned here, not saved.
     */
    public ApiResponse<JSONObject> batchsysncLogisticsInfo(SgPhyOutResultSysncLogisticsInfoDto dto, LoginUserInfo user, boolean onlyPostCost) {
        List<Long> ids = dto.getIds();
        if (CollectionUtils.isEmpty(ids)) {
            return ApiResponse.failed("请选择要同步的出库结果单");
        }
        JSONObject result = new JSONObject();
        JSONArray failArray = new JSONArray();
        JSONArray successArray = new JSONArray();
        List<SgPhyOutResult> successUpdateList = new ArrayList<>();
        List<SgPhyOutResult> failUpdateList = new ArrayList<>();
        // A failure on one id is caught per iteration, so the loop always goes on to the next id.
        for (Long id : ids) {
            try {
                SgPhyOutResult sgPhOutResult = sgPhyOutResultService.getById(id);
                // Missing ids are skipped silently and appear in neither array.
                if (sgPhOutResult == null) {
                    continue;
                }
                SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(sgPhOutResult.getSgWarehouseId());
                //非wms管控的仓库不执行回传
                if (sgWarehouse == null || Objects.equals(sgWarehouse.getWmsControlWarehouse(), SgConstants.IS_INT_NO)) {
                    log.info("非wms管控仓库，不执行。sgOutResultId：" + sgPhOutResult.getId());
                    SgPhyOutResult sgPhyOutResult = new SgPhyOutResult();
                    sgPhyOutResult.setId(id);
                    sgPhyOutResult.setWmsStockOutStatus(ProcessStatusEnum.SUCCESS.getCode());
                    successUpdateList.add(sgPhyOutResult);
                    continue;
                }

                // Called on this bean directly, so the LogAnnotation on sysncLogisticsInfo takes
                // effect only if that aspect also applies to calls made from inside the bean.
                ApiResponse<String> apiRes = sysncLogisticsInfo(sgPhOutResult, user, onlyPostCost);
                if (apiRes.isSuccess()) {
                    JSONObject success = new JSONObject();
                    success.put("sgPhyOutResultId", id);
                    success.put("MsgID", apiRes.getContent());
                    successArray.add(success);

                    // Status entities are prepared only in post-cost-only mode; in full mode only
                    // the JSON arrays are filled.
                    if (onlyPostCost) {
                        SgPhyOutResult sgPhyOutResult = new SgPhyOutResult();
                        sgPhyOutResult.setId(id);
                        sgPhyOutResult.setWmsStockOutStatus(ProcessStatusEnum.SUCCESS.getCode());
                        successUpdateList.add(sgPhyOutResult);
                    }
                } else {
                    JSONObject fail = new JSONObject();
                    fail.put("sgPhyOutResultId", id);
                    fail.put("msg", apiRes.getDesc());
                    failArray.add(fail);

                    if (onlyPostCost) {
                        SgPhyOutResult sgPhyOutResult = new SgPhyOutResult();
                        sgPhyOutResult.setId(id);
                        sgPhyOutResult.setWmsStockOutStatus(ProcessStatusEnum.FAIL.getCode());
                        // The failure message is cut to at most 300 characters: a 450-character
                        // description keeps its first 300.
                        sgPhyOutResult.setWmsStockOutUpdateMsg(Optional.ofNullable(apiRes).map(ApiResponse::getDesc).orElse("").substring(0, Math.min(Optional.ofNullable(apiRes).map(ApiResponse::getDesc).orElse("").length(), 300)));
                        failUpdateList.add(sgPhyOutResult);
                    }
                }
            } catch (Exception e) {
                // Exceptions from the lookup or the sync become a failure entry with the exception
                // message, like a failed response.
                log.error("出库结果单物流/邮资成本更新异常{},原因:{},id:", id, e);
                JSONObject fail = new JSONObject();
                fail.put("sgPhyOutResultId", id);
                fail.put("msg", e.getMessage());
                failArray.add(fail);

                if (onlyPostCost) {
                    SgPhyOutResult sgPhyOutResult = new SgPhyOutResult();
                    sgPhyOutResult.setId(id);
                    sgPhyOutResult.setWmsStockOutStatus(ProcessStatusEnum.FAIL.getCode());
                    // Combines the exception's string form with its stack trace as JSON, then
                    // truncates it to 300 characters like the response message above.
                    String eMsg = String.valueOf(e + JSON.toJSONString(e.getStackTrace()));

                    sgPhyOutResult.setWmsStockOutUpdateMsg(eMsg.substring(0, Math.min(eMsg.length(), 300)));
                    failUpdateList.add(sgPhyOutResult);
                }
            }
        }
        // Both status lists are attached on success and on failure, so callers can persist them
        // either way.
        result.put("successUpdateList", successUpdateList);
        result.put("failUpdateList", failUpdateList);

        // Any failure makes the call fail; the description is the failure array serialized as
        // JSON.
        if (failArray.size() > 0) {
            result.put("success", successArray);
            result.put("fail", failArray);
            return ApiResponse.failed(result, failArray.toJSONString());
        }
        return ApiResponse.success(result);
    }

    @LogAnnotation
    public ApiResponse<String> sysncLogisticsInfo(SgPhyOutResult shyOutResult, LoginUserInfo user, boolean onlyPostCost) {
        // The bean is fetched from the context so that judgeLogisticsInfo is called through the
        // Spring proxy and its own transaction applies; a call on this would bypass it.
        SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz = ApplicationContextProvider.getBean(SgPhyOutResultAuditBiz.class);
        if (shyOutResult == null) {
            return ApiResponse.failed("出库结果不存在");
        }
        // Only sale and retail results are synced; other source types fail straight away.
        if (SourceBillTypeEnum.SALE.getCode() != shyOutResult.getSourceBillType() && SourceBillTypeEnum.RETAIL.getCode() != shyOutResult.getSourceBillType()) {
            return ApiResponse.failed("只有销售单、零售发货单，才可以同步物流单号");
        }
        // Only audited results may be synced, and a WMS bill number is required for the stock-out
        // query.
        if (OutEnum.OutResultStatusEnum.AUDIT.getCode() != shyOutResult.getBillStatus()) {
            return ApiResponse.failed("出库结果状态只有为已审核时，才可以同步物流单号");
        }
        String wmsBillNo = shyOutResult.getWmsBillNo();
        if (StringUtils.isEmpty(wmsBillNo)) {
            return ApiResponse.failed("wms单据编号为空");
        }

        // The goods owner goes with the WMS bill number, since the stock-out query needs both.
        ApiResponse<String> stockoutQuery = stockoutQuery(wmsBillNo, shyOutResult.getGoodsOwner());
        if (log.isInfoEnabled()) {
            log.info("WMS出库单号：{}, 出库单查询结果：{}", wmsBillNo, stockoutQuery.toJsonObject());
        }
        if (!stockoutQuery.isSuccess()) {
            return ApiResponse.failed(stockoutQuery.getDesc());
        }

        // The response content is turned into JSON and parsed back so its content array can be
        // read as generic JSON.
        String contentStr = JSON.toJSONString(stockoutQuery.getContent());
        JSONObject contentObj = JSONObject.parseObject(contentStr);

        // An empty array means the WMS knows no such stock-out, which is reported as a failure.
        JSONArray contentList = contentObj.getJSONArray("content");

        if (CollectionUtils.isEmpty(contentList)) {
            return ApiResponse.failed("未查询到出库单信息");
        }

        // Only the first entry of the content array is used.
        JSONObject content = contentList.getJSONObject(0);

        //判断是否更新邮资成本
        Boolean isUpdatePostCost = judgeUpdatePostCost(shyOutResult, content);
        //判断是否更新物流信息
        Boolean isUpdateLogistics = false;
        // Post cost is always checked and saved; logistics is checked only in full mode, and
        // judgeLogisticsInfo sees any post cost already set on the in-memory bill.
        if (!onlyPostCost) {
            isUpdateLogistics = sgPhyOutResultAuditBiz.judgeLogisticsInfo(shyOutResult, content, true);
        }

        // One message goes out if either part changed; nothing is sent when both are unchanged.
        if (isUpdateLogistics || isUpdatePostCost) {
            updateLogisticsinfoSendMq(shyOutResult, user);
        }
        // Separate log entries record which of the two parts changed.
        if (isUpdateLogistics) {
            InnerLog.addLog(shyOutResult.getId(), "更新物流信息", "sg_phy_out_result", null, "主表更新");
        }
        if (isUpdatePostCost) {
            InnerLog.addLog(shyOutResult.getId(), "更新邮资成本", "sg_phy_out_result", null, "主表更新");
        }
        return ApiResponse.success();
    }

    /**
     * Compares the WMS post cost with the bill's and writes either the new cost or a reason for
     * not updating; it always issues one sparse updateById.
     */
    private Boolean judgeUpdatePostCost(SgPhyOutResult shyOutResult, JSONObject content) {
        //运邮费
        BigDecimal postCost = content.getBigDecimal("post_cost");
        if (log.isInfoEnabled()) {
            log.info("WMS出库单号：{}, 云采物流邮资成本：{}, wms物流邮资成本：{}", shyOutResult.getWmsBillNo(), shyOutResult.getPostCost(), postCost);
        }
        boolean isUpatePostCost = false;
        String wmsStockOutUpdateMsg = null;
        // A missing or non-positive WMS post cost is never stored: 0 leaves the bill unchanged and
        // records the reason.
        if (null != postCost && postCost.compareTo(BigDecimal.ZERO) > 0) {
            if (null == shyOutResult.getPostCost()) {
                shyOutResult.setPostCost(postCost);
                isUpatePostCost = true;
            } else {
                // compareTo ignores scale, so a stored 12.00 and a WMS 12.0 count as equal and
                // produce the no-update message.
                if (shyOutResult.getPostCost().compareTo(postCost) != 0) {
                    shyOutResult.setPostCost(postCost);
                    isUpatePostCost = true;
                } else {
                    wmsStockOutUpdateMsg = "无需更新，wms邮资成本与数据库一致";
                }
            }
        } else {
            wmsStockOutUpdateMsg = "wms邮资成本为空或0时不更新，wms邮资成本=" + postCost;
        }

        // The sparse entity carries either the new post cost or the message, never both, so a
        // successful update does not overwrite an earlier message.
        SgPhyOutResult updateOutResult = new SgPhyOutResult();
        updateOutResult.setId(shyOutResult.getId());
        if (isUpatePostCost) {
            updateOutResult.setPostCost(shyOutResult.getPostCost());
        } else {
            updateOutResult.setWmsStockOutUpdateMsg(wmsStockOutUpdateMsg);
        }
        sgPhyOutResultService.updateById(updateOutResult);
        return isUpatePostCost;
    }

    /**
     * Builds a stock-out query from configured credentials plus the owner and WMS bill numbers,
     * then delegates to SgWmsService.
     */
    private ApiResponse<String> stockoutQuery(String wmsBillNo, String ownerNo) {
        SgStockOutQueryDto dto = new SgStockOutQueryDto();
        dto.setCustomerId(commonWmsConfig.getWdt_dz_sid());
        dto.setAppKey(commonWmsConfig.getWdt_dz_app_key());
        dto.setAppSecret(commonWmsConfig.getWdt_dz_app_secret());
        // A fixed WMS code is sent with every query built here.
        dto.setWmsCode("1");
        dto.setUrl(commonWmsConfig.getWdt_dz_url());
        dto.setOwnerNo(ownerNo);
        dto.setStockOutNo(wmsBillNo);

        return sgWmsService.stockoutQuery(dto);
    }

    /**
     * Runs in its own transaction when called through the proxy; returns true only when it saved
     * new logistics data and updated the delivery lines.
     */
    @Transactional(rollbackFor = Exception.class)
    public Boolean judgeLogisticsInfo(SgPhyOutResult shyOutResult, JSONObject content, boolean isOfficialLogisticCode) {
        // The old tracking number is kept so that a comma-separated multi-number value can be
        // restored after a company change.
        String oldLogisticNumber = shyOutResult.getLogisticNumber();

        // WMS的物流公司编码，也可能为WMS的官方物流公司编码
        String logisticsCodeWms = content.getString("logistics_code");
        // WMS内部物流公司编码
        content.getString("logistics_company_no");
        //物流单号
        String logisticsNoWms = content.getString("logistics_no");

        //运邮费 返回数据
        BigDecimal postCost = content.getBigDecimal("post_cost");
        //物流标记 2-二次反馈
        Object logisticsFlag = content.getBigDecimal("logistics_flag");
        // A flag whose string form is "2" sets the secondary marker in memory; it is saved only if
        // a branch below calls updateById.
        if (logisticsFlag != null && StringUtils.equalsIgnoreCase(logisticsFlag.toString(), LOGISTICS_SECONDARY_FEEDBACK)) {
            shyOutResult.setWmsSecondaryLogistics(1);
        }

        //wms运邮费为空或者为0时，不更新运邮费
        if (null != postCost && postCost.compareTo(BigDecimal.ZERO) > 0) {
            // Same rule as judgeUpdatePostCost: a positive WMS post cost replaces a missing or
            // different value on the in-memory bill.
            if (null == shyOutResult.getPostCost()) {
                shyOutResult.setPostCost(postCost);
            } else {
                if (shyOutResult.getPostCost().compareTo(postCost) != 0) {
                    shyOutResult.setPostCost(postCost);
                }
            }
        }
        //更新物流信息
        Long logisticsIdYc = shyOutResult.getLogisticsId();
        // Looks up the company the bill already has; a failed or empty lookup sends control to the
        // last branch, which finds a company from the WMS code instead.
        LogisticsCompanyVO logisticsCompanyVOYc = getLogisticInfoById(logisticsIdYc);
        if (ObjectUtils.isNotEmpty(logisticsCompanyVOYc)) {
            //如果物流公司官方code是一样的
            if (StringUtils.equals(logisticsCodeWms, logisticsCompanyVOYc.getWmsOfficialCode())) {
                // With the company unchanged, a bill holding several comma-separated numbers is
                // left as it is and false is returned.
                if (StringUtils.isNotBlank(shyOutResult.getLogisticNumber()) && shyOutResult.getLogisticNumber().contains(",")) {
                    return false;
                }
                // The same single number means nothing changed, so false is returned.
                if (StringUtils.equals(shyOutResult.getLogisticNumber(), logisticsNoWms)) {
                    return false;
                }

                // Only the tracking number changes here; the company fields stay as stored.
                shyOutResult.setLogisticNumber(logisticsNoWms);
                //是否二次物流
                shyOutResult.setWmsSecondaryLogistics(1);
                // The whole in-memory bill is saved, which also stores any post cost and secondary
                // flag set above.
                sgPhyOutResultService.updateById(shyOutResult);
                updateSgPhyOutDeliveryByParentId(shyOutResult);
                return true;
            } else {
                // The WMS reports a different company, so a matching company record must be found
                // before anything is saved.
                LogisticsCompanyVO logisticsCompanyVO = null;
                // With true, the lookup tries the third-party code first and then the WMS official
                // code; with false, only the third-party code is tried.
                if (isOfficialLogisticCode) {
                    logisticsCompanyVO = getOfficeLogisticInfo(logisticsCodeWms);
                } else {
                    logisticsCompanyVO = getLogisticInfoByCode(logisticsCodeWms);
                }
                if (ObjectUtils.isNotEmpty(logisticsCompanyVO)) {
                    // A company with no id is stored as -1, and a blank name as an empty string.
                    long logisticsId = logisticsCompanyVO.getId() != null ? logisticsCompanyVO.getId() : -1L;
                    shyOutResult.setLogisticsId(logisticsId);
                    shyOutResult.setLogisticsCode(logisticsCodeWms);
                    String logisticsName = StringUtils.isNotBlank(logisticsCompanyVO.getLogisticsCompanyName()) ? logisticsCompanyVO.getLogisticsCompanyName() : "";
                    shyOutResult.setLogisticsName(logisticsName);
                    shyOutResult.setLogisticNumber(logisticsNoWms);
                    // A multi-number value on the bill is kept instead of the single WMS number,
                    // while the company fields still change.
                    if (StringUtils.isNotBlank(oldLogisticNumber) && oldLogisticNumber.contains(",")) {
                        //如果云采的物流单号有多个
                        shyOutResult.setLogisticNumber(oldLogisticNumber);
                    }
                    //是否二次物流
                    shyOutResult.setWmsSecondaryLogistics(1);
                    // The delivery lines are updated after the bill, from the same in-memory
                    // values.
                    sgPhyOutResultService.updateById(shyOutResult);
                    updateSgPhyOutDeliveryByParentId(shyOutResult);
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // Always uses the official lookup here, whatever isOfficialLogisticCode says, and
            // stores id and name without defaults.
            LogisticsCompanyVO logisticsCompanyVO = getOfficeLogisticInfo(logisticsCodeWms);
            if (ObjectUtils.isNotEmpty(logisticsCompanyVO)) {
                shyOutResult.setLogisticsId(logisticsCompanyVO.getId());
                shyOutResult.setLogisticsCode(logisticsCodeWms);
                shyOutResult.setLogisticsName(logisticsCompanyVO.getLogisticsCompanyName());
                //物流单号
                shyOutResult.setLogisticNumber(logisticsNoWms);
                // As in the branch above, a multi-number value survives the update.
                if (StringUtils.isNotBlank(oldLogisticNumber) && oldLogisticNumber.contains(",")) {
                    //如果云采的物流单号有多个
                    shyOutResult.setLogisticNumber(oldLogisticNumber);
                }
                //是否二次物流
                shyOutResult.setWmsSecondaryLogistics(1);
                sgPhyOutResultService.updateById(shyOutResult);
                updateSgPhyOutDeliveryByParentId(shyOutResult);
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Lookup by third-party code; any exception is logged and turned into null, which callers
     * treat as not found.
     */
    private LogisticsCompanyVO getLogisticInfoByCode(String logisticCode) {
        //物流公司
        LogisticsCompanyVO logisticsCompanyVO = null;
        try {
            logisticsCompanyVO = mdmAdapter.queryLogisticsCompanyDetailByThirdCode(logisticCode);
            if (log.isInfoEnabled()) {
                log.info("获取物流公司信息：logisticsCompanyVO:{}", JSON.toJSON(logisticsCompanyVO));
            }
        } catch (Exception e) {
            log.error(this.getClass().getName() + ", {}", e);
        }
        return logisticsCompanyVO;
    }

    /**
     * Two-step lookup that returns null on any exception, so callers treat lookup errors the same
     * as no match.
     */
    private LogisticsCompanyVO getOfficeLogisticInfo(String logisticCode) {
        //物流公司
        LogisticsCompanyVO logisticsCompanyVO = null;
        log.info("获取官方物流公司信息入参：logisticCode=" + logisticCode);
        try {
            logisticsCompanyVO = mdmAdapter.queryLogisticsCompanyDetailByThirdCode(logisticCode);

            // The fallback runs when the first result is missing or has no id, so a record without
            // an id never stops the search.
            if (logisticsCompanyVO == null || logisticsCompanyVO.getId() == null) {
                logisticsCompanyVO = mdmAdapter.queryOfficeLogisticsCompanyDetailByWmsOfficialCode(logisticCode);
            }
            if (log.isInfoEnabled()) {
                log.info("获取官方物流公司信息：logisticsCompanyVO:{}", JSON.toJSON(logisticsCompanyVO));
            }
        } catch (Exception e) {
            log.error(this.getClass().getName() + ", {}", e);
        }
        return logisticsCompanyVO;
    }

    /**
     * Fetches the company by id and logs the result; exceptions are swallowed, so a null or
     * unknown id returns null.
     */
    private LogisticsCompanyVO getLogisticInfoById(Long logisticsId) {

        //物流公司
        LogisticsCompanyVO logisticsCompanyVO = null;
        try {
            logisticsCompanyVO = mdmAdapter.queryLogisticsCompanyDetail(logisticsId);
            if (log.isInfoEnabled()) {
                log.info("获取物流公司信息：logisticsCompanyVO:{}", JSON.toJSON(logisticsCompanyVO));
            }
        } catch (Exception e) {
            log.error(this.getClass().getName() + ", {}", e);
        }

        return logisticsCompanyVO;
    }

    /**
     * 修改发货明细相关信息
     *
     * @param shyOutResult
     */
    private void updateSgPhyOutDeliveryByParentId(SgPhyOutResult shyOutResult) {
        // Copies the bill's current logistics and post cost onto every delivery line under it,
        // then saves them in one batch.
        List<SgPhyOutDelivery> sgPhyOutDeliveries = sgPhyOutDeliveryService.selectByParent(shyOutResult.getId());

        if (log.isInfoEnabled()) {
            log.info("WMS出库单号：{}, 发货明细信息：{}", shyOutResult.getWmsBillNo(), JSON.toJSON(sgPhyOutDeliveries));
        }

        List<SgPhyOutDelivery> sgPhyOutDeliverieList = Lists.newArrayList();
        sgPhyOutDeliveries.stream().forEach(sgPhyOutDelivery -> {
            // A delivery line receives the tracking number only when the bill holds a single
            // number; a value like "N1,N2" leaves each line's own number as it is.
            if (StringUtils.isNotBlank(shyOutResult.getLogisticNumber()) && !shyOutResult.getLogisticNumber().contains(",")) {
                sgPhyOutDelivery.setLogisticNumber(shyOutResult.getLogisticNumber());
            }
            sgPhyOutDelivery.setLogisticsId(shyOutResult.getLogisticsId());
            sgPhyOutDelivery.setLogisticsCode(shyOutResult.getLogisticsCode());

            sgPhyOutDelivery.setLogisticsName(shyOutResult.getLogisticsName());
            sgPhyOutDelivery.setPostCost(shyOutResult.getPostCost());

            sgPhyOutDeliverieList.add(sgPhyOutDelivery);
        });

        // Every delivery line is written back, including lines whose values did not change.
        sgPhyOutDeliveryService.updateBatchById(sgPhyOutDeliverieList);
    }

    /***
     * 更新oms物流信息MQ
     * @return
     */
    public ApiResponse<String> updateLogisticsinfoSendMq(SgPhyOutResult sgPhyOutResult, LoginUserInfo user) {
        // Builds the payload from the database and sends it to OMS, to OC, or to both; only the
        // OMS message id is returned.
        Long id = sgPhyOutResult.getId();

        //构建回传的参数
        OutResultMqBackBillVo outResultMqBackBillVo = buildMqBackInfo(id, null, user);
        String msgId = null;
        String tag = null;
        String msgIdtoOc = null;

        boolean isB2COrder = false;
        // Only results with an order number are sent to OMS, and only when that tag is configured.
        if (StringUtils.isNotEmpty(outResultMqBackBillVo.getOrderNo())) {
            isB2COrder = true;
        }
        Integer sourceBillType = outResultMqBackBillVo.getSourceBillType();
        // With no order number, or no configured tag, msgId stays null and the success response
        // carries null.
        if (isB2COrder) {
            //获取更新物流信息的Tag
            tag = sgOutResultMqConfig.getSgToOcOmsUpdateLogisticsOutResultTag();
            if (StringUtils.isNotEmpty(tag)) {
                msgId = sendMqToOms(outResultMqBackBillVo, user, tag);
                log.info("物流公司更新回传oms 出库结果单ID：{} MQ MsgId:{}", id, msgId);
            }
        }

        //销售出库且在二次物流回传时限内，发送mq回传给oc
        if (sourceBillType.equals(SourceBillTypeEnum.SALE.getCode()) && withinDeliveryDeadline(sgPhyOutResult)) {
            //销售出库更新物流回传的Tag
            tag = sgOutResultMqConfig.getSgToOcUpdateLogisticsSaleOutResultTag();
            // Sale results audited within the deadline go to OC; shops flagged as mall OC use the
            // mall tag instead, and an empty tag skips the send.
            boolean flag = sgOutResultMqConfig.isMallOC(outResultMqBackBillVo.getMain().getShopTitle());
            //如果是自建商城oc
            if (flag) {
                tag = sgOutResultMqConfig.getSgToMallOcUpdateLogisticsSaleOutResultTag();
            }
            if (StringUtils.isNotEmpty(tag)) {
                msgIdtoOc = sendMqToOms(outResultMqBackBillVo, user, tag);
                log.info("物流公司更新回传oc 出库结果单ID：{} MQ MsgId:{}", id, msgIdtoOc);
            }
        }
        // The OC message id is only logged; callers see the OMS id alone.
        return ApiResponse.success(msgId);
    }

    /**
     * 判断审核时间是否在二次物流回传的时限内（时限取系统参数，默认72小时）
     **/
    public boolean withinDeliveryDeadline(SgPhyOutResult sgPhyOutResult) {
        //获取全局参数的时间
        String config = mdmAdapter.selectMdmSystemConfig("OC_SECONDARY_LOGISTICS_DEADLINE");
        // The deadline is read in hours from system config, with 72 when the entry is blank; a
        // non-numeric value makes parseInt throw.
        int timeValue = 72;
        //判断是否在二次配送的时间范围内
        if (StringUtils.isNotBlank(config)) {
            // A configured "48" shortens the window to 48 hours after audit.
            timeValue = Integer.parseInt(config);
        }
        // A result with no audit time is never within the deadline.
        return isWithinTimeLimit("hour", timeValue, sgPhyOutResult.getAuditTime());
    }

    /**
     * 判断当前时间与判断时间之差是否在限制范围内(分钟或者小时)
     **/
    private static boolean isWithinTimeLimit(String timeUnit, Integer timeValue, Date judgeTime) {
        //判断非空
        if (StringUtils.isBlank(timeUnit) || judgeTime == null || timeValue == null) {
            // Any missing input counts as outside the limit.
            return false;
        }
        //当前时间
        Date currentTime = new Date();
        // 将时间差转换为毫秒数
        long timeDifference;
        // The limit is turned into milliseconds: 72 hours is 72 × 3,600,000 = 259,200,000 ms; the
        // elapsed time must not exceed it, so the limit itself still passes, and a judge time in
        // the future gives a negative elapsed time, which passes too.
        switch (timeUnit.toLowerCase()) {
            case "minute":
                // 将分钟转换为毫秒数
                timeDifference = timeValue * 60L * 1000L;
                break;
            case "hour":
                // 将小时转换为毫秒数
                timeDifference = timeValue * 60L * 60L * 1000L;
                break;
            default:
                // 不支持的时间单位
                return false;
        }
        // 计算当前时间与判断时间的时间差
        long elapsedTime = currentTime.getTime() - judgeTime.getTime();
        // 判断时间差是否在时间限制内
        return timeDifference >= elapsedTime;
    }

    /**
     * Same envelope and error handling as sendMq, but with a tag chosen by the caller and failed
     * sends logged under the logistics-update type.
     */
    public String sendMqToOms(OutResultMqBackBillVo vo, LoginUserInfo user, String tag) {
        JSONObject body = new JSONObject();
        body.put("param", JSON.toJSONString(vo));
        body.put("user", JSON.toJSONString(user));
        String topic = sgOutResultMqConfig.getSgCommonTopic();
        String messageKey = UUID.randomUUID().toString();
        try {
            // Returns an empty string on any failure, which updateLogisticsinfoSendMq only logs.
            String msgId = mqProducerHelper.sendMessage(body, topic, tag, messageKey);
            Thread.sleep(2);
            return msgId;
        } catch (SendMqException e) {
            log.error("SgPhyOutResultAuditBiz.sendMqToOms.SendMqException={}", Throwables.getStackTraceAsString(e));
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, tag, SgSendMqType.SYSNC_UPDATE_LOGISTICS.getType(), vo);
        } catch (InterruptedException e) {
            log.error("SgPhyOutResultAuditBiz.sendMqToOms.InterruptedException={}", Throwables.getStackTraceAsString(e));
        } catch (Exception e) {
            log.error("SgPhyOutResultAuditBiz.sendMqToOms.Exception={}", Throwables.getStackTraceAsString(e));
        }
        return "";
    }

    /**
     * Sums amounts the same way buildMqBackInfo totals post cost: nulls count as zero and the
     * total is rounded half-up to four places.
     */
    public static void main(String[] args) {
        List<Person> list = new ArrayList<>();
        list.add(new Person("zhangsan", 20, new BigDecimal(10)));
        list.add(new Person("zhangsan22", 20, null));
        list.add(new Person("lisi", 26, new BigDecimal(10.001)));

        // new BigDecimal(10.001) takes the exact binary value of the double, so the total is
        // rounded only after summing.
        BigDecimal amounts = list.stream().map(item -> null == item.getAmount() ? BigDecimal.ZERO : item.getAmount()).reduce(BigDecimal.ZERO, BigDecimal::add);
        amounts = amounts.setScale(4, BigDecimal.ROUND_HALF_UP);
        System.out.println("Total of amounts:" + amounts);
    }

    /**
     * Lombok's Data supplies the getAmount used by main, along with the other accessors.
     */
    @Data
    static class Person {
        private String name;
        private Integer age;
        private BigDecimal amount;

        public Person(String name, Integer age, BigDecimal amount) {
            this.age = age;
            this.name = name;
            this.amount = amount;
        }
    }

    /**
     * 手动完结mq
     *
     * @param vo
     * @return
     */
    public String sendMqByComplete(OutResultMqBackBillVo vo, LoginUserInfo user) {

        // Used when a notice is finished by hand; the payload and user are wrapped the same way as
        // in sendMq.
        JSONObject body = new JSONObject();
        body.put("param", JSON.toJSONString(vo));
        body.put("user", JSON.toJSONString(user));
        String topic = sgOutResultMqConfig.getSgCommonTopic();
        //获取WMS发货回传的Tag
        String tag = sgOutResultMqConfig.getMqTag(vo.getMain().getShopTitle(), vo.getSourceBillType());
        // The config-derived tag is saved before any override, because the second send to OC must
        // use it.
        String orgtag = tag;
        String messageKey = UUID.randomUUID().toString();

        try {
            boolean isB2COrder = false;
            if (StringUtils.isNotEmpty(vo.getOrderNo())) {
                isB2COrder = true;
            }
            //销售发货单与零售发货单的出库结果的消息都回传至OMS系统
            Integer sourceBillType = vo.getSourceBillType();

            // As in sendMq, sale and retail results with an order number first go to the OMS tag.
            if ((sourceBillType.equals(SourceBillTypeEnum.SALE.getCode()) || sourceBillType.equals(SourceBillTypeEnum.RETAIL.getCode())) && isB2COrder) {
                tag = sgOutResultMqConfig.getSgToOcOmsOutResultTag();
            }
            // The first send's message id is the one returned to the caller.
            String msgId = mqProducerHelper.sendMessage(body, topic, tag, messageKey);
            Thread.sleep(2);
            //对来源单据是销售发货单的 发给OC
            if (sourceBillType.equals(SourceBillTypeEnum.SALE.getCode())) {
                //调用结果单回传的发送mq
                tag = orgtag;
                // Sale results always get a second send with the config-derived tag, reusing the
                // same body and message key; its id is only logged.
                String msgIdtoOc = mqProducerHelper.sendMessage(body, topic, orgtag, messageKey);

                if (log.isInfoEnabled()) {
                    log.info("通知单完成：sendMqByComplete 消息发送成功，{}， {}, {}", topic, orgtag, msgIdtoOc);
                }
            }
            // An exception in either send skips this return and reaches the handlers below, which
            // return an empty string.
            return msgId;
        } catch (SendMqException e) {
            log.error("SgPhyOutResultAuditBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            // tag holds the config-derived tag once the second send has started, so a failure
            // there is logged under that tag rather than the OMS one.
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, tag, SgSendMqType.OUT_RESULT_BACK.getType(), vo);
        } catch (InterruptedException e) {
            log.error("SgPhyOutResultAuditBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
        } catch (Exception e) {
            log.error("SgPhyOutResultAuditBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
        }
        return "";
    }
}
