/*
 * Applies recalculated costs from a batch of cost-change records. Each record is versioned: a copy
 * carrying the new values is saved, the old row is soft-deleted, and a log item keeps the old and
 * new cost. When a record has a previous audit time, the new cost is written back to its source
 * adjust or in-result line and to out-result and adjust lines audited in that window, and a sync
 * task is queued. A Redis counter under the batch lock key counts finished batches; the call that
 * brings it to zero or below closes the cost-adjust item, then closes the bill or schedules one
 * delayed recheck.
 */
package com.valsalin.sg.warehouse.service.cost.adjust;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBPhyCostAdjustFtpBatchItemDto;
import com.valsalin.sg.basic.model.dto.SgBPhyCostAdjustFtpItemDto;
import com.valsalin.sg.basic.model.entity.SgBCostChangeFtp;
import com.valsalin.sg.basic.service.SgBCostChangeFtpService;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.ResultItemMqBackVo;
import com.valsalin.sg.warehouse.api.model.vo.ResultMqBackVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDBVo;
import com.valsalin.sg.warehouse.model.dto.ForeignInfoDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustFtpItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustSyncTask;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustFtpItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustService;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.in.SaleReturnAndTransferInUtils;
import com.valsalin.sg.warehouse.service.utils.SgHelper;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 成本调整-业务处理
 */
@Service
public class SgPhyCostAdjustConsumerBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyCostAdjustConsumerBiz.class);
    @Autowired
    SgBCostChangeFtpService costChangeFtpService;
    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    @Autowired
    SgPhyOutResultService sgPhyOutResultService;
    @Autowired
    SgPhyOutResultItemService outResultItemService;
    @Autowired
    ISgBPhyCostAdjustFtpItemService costAdjustFtpItemService;
    @Autowired
    MqProducerHelper mqProducerHelper;
    @Autowired
    SgResultMqConfig config;
    @Autowired
    GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    SgResultMqConfig sgResultMqConfig;
    @Autowired
    ISgBPhyCostAdjustItemService costAdjustItemService;
    @Autowired
    ISgBPhyCostAdjustService costAdjustService;
    @Autowired
    SgBPhyAdjustItemService adjustItemService;
    @Autowired
    SgBPhyInResultItemService inResultItemService;
    @Autowired
    SgBPhyInResultService sgBPhyInResultService;
    @Resource
    private SgCommonBiz sgCommonBiz;
    @Resource
    private SgExchangeRateHelper sgExchangeRateHelper;

    @Resource
    private SgHelper sgHelper;

    /**
     * Decides which in-result source bill types may have their cost synced right away, and stores
     * the sync tasks created at the end of each record.
     */
    @Resource
    private SgBPhyCostAdjustSyncTaskBiz sgBPhyCostAdjustSyncTaskBiz;

    /**
     * The Spring transaction covers every database write of the batch and rolls back on any
     * exception, checked ones included. Records whose cost-change row is not found are skipped
     * without error. The Redis countdown after the loop runs once per call, whatever the number of
     * records.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse consumer(SgBPhyCostAdjustFtpBatchItemDto batchItemDto) {

        for (SgBPhyCostAdjustFtpItemDto dto : batchItemDto.getItemDtoList()) {
            SgBCostChangeFtp oldFtp = costChangeFtpService.getById(dto.getId());
            log.info("SgPhyCostAdjustConsumerBiz.consumer.dto:{} oldFtp:{}", JSONObject.toJSONString(dto), JSONObject.toJSONString(oldFtp));
            if (oldFtp != null) {
                // Spring's copyProperties also copies nulls, so a null property on the dto
                // overwrites the old value on the new version wherever the names match.
                SgBCostChangeFtp ftp = new SgBCostChangeFtp();
                BeanUtils.copyProperties(oldFtp, ftp);
                BeanUtils.copyProperties(dto, ftp);
                ftp.setIsDelete(SgYesOrNoEnum.NO.getValue());
                // A fresh id makes save insert a new version row, leaving the old row in place to
                // be soft-deleted below.
                ftp.setId(idSequenceGenerator.generateId(SgBCostChangeFtp.class));
                // The send counters, status and message are reset so the new version starts as
                // never sent, instead of inheriting the old row's send history.
                ftp.setSendKyCount(0);
                ftp.setSendKyStatus(0);
                ftp.setSendKyMsg("");
                costChangeFtpService.save(ftp);

                // Only the id and the delete flag are set, so the soft delete touches no other
                // column of the old version.
                SgBCostChangeFtp update = new SgBCostChangeFtp();
                update.setId(dto.getId());
                update.setIsDelete(SgYesOrNoEnum.YES.getValue());
                costChangeFtpService.updateById(update);

                // The log item takes its base fields from the old row and its new cost, begin, end
                // and formula from the merged version, so both states are kept side by side.
                SgBPhyCostAdjustFtpItem item = new SgBPhyCostAdjustFtpItem();
                BeanUtils.copyProperties(oldFtp, item);
                item.setOldCostChange(oldFtp.getCostChange());
                item.setCostChange(dto.getCostChange());
                item.setNewCostEnd(ftp.getCostEnd());
                item.setNewCalculationFormula(ftp.getCalculationFormula());
                item.setNewCostBegin(ftp.getCostBegin());
                item.setSgBPhyCostAdjustId(dto.getSgBPhyCostAdjustId());
                item.setSgBPhyCostAdjustItemId(dto.getSgBPhyCostAdjustItemId());
                item.setComputingTime(dto.getComputingTime());
                item.setChangeType(dto.getChangeType());
                item.setId(idSequenceGenerator.generateId(SgBPhyCostAdjustFtpItem.class));
                item.setUpdateTime(new Date());
                costAdjustFtpItemService.save(item);
                // Without a previous audit time there is no window to recost, so the record is
                // only versioned and logged: no bill line is changed and no sync task is created.
                if(dto.getPreviousAuditTime()!=null){
                    List<SgPhyOutResultItemDBVo> outResultItemList = outResultItemService.selectByAduitTime(dto.getPreviousAuditTime(), dto.getAuditTime(), oldFtp.getPsCSkuEcode(), dto.getMdmBelongCompanyId());
                    for (SgPhyOutResultItemDBVo vo : outResultItemList) {
                        ResultMqBackVo main = new ResultMqBackVo();
                        BeanUtils.copyProperties(vo, main);
                        List<ResultItemMqBackVo> itemMqBackVoList = Lists.newArrayList();
                        ResultItemMqBackVo itemMqBackVo = new ResultItemMqBackVo();
                        itemMqBackVo.setPriceCostActual(ftp.getCostBegin());
                        itemMqBackVo.setAmtPriceCostActual(ftp.getCostBegin().multiply(vo.getQty()));
                        itemMqBackVo.setPsCSkuEcode(oldFtp.getPsCSkuEcode());
                        itemMqBackVo.setPsCSkuId(oldFtp.getPsCSkuId());
                        itemMqBackVoList.add(itemMqBackVo);
                        main.setItemList(itemMqBackVoList);
                    }

                    Long inResultId = null;
                    // The flag is unboxed by the comparison with true, so the dto must carry a
                    // non-null value here.
                    if(true==dto.getUpdateInResultFlag()){
                        // Adjust-bill records update the adjust line; every other bill type is
                        // treated as an in-result line, both addressed through the cost-change
                        // row's bill item id.
                        if (SourceBillTypeEnum.ADJUST.getCode() == oldFtp.getBillType()) {
                            SgBPhyAdjustItem adjustItemUpdate = new SgBPhyAdjustItem();
                            adjustItemUpdate.setId(oldFtp.getBillItemId());
                            adjustItemUpdate.setPriceCostActual(dto.getCostChange());
                            // The amount is the changed quantity times the new cost, e.g.
                            // qtyChange 3 and costChange 10.50 give 31.50.
                            adjustItemUpdate.setAmtPriceCostActual(oldFtp.getQtyChange().multiply(dto.getCostChange()));
                            adjustItemService.updateById(adjustItemUpdate);
                        } else {
                            SgBPhyInResultItem inResultItemUpdate = new SgBPhyInResultItem();
                            // The in-result header must exist, since its audit time is read below
                            // without a null check.
                            SgBPhyInResult inResult = sgBPhyInResultService.getById(oldFtp.getBillId());
                            inResultItemUpdate.setId(oldFtp.getBillItemId());
                            inResultItemUpdate.setPriceCostActual(dto.getCostChange());
                            inResultItemUpdate.setAmtPriceCostActual(oldFtp.getQtyChange().multiply(dto.getCostChange()));
                            // The discount is derived from the new actual price and the dto's list
                            // price.
                            inResultItemUpdate.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(inResultItemUpdate.getPriceCostActual(), dto.getPriceList()));

                            // Foreign-currency fields are filled only for audited in-results,
                            // because the exchange rate is looked up by audit time, company and
                            // the line's brand.
                            if(inResult.getAuditTime()!=null){
                                SgBPhyInResultItem inResultItem = inResultItemService.getById(oldFtp.getBillItemId());
                                ForeignInfoDTO foreignInfoDTO = sgExchangeRateHelper.getExchangeRate(inResult.getAuditTime(), inResult.getMdmBelongCompanyId(), inResultItem.getPsCBrandId());
                                inResultItemUpdate.setExchangeRate(foreignInfoDTO.getExchangeRate());
                                inResultItemUpdate.setCurrency(foreignInfoDTO.getCurrency());
                                inResultItemUpdate.setForexPriceCost(dto.getForexCostChange());
                                // Same rule as the local amount, e.g. qtyChange 3 and
                                // forexCostChange 2.00 give 6.00.
                                inResultItemUpdate.setForexAmtCost(oldFtp.getQtyChange().multiply(dto.getForexCostChange()));

                                //如果当前成本同步符合条件，则立即将当前的入库单中的数据也带过去，如果不符合，那么留着原业务去推
                                boolean isSupport = sgBPhyCostAdjustSyncTaskBiz.isSupportOutInResultCostToFcSourceBillType(inResult.getSourceBillType());
                                // inResultId stays null unless the in-result is audited and its
                                // source bill type is supported, so at most one id reaches the
                                // sync task.
                                if(isSupport){
                                    inResultId = inResult.getId();
                                }
                            }
                            log.debug("SgPhyCostAdjustConsumerBiz.consumer inResultItemUpdate:{}", JSON.toJSONString(inResultItemUpdate));
                            inResultItemService.updateById(inResultItemUpdate);
                        }
                    }

                    ForeignInfoDTO foreignInfoDTO = sgExchangeRateHelper.getExchangeRate(dto.getAuditTime(), dto.getMdmBelongCompanyId(), oldFtp.getPsCBrandId());
                    // A missing rate falls back to 1, so foreign-currency costs then equal the
                    // local ones.
                    BigDecimal exchangeRate = Optional.ofNullable(foreignInfoDTO.getExchangeRate()).orElse(BigDecimal.ONE);
                    // 更新区间内出库源单及调整单明细的成本
                    outResultItemService.updateOutItemCost(dto.getCostBegin(), dto.getMdmBelongCompanyId(), dto.getPreviousAuditTime(), dto.getAuditTime(), oldFtp.getPsCSkuEcode(), dto.getForexCostBegin(), exchangeRate, foreignInfoDTO.getCurrency());
                    adjustItemService.updateItemCostByCostAdjust(dto.getCostBegin(), dto.getMdmBelongCompanyId(), dto.getPreviousAuditTime(), dto.getAuditTime(), oldFtp.getPsCSkuEcode(), dto.getForexCostBegin(), exchangeRate, foreignInfoDTO.getCurrency());
                    //成本调整同步任务插入数据
                    SgBPhyCostAdjustSyncTask costAdjustSyncTask = new SgBPhyCostAdjustSyncTask();
                    BeanConvertUtil.copyProperties(dto, costAdjustSyncTask);
                    costAdjustSyncTask.setBeginTime(dto.getPreviousAuditTime());
                    costAdjustSyncTask.setEndTime(dto.getAuditTime());
                    costAdjustSyncTask.setPsCSkuEcode(dto.getPsCSkuEcode());
                    costAdjustSyncTask.setMdmBelongCompanyId(dto.getMdmBelongCompanyId());
                    // The task points to the new version's id, not to the soft-deleted row the dto
                    // referred to.
                    costAdjustSyncTask.setSgBPhyCostChangeFtpId(ftp.getId());
                    costAdjustSyncTask.setSgBPhyCostAdjustItemId(dto.getSgBPhyCostAdjustItemId());
                    costAdjustSyncTask.setCostEnd(dto.getCostBegin());
                    // Kept as a string, here holding the single in-result id found above.
                    if(inResultId!=null){
                        costAdjustSyncTask.setSgPhyInResultIds(inResultId.toString());
                    }
                    sgBPhyCostAdjustSyncTaskBiz.insertTask(costAdjustSyncTask);
                }
            }
        }
        // The counter is decremented once per consumed batch. Redis DECR treats a missing key as
        // 0, so a missing key yields -1 and also counts as the last batch.
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        Long batchCount = redisMasterTemplate.opsForValue().decrement(batchItemDto.getLockKey());
        if (log.isInfoEnabled()) {
            log.info("End SgPhyCostAdjustConsumerBiz.consumer.param={}.batchCount={};", JSONObject.toJSONString(batchItemDto.getMainId()), batchCount);
        }
        // With the key at 3, only the third call reaches 0 and runs this block. Calls that drive
        // it below 0 run it again.
        if (batchCount <= 0) {
            SgBPhyCostAdjustItem update = new SgBPhyCostAdjustItem();
            update.setId(batchItemDto.getItemId());
            update.setHandleStatus(StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_SUCCESS.getCode());
            costAdjustItemService.updateById(update);
            //查询仓库下是还有未处理完的成本调整
            int count = costAdjustItemService.findCountByHandleStatus(batchItemDto.getMainId(), StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_SUCCESS.getCode());

            if (log.isInfoEnabled()) {
                log.info("End SgPhyCostAdjustConsumerBiz.consumer.count={};", count);
            }
            if (count == 0) {
                //修改成本调整单状态为已成功
                SgBPhyCostAdjust updateMain = new SgBPhyCostAdjust();
                updateMain.setId(batchItemDto.getMainId());
                updateMain.setBillStatus(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_SUCCESS.getCode());
                costAdjustService.updateById(updateMain);
                // Runs after the bill row update, passing the same object that now holds the bill
                // id and its success status.
                sgHelper.updateOutResultCost(updateMain);
            }else{
                // 延迟处理成本调整的逻辑
                performDelayedTask(batchItemDto);
            }
            // The key is removed only when the countdown has finished, so earlier batches keep
            // decrementing it.
            redisMasterTemplate.delete(batchItemDto.getLockKey());
        }

        return ApiResponse.success();
    }

    private void sendMq(ResultMqBackVo backBatchVo) {
        JSONObject body = new JSONObject();
        body.put("param", JSONObject.toJSONString(backBatchVo));
        String topic = config.getSgCommonTopic();
        String tag = sgResultMqConfig.getSgToOcCostTag();
        String messageKey = UUID.randomUUID().toString();
        try {
            if (log.isDebugEnabled()) {
                log.debug("Start SgPhyCostAdjustConsumerBiz.sendMq:param={}", JSONObject.toJSONString(body));
            }
            mqProducerHelper.sendMessage((JSONObject) JSONObject.toJSON(body), topic, tag, messageKey);
            Thread.sleep(2);
        } catch (SendMqException e) {
            log.error("SgPhyCostAdjustConsumerBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, tag, SgSendMqType.SYSNC_SOURCE_BILL_COST.getType(), backBatchVo);
        } catch (InterruptedException e) {
            log.error("SgPhyCostAdjustConsumerBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
        } catch (Exception e) {
            log.error("SgPhyCostAdjustConsumerBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
        }
    }

    /**
     * Runs one recheck on CompletableFuture's default executor, so it happens on another thread,
     * outside the caller's transaction, and the caller does not wait. If the count is still
     * nonzero after the pause, nothing more is done here. Only InterruptedException is caught.
     */
    public void performDelayedTask(SgBPhyCostAdjustFtpBatchItemDto batchItemDto) {
        CompletableFuture.runAsync(() -> {
            try {
                // The 5-second pause comes before the same count query consumer used, giving the
                // other batch items time to reach their final status.
                TimeUnit.SECONDS.sleep(5); // 延迟5秒
                // 再次查询成本调整处理状态
                int count = costAdjustItemService.findCountByHandleStatus(batchItemDto.getMainId(), StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_SUCCESS.getCode());

                // 如果处理完成，更新成本调整单状态
                if (count == 0) {
                    SgBPhyCostAdjust updateMain = new SgBPhyCostAdjust();
                    updateMain.setId(batchItemDto.getMainId());
                    updateMain.setBillStatus(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_SUCCESS.getCode());
                    costAdjustService.updateById(updateMain);
                    sgHelper.updateOutResultCost(updateMain);
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored before logging, since catching
                // InterruptedException clears it.
                Thread.currentThread().interrupt();
                log.error("成本调整消费延迟任务被中断:", e);
            }
        });
    }
}
