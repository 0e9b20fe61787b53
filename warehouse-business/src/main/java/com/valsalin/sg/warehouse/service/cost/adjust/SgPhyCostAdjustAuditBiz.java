/*
 * Audits physical cost adjustment bills and rewrites the weighted-average cost history of each SKU
 * on them. checkParams loads the bills, which must all be unchecked; each bill is then locked in
 * Redis while its items run as parallel handleItemCost tasks on a thread pool built for the
 * request. For one item, the running cost starts at the item's new cost and is re-averaged through
 * the bill's in-result footprint if there is one. It then walks the later footprints in
 * calculateHistoryCost and the confirmed footprints in handConfirmFtp, each stage starting from
 * the previous stage's end cost and audit time. The final cost goes to physical and logical
 * storage and to a Redis key, and the recomputed footprints leave as delayed batch messages from
 * sendMq.
 */
package com.valsalin.sg.warehouse.service.cost.adjust;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.base.Throwables;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBPhyCostAdjustFtpBatchItemDto;
import com.valsalin.sg.basic.model.dto.SgBPhyCostAdjustFtpItemDto;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgCostPriceInfo;
import com.valsalin.sg.basic.model.entity.SgBCostChangeConfirmFtp;
import com.valsalin.sg.basic.model.entity.SgBCostChangeFtp;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.service.SgBCostChangeConfirmFtpService;
import com.valsalin.sg.basic.service.SgBCostChangeFtpService;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.config.SgBatchHandleConfig;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.BigDecimalUtils;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StorageUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResulItemSumVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemCostDBVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDBVo;
import com.valsalin.sg.warehouse.model.dto.ForeignInfoDTO;
import com.valsalin.sg.warehouse.model.dto.SaleReturnInCostDTO;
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
import com.valsalin.sg.warehouse.service.utils.BigDecimalUtil;
import com.valsalin.sg.warehouse.service.utils.SgHelper;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring singleton; all mutable state lives in locals, the database and Redis, so concurrent items
 * on the pool share no fields of this bean.
 */
@Service
public class SgPhyCostAdjustAuditBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyCostAdjustAuditBiz.class);

    /**
     * Reads and writes cost-change footprint rows: the in-result footprint lookup, the chain after
     * beginTime, logical deletion of a replaced row and the batch save of recomputed confirmed
     * rows.
     */
    @Autowired
    SgBCostChangeFtpService costChangeFtpService;

    /**
     * Supplies the confirmed footprints of an owner company and SKU to handConfirmFtp, which
     * deletes them by id once their recomputed rows are built.
     */
    @Autowired
    SgBCostChangeConfirmFtpService changeConfirmFtpService;

    /**
     * Physical storage rows per warehouse: handleItemCost writes the final cost into them and
     * reads them back, and calculateHistoryCost reads summed quantities through it.
     */
    @Autowired
    SgBPhyStorageService phyStorageService;

    /**
     * Issues ids for replacement footprints, adjust footprint items and recomputed confirmed
     * footprints.
     */
    @Autowired
    IdSequenceGenerator idSequenceGenerator;

    /**
     * Sends the delayed batch messages built per item.
     */
    @Autowired
    MqProducerHelper mqProducerHelper;

    /**
     * Gives the current login user, which fills the audit user fields and is embedded in every
     * message body; aduitCostAdjust handles a null result.
     */
    @Autowired
    GateWayWebAuthService gateWayWebAuthService;

    /**
     * Supplies the topic and tag used by sendMq.
     */
    @Autowired
    SgResultMqConfig config;

    @Autowired
    SgResultMqConfig sgResultMqConfig;

    /**
     * Loads bill headers in checkParams and writes the audited header status.
     */
    @Autowired
    ISgBPhyCostAdjustService costAdjustService;

    /**
     * Fills the base system values on entities before they are inserted or updated.
     */
    @Autowired
    BaseDaoInitialService initialService;

    /**
     * Reads the items of a bill, counts them by handle status and writes each item's handle status
     * and forex fields.
     */
    @Autowired
    ISgBPhyCostAdjustItemService costAdjustItemService;

    /**
     * Saves the record that keeps the old and new values of a replaced in-result footprint.
     */
    @Autowired
    ISgBPhyCostAdjustFtpItemService costAdjustFtpItemService;

    /**
     * Reads adjust-item costs for the owner company and SKU, and rewrites adjust-item costs for
     * each cost window in handConfirmFtp.
     */
    @Autowired
    SgBPhyAdjustItemService adjustItemService;

    /**
     * Reads out-result item costs from beginTime, finds out items of an original order for return
     * costing, and rewrites out-item costs for each cost window.
     */
    @Autowired
    SgPhyOutResultItemService outResultItemService;

    /**
     * Rewrites the in-result item behind a replaced footprint and sums checked in-result quantity
     * by source order for returns.
     */
    @Autowired
    SgBPhyInResultItemService inResultItemService;

    /**
     * Loads in-result headers whose audit time and company choose the exchange rate for a
     * footprint.
     */
    @Autowired
    SgBPhyInResultService sgBPhyInResultService;

    /**
     * Stores a message that failed with SendMqException, together with its topic, key and tag.
     */
    @Resource
    private SgCommonBiz sgCommonBiz;

    /**
     * Updates out-result costs once a header is fully audited, and tells whether a SKU in a
     * warehouse is a marked SKU for return costing.
     */
    @Resource
    private SgHelper sgHelper;

    /**
     * Looks up SKU counter prices, single or in a batch.
     */
    @Resource
    private PsAdapter psAdapter;

    /**
     * Core size, maximum size and keep-alive seconds of the per-request thread pool.
     */
    @Resource
    private SgBatchHandleConfig sgBatchHandleConfig;

    /**
     * Returns a rate and currency for a date, company and brand; every rate lookup in this class
     * goes through it.
     */
    @Resource
    private SgExchangeRateHelper sgExchangeRateHelper;

    /**
     * Receives each physical storage row's cost and forex values for the logical storage of the
     * same warehouse and SKU.
     */
    @Autowired
    SgBStorageService sgBStorageService;

    @Autowired
    SgPhyOutResultService sgPhyOutResultService;

    /**
     * Inserts the sync tasks that record each cost window computed in handConfirmFtp.
     */
    @Resource
    private SgBPhyCostAdjustSyncTaskBiz sgBPhyCostAdjustSyncTaskBiz;

    /**
     * Name pattern for pool threads; the Guava thread factory fills %d with a running thread
     * number.
     */
    private static final String THREAD_POOL_NAME = "SgPhyCostAdjustAuditHandleProcessor%d";

    /**
     * Entry point for a request of one id or a list of ids. Validation loads the bills; the audit
     * then runs on a pool created for this call, any exception from the bill loop becomes a failed
     * response carrying its message, and the pool is shut down in every case. shutdown stops new
     * submissions but does not wait for running tasks.
     */
    @LogAnnotation
    public ApiResponse aduitCostAdjust(SgBasicDeleteDto dto) {

        // On success the loaded bills are the response content, so they are read once here and
        // handed to the overload unchanged.
        ApiResponse<List<SgBPhyCostAdjust>> checkResponse = checkParams(dto);

        if (log.isDebugEnabled()) {
            log.debug("Start SgphyCostAdjustAuditBiz.aduitCostAdjust.request={};", JSONObject.toJSONString(dto));
        }
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        // Pool threads get names from THREAD_POOL_NAME, which makes item work recognisable in
        // thread dumps and logs.
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat(THREAD_POOL_NAME).build();
        // A new pool is built for each request and shut down in finally. With an unbounded
        // LinkedTransferQueue, the pool never grows past the core size.
        ThreadPoolExecutor exec = new ThreadPoolExecutor(sgBatchHandleConfig.getCorePoolSize(), sgBatchHandleConfig.getMaxPoolSize(),
                sgBatchHandleConfig.getKeepAliveTime(), TimeUnit.SECONDS, new LinkedTransferQueue<>(),
                namedThreadFactory);
        try {
            // The overload does the locking and status writes; exceptions it does not catch itself
            // end up in the catch below.
            return aduitCostAdjust(checkResponse.getContent(), exec);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("SgPhyCostAdjustAuditBiz.aduitCostAduit.error={}", Throwables.getStackTraceAsString(e));
            return ApiResponse.failed(e.getMessage());
        } finally {
            exec.shutdown();
        }
    }

    /**
     * Audits the given bills one after another on the caller's thread; only the items inside a
     * bill run in parallel on exec. It returns success when every bill got through without an
     * exception, whatever status each header was written with, and it never waits on exec after
     * returning.
     */
    @LogAnnotation
    public ApiResponse aduitCostAdjust(List<SgBPhyCostAdjust> orgAdjusts, ThreadPoolExecutor exec) {
        // Each bill is locked by bill number. The first failing bill returns at once, so bills
        // before it stay audited and bills after it are not touched.
        for (SgBPhyCostAdjust orgAdjust : orgAdjusts) {
            // Bill-level key built from the bill number; the finally block releases it on every
            // exit, including the early return for an empty item list and the catch path.
            String lockKey = "sg_b_phy_cost_adjust:" + orgAdjust.getBillNo();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);

            try {

                // A partial entity holding only the id, audit fields and status is written,
                // instead of the loaded bill.
                SgBPhyCostAdjust update = new SgBPhyCostAdjust();
                update.setId(orgAdjust.getId());
                // With no logged-in user, the audit user fields stay unset and only the audit time
                // is written.
                LoginUserInfo info = gateWayWebAuthService.getCurrentLoginUserInfo();
                if (info != null) {
                    update.setAuditUserId(info.getUserId());
                    update.setAuditUserName(info.getFullName());
                }
                update.setAuditTime(new Date());
                // Base update values are added before the status is chosen, so both header update
                // paths below carry them.
                initialService.initialUpdateBaseDaoSystemValue(update);

                //按每条细单处理，生成中间表的成本变动、执行成本变动

                List<SgBPhyCostAdjustItem> itemList = costAdjustItemService.selectByParent(orgAdjust.getId());

                // An empty item list fails the bill without changing its status. The lock is still
                // released in finally.
                if (CollectionUtils.isEmpty(itemList)) {
                    return ApiResponse.failed("明细不能为空！");
                }

                boolean flag = true;

                // Futures are kept in item order and read back in that order, so one slow item
                // delays the reading of later results but not their execution.
                List<Future<ApiResponse<StoragenumUtils.CostAdjustHandleStatusEnum>>> futures = new ArrayList<>(itemList.size());

                // Each task closes over item and orgAdjust; neither is changed here after
                // submission.
                for (SgBPhyCostAdjustItem item : itemList) {
                    // Items run in parallel. Items of ERROR bills are serialised per company and
                    // SKU by the lock in handleItemCost.
                    Callable<ApiResponse<StoragenumUtils.CostAdjustHandleStatusEnum>> callable = () -> handleItemCost(item, orgAdjust);
                    Future<ApiResponse<StoragenumUtils.CostAdjustHandleStatusEnum>> future = exec.submit(callable);
                    futures.add(future);
                }
                for (Future<ApiResponse<StoragenumUtils.CostAdjustHandleStatusEnum>> future : futures) {
                    // get() blocks until the item finishes. An item exception arrives as
                    // ExecutionException and fails this bill. Items that already finished keep
                    // their updates.
                    ApiResponse<StoragenumUtils.CostAdjustHandleStatusEnum> response = future.get();
                    // A successful response carries the item's handle state as content; a state
                    // other than PROCESSING leaves flag untouched.
                    if (response.isSuccess()) {
                        // If any item comes back PROCESSING, the header is written as processing
                        // instead of success.
                        if (response.getContent().getCode() == StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_PROCESSING.getCode()) {
                            flag = false;
                        }
                    }
                }

                // flag only matters on the updateByStatus path: when count is zero below, the
                // status is set to SUCCESS again regardless of flag.
                if (flag) {
                    update.setBillStatus(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_SUCCESS.getCode());
                } else {
                    update.setBillStatus(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_PROCESSING.getCode());
                }
                // This counts items whose handle status is not yet SUCCESS after all futures have
                // finished, so it sees every item update.
                int count = costAdjustItemService.findCountByHandleStatus(orgAdjust.getId(),
                        StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_SUCCESS.getCode());

                //更新主单信息
                if (count == 0) { //这里是已审核状态
                    // updateMain is the same object as update, so the audit user, audit time and
                    // base values set above are written together with the forced SUCCESS status.
                    SgBPhyCostAdjust updateMain = update;
                    updateMain.setId(orgAdjust.getId());
                    updateMain.setBillStatus(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_SUCCESS.getCode());
                    costAdjustService.updateById(updateMain);
                    // Out-result costs of the bill are updated here only, when no item is left
                    // without a SUCCESS handle status.
                    sgHelper.updateOutResultCost(updateMain);
                } else {
                    // With unfinished items the header goes through updateByStatus with the bill
                    // id given separately, and its status is SUCCESS or PROCESSING as chosen by
                    // flag.
                    costAdjustService.updateByStatus(update, orgAdjust.getId());
                }

                // The success log entry is added on both update paths, including when the header
                // was left processing.
                InnerLog.addLog(orgAdjust.getId(), "审核成功", "sg_b_phy_cost_adjust", null, "审核");
            } catch (Exception e) {
                e.printStackTrace();
                log.error("SgPhyCostAdjustAuditBiz.aduitCostAduit.error={}", Throwables.getStackTraceAsString(e));
                InnerLog.addLog(orgAdjust.getId(), "审核失败：" + e.getMessage(),
                        "sg_b_phy_cost_adjust", null, "审核");
                // The message of the failing bill's exception becomes the response description; a
                // failure log entry for that bill was added just before.
                return ApiResponse.failed(e.getMessage());
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
            }
        }
        return ApiResponse.success();
    }


    /**
     * Recomputes the cost history of one SKU for one item and writes every result: the replaced
     * in-result footprint, item forex fields, batch messages for the later chain, recomputed
     * confirmed footprints, storage costs and a Redis value. It runs on a pool thread. Exceptions
     * are not caught here; they reach the caller through the future and fail the bill, while
     * writes done before the exception have already been issued.
     */
    public ApiResponse<StoragenumUtils.CostAdjustHandleStatusEnum> handleItemCost(SgBPhyCostAdjustItem item, SgBPhyCostAdjust adjust) {
        log.info("handleItemCost.item={},adjust={}", JSON.toJSONString(item), JSON.toJSONString(adjust));
        // This lock is per owner company and SKU, and it is taken only for the ERROR adjust type.
        // The same string is also used as the Redis key for the batch count written in
        // calculateHistoryCost.
        String lockKey = "sg_b_phy_cost_adjust:" + adjust.getOwnerCompanyId() + ":" + item.getPsCSkuId();
        RedisReentrantLock lock = null;
        // For other adjust types lock stays null, which the finally block checks before unlocking;
        // lockKey is still built because calculateHistoryCost uses it.
        if (StoragenumUtils.CostAdjustAdjustTypeEnum.ERROR.getCode() == adjust.getAdjustType()) {
            lock = SgRedisLockUtils.lock(lockKey);
        }
        // Only an empty footprint chain after beginTime turns this into SUCCESS.
        StoragenumUtils.CostAdjustHandleStatusEnum handleStatusEnum = StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_PROCESSING;
        SgBPhyCostAdjustItem itemUpdate = new SgBPhyCostAdjustItem();
        // exchangeRate and currency are set only from the in-result lookup; otherwise they stay
        // null and are passed as null to the forex fallback near the end.
        BigDecimal exchangeRate = null;
        String currency = null;
        try {
            BigDecimal newCost = item.getNewCost();
            BigDecimal newCostForex = null;
            Long id = 0L;
            // The chain starts at the bill's beginTime unless an in-result footprint is replaced
            // below.
            Date previousAuditTime = adjust.getBeginTime();
            //更新成本中间表
            if (StringUtils.isNotEmpty(adjust.getSgBPhyInResultNo())) {
                // Looks up the footprint that the bill's in-result left for this SKU; without one,
                // the item goes straight to the chain after beginTime with the unmodified newCost.
                SgBCostChangeFtp oldCostFtp = costChangeFtpService.selectByResultIdAndSku(item.getPsCSkuId(), adjust.getSgBPhyInResultNo());
                if (oldCostFtp != null) {
                    //查询商品信息
                    QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfo(oldCostFtp.getPsCSkuId());
                    // A missing SKU or counter price is stored as a zero guide price.
                    BigDecimal skuCounterPrice = Optional.ofNullable(skuInfo).map(QueryInteriorSkuVO::getCounterPrice).orElse(BigDecimal.ZERO);
                    SgBCostChangeFtp newCostChangeFtp = new SgBCostChangeFtp();
                    // The copy keeps the old row's quantities, bill references, brand and audit
                    // time; the setters that follow override only the cost, type, id and send
                    // fields.
                    BeanUtils.copyProperties(oldCostFtp, newCostChangeFtp);
                    newCostChangeFtp.setChangeType(StoragenumUtils.CostAdjustAdjustTypeEnum.ERROR.getCode());
                    newCostChangeFtp.setIsDelete(SgYesOrNoEnum.NO.getValue());
                    newCostChangeFtp.setCostChange(newCost);
                    // Example: qtyBegin 10 at costBegin 5, plus qtyChange 20 at newCost 8, gives
                    // (50 + 160) / qtyEnd 30 = 7.00000000. qtyEnd must be non-zero.
                    BigDecimal totBeginCost = oldCostFtp.getCostBegin().multiply(oldCostFtp.getQtyBegin());
                    BigDecimal totChangeCost = newCost.multiply(oldCostFtp.getQtyChange());
                    BigDecimal totCost = totBeginCost.add(totChangeCost);
                    newCostChangeFtp.setCostEnd(totCost.divide(oldCostFtp.getQtyEnd(), 8, RoundingMode.HALF_UP));

                    // Text form of the cost computation, stored on the replacement footprint next
                    // to the value.
                    String calculationFormula = "纠错调整：((期初库存=" + BigDecimalUtil.convertToString(oldCostFtp.getQtyBegin()) + "*期初成本=" + BigDecimalUtil.convertToString(oldCostFtp.getCostBegin()) + ")+";
                    calculationFormula += "(计算数量=" + oldCostFtp.getQtyChange() + "*纠错调整计算成本=" + BigDecimalUtil.convertToString(newCost) + "))/";
                    calculationFormula += "(期初库存=" + oldCostFtp.getQtyBegin() + "+计算数量=" + oldCostFtp.getQtyChange() + ")";
                    newCostChangeFtp.setCalculationFormula(calculationFormula);

                    // A fresh id replaces the one copied from the old row, so saving inserts a new
                    // row instead of overwriting it.
                    id = idSequenceGenerator.generateId(SgBCostChangeFtp.class);
                    newCostChangeFtp.setId(id);
                    // The copied send count, send status and send message are reset to 0, 0 and
                    // empty on the replacement.
                    newCostChangeFtp.setSendKyCount(0);
                    newCostChangeFtp.setSendKyStatus(0);
                    newCostChangeFtp.setSendKyMsg("");
                    //指导价
                    newCostChangeFtp.setPriceList(skuCounterPrice);

                    // The header is found by the old footprint's billId, and the rate by its audit
                    // time, its company and the footprint's brand.
                    SgBPhyInResult inResult = sgBPhyInResultService.getById(oldCostFtp.getBillId());
                    // The forex rate comes only from the in-result's audit time. Without it,
                    // newCostForex stays null and the new footprint gets no forex end values.
                    if (inResult != null && inResult.getAuditTime() != null) {
                        ForeignInfoDTO foreignInfoDTO = sgExchangeRateHelper.getExchangeRate(inResult.getAuditTime(), inResult.getMdmBelongCompanyId(), oldCostFtp.getPsCBrandId());
                        exchangeRate = foreignInfoDTO.getExchangeRate();
                        currency = foreignInfoDTO.getCurrency();

                        // With both rate and currency set here, the today's-rate branch further
                        // down leaves these item fields as they are; the forex old cost uses the
                        // unmodified item oldCost.
                        itemUpdate.setExchangeRate(exchangeRate);
                        itemUpdate.setCurrency(currency);
                        itemUpdate.setForexNewCost(BigDecimalUtils.multiplyScale8(newCost, exchangeRate));
                        itemUpdate.setForexOldCost(BigDecimalUtils.multiplyScale8(item.getOldCost(), exchangeRate));
                        initialService.initialUpdateBaseDaoSystemValue(itemUpdate);

                        newCostForex = itemUpdate.getForexNewCost();
                    }
                    // Built even when newCostForex is null, but stored on the footprint only
                    // inside the check below.
                    String forexCalFormula = "纠错调整：((期初库存=" + BigDecimalUtil.convertToString(oldCostFtp.getQtyBegin()) + "*期初外汇成本=" + BigDecimalUtil.convertToString(oldCostFtp.getForexCostBegin()) + ")+";
                    forexCalFormula += "(计算数量=" + oldCostFtp.getQtyChange() + "*纠错调整计算外汇成本=" + BigDecimalUtil.convertToString(newCostForex) + "))/";
                    forexCalFormula += "(期初库存=" + oldCostFtp.getQtyBegin() + "+计算数量=" + oldCostFtp.getQtyChange() + ")";

                    // forexCostBegin is multiplied before any null check, so the old footprint
                    // must carry it.
                    BigDecimal totBeginCostForex = oldCostFtp.getForexCostBegin().multiply(oldCostFtp.getQtyBegin());
                    // Forex end, rate, currency and forex change are set only with a forex new
                    // cost; otherwise the values copied from the old row stay on the replacement.
                    if (newCostForex != null) {
                        BigDecimal totChangeCostForex = newCostForex.multiply(oldCostFtp.getQtyChange());
                        BigDecimal totCostForex = totBeginCostForex.add(totChangeCostForex);

                        newCostChangeFtp.setForexCalculationFormula(forexCalFormula);
                        newCostChangeFtp.setExchangeRateEnd(exchangeRate);
                        newCostChangeFtp.setCurrencyEnd(currency);
                        newCostChangeFtp.setForexCostEnd(totCostForex.divide(oldCostFtp.getQtyEnd(), 8, RoundingMode.HALF_UP));
                        newCostChangeFtp.setForexCostChange(newCostForex);
                    }

                    // Base insert values are filled last, after every business field, right before
                    // save.
                    initialService.initialInsertBaseDaoSystemValue(newCostChangeFtp);
                    // The replacement row is saved before the old one is logically deleted.
                    // previousAuditTime then moves to the old footprint's audit time, so later
                    // scans start after it.
                    costChangeFtpService.save(newCostChangeFtp);
                    //标记逻辑删除
                    SgBCostChangeFtp update = new SgBCostChangeFtp();
                    update.setId(oldCostFtp.getId());
                    update.setIsDelete(SgYesOrNoEnum.YES.getValue());
                    previousAuditTime = oldCostFtp.getAuditTime();
                    // After the old row is marked deleted, the in-result item behind it is
                    // rewritten with the unaveraged newCost, this call's rate and currency, and
                    // the item's list price.
                    costChangeFtpService.updateById(update);

                    //更新单据明细中的成本
                    updateInResultItem(newCost, oldCostFtp, oldCostFtp.getBillItemId(), item.getPriceList(), exchangeRate, currency);

                    SgBPhyInResultItem orgInResultItem = inResultItemService.getById(oldCostFtp.getBillItemId());

                    //生成调整中间表
                    insertCostAdjustFtpItem(newCost, oldCostFtp, newCostChangeFtp, adjust.getId(), item.getId());

                    // From here on, the recomputed end cost of the replaced footprint is the
                    // starting cost for the later footprints and for the storage update.
                    newCost = newCostChangeFtp.getCostEnd(); //成本结束的重新复制给下一个
                    // newCostForex follows the same way; it stays null when the in-result had no
                    // audit time, which leaves the forex seed to calculateHistoryCost or
                    // handConfirmFtp.
                    newCostForex = newCostChangeFtp.getForexCostEnd();
                }
            }
            // Out-item costs of the owner company for this SKU code from beginTime on; each
            // footprint later takes the slice that falls in its own window.
            List<SgPhyOutResultItemCostDBVo> outResultItemCostList = outResultItemService.selectByAuditTimeAndCompany(
                    adjust.getBeginTime(), item.getPsCSkuEcode(), adjust.getOwnerCompanyId()
            );

            // Adjust-item costs with the same company, SKU code and beginTime filters, sliced the
            // same way by setNewCostChangeByAdjust.
            List<SgPhyOutResultItemCostDBVo> adjustItemCostList = adjustItemService.selectByAuditTimeAndCompany(
                    adjust.getBeginTime(), item.getPsCSkuEcode(), adjust.getOwnerCompanyId()
            );

            //更新单据中间表的成本
            RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
            // id is the footprint just inserted above, or 0 when no in-result footprint was
            // replaced.
            List<SgBCostChangeFtp> changeFtpList = costChangeFtpService.selectByCompanyAndSkuAndAuditTime(
                    item.getPsCSkuId(), adjust.getOwnerCompanyId(), adjust.getBeginTime(), null, id);
            // itemUpdate may already hold the forex fields from the in-result branch; the id is
            // set only now, before the single update below.
            itemUpdate.setId(item.getId());
            // An empty chain finishes the item now. Otherwise the item stays PROCESSING and the
            // caller reports the whole bill as processing.
            if (CollectionUtils.isEmpty(changeFtpList)) {
                itemUpdate.setHandleStatus(StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_SUCCESS.getCode());
                handleStatusEnum = StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_SUCCESS;
            } else {
                itemUpdate.setHandleStatus(StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_PROCESSING.getCode());
            }
            // A null old cost counts as zero for the forex old cost.
            BigDecimal oldCost = Optional.ofNullable(item.getOldCost()).orElse(BigDecimal.ZERO);
            // Today's rate is fetched for every item because the physical storage update at the
            // end uses it even when the in-result rate was found.
            ForeignInfoDTO foreignInfoDTO = sgExchangeRateHelper.getExchangeRate(DateUtil.date(),
                    adjust.getOwnerCompanyId(), item.getPsCBrandId());
            // If no rate was found through the in-result, today's rate for the owner company and
            // brand fills the forex fields.
            if (itemUpdate.getExchangeRate() == null || StringUtils.isBlank(itemUpdate.getCurrency())) {
                itemUpdate.setExchangeRate(foreignInfoDTO.getExchangeRate());
                itemUpdate.setCurrency(foreignInfoDTO.getCurrency());
                // These products are unscaled, unlike the multiplyScale8 results written when the
                // in-result rate was found.
                itemUpdate.setForexNewCost(newCost.multiply(foreignInfoDTO.getExchangeRate()));
                itemUpdate.setForexOldCost(oldCost.multiply(foreignInfoDTO.getExchangeRate()));
            }

            initialService.initialUpdateBaseDaoSystemValue(itemUpdate);
            // The item row is updated before the chain walk, so if a later step throws, its handle
            // status and forex fields are already written.
            costAdjustItemService.updateById(itemUpdate);

            List<SgBPhyCostAdjustFtpBatchItemDto> mqList = Lists.newArrayList();

            // Returns the running cost and forex cost after the last footprint and that
            // footprint's audit time, and fills mqList with one batch per 50 footprints; an empty
            // chain passes the inputs through.
            SgCostPriceInfo newCostInfo = calculateHistoryCost(item, adjust, lockKey, redisMasterTemplate,
                    previousAuditTime, newCost, outResultItemCostList, adjustItemCostList, changeFtpList, mqList, newCostForex);
            // Only the cost is unpacked here; the same info object, with its forex cost and audit
            // time, is handed to handConfirmFtp.
            newCost = newCostInfo.getPriceCostActual();

            //处理已确认单据的成本变动
            newCostInfo = handConfirmFtp(item, adjust, newCost, previousAuditTime, newCostInfo);

            // This fallback uses the rate taken from the in-result above, not today's rate.
            if (newCostInfo.getForexPriceCost() == null) {
                // Still null means none of the three stages produced a forex cost.
                newCostInfo.setForexPriceCost(BigDecimalUtils.multiplyScale8(newCost, exchangeRate));
            }

            // The physical storage cost takes the post-confirmation cost, with today's rate and
            // currency.
            phyStorageService.updateSgStoragCost(newCostInfo.getPriceCostActual(), adjust.getOwnerCompanyId(),
                    item.getPsCSkuId(), newCostInfo.getForexPriceCost(), foreignInfoDTO.getExchangeRate(), foreignInfoDTO.getCurrency());
            //更新逻辑仓库参考成本
            //查询逻辑跟新
            List<SgBPhyStorage> sgBPhyStorages = phyStorageService.list(Wrappers.lambdaQuery(SgBPhyStorage.class)
                    .eq(SgBPhyStorage::getMdmBelongCompanyId, adjust.getOwnerCompanyId())
                    .eq(SgBPhyStorage::getPsCSkuId, item.getPsCSkuId())
                    .eq(BaseDo::getIsDelete, SgConstants.IS_DELETE_NO)
            );
            // Each physical storage row's stored cost and forex values are copied into the
            // matching logical storage by warehouse and SKU.
            for (SgBPhyStorage sgBPhyStorage : sgBPhyStorages) {
                // The storage rows were read after updateSgStoragCost, so the values copied here
                // are the ones just written.
                sgBStorageService.updateSgStoragePriceCost(sgBPhyStorage.getCpCPhyWarehouseId(), sgBPhyStorage.getPsCSkuId(),
                        sgBPhyStorage.getForexPriceCost(), sgBPhyStorage.getExchangeRate(), sgBPhyStorage.getCurrency(),
                        sgBPhyStorage.getPriceCost());
            }
            //更新商品初始化当前成本
            redisMasterTemplate.opsForValue().set("sg:initialization:" + adjust.getOwnerCompanyId() + ":" + item.getPsCSkuId(),
                    newCostInfo.getPriceCostActual().toString());

            // Batch messages are sent only after every database write for the item, one message
            // per 50-row batch.
            if (!CollectionUtils.isEmpty(mqList)) {
                // Sending follows the Redis write, in page order; send failures inside sendMq's
                // try block are logged there rather than thrown, so the item still reports its
                // status.
                for (SgBPhyCostAdjustFtpBatchItemDto mq : mqList) {
                    sendMq(mq);
                }
            }

        } finally {
            // Releases the company and SKU lock only when one was taken for an ERROR adjust.
            if (lock != null) {
                SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
            }
        }
        // Success here only means no exception was thrown. handleStatusEnum tells whether the item
        // finished or is still processing.
        return ApiResponse.success(handleStatusEnum);
    }

    /**
     * @param oldCostFtp 原始数据
     * @param newCostFtp 变化数据
     * @param mainId     调整ID
     * @param itemId     子项ID
     */
    public void insertCostAdjustFtpItem(BigDecimal newCost, SgBCostChangeFtp oldCostFtp, SgBCostChangeFtp newCostFtp, Long mainId, Long itemId) {
        // Keeps the old footprint's values next to the new begin cost, end cost and formula,
        // linked to the bill and item, so the replacement can be traced.
        SgBPhyCostAdjustFtpItem adjustFtpItem = new SgBPhyCostAdjustFtpItem();
        // The old footprint's id is copied too, and it is replaced by a fresh id below.
        BeanUtils.copyProperties(oldCostFtp, adjustFtpItem);
        // New end and begin costs come from the replacement row; costChange is the unaveraged
        // newCost.
        adjustFtpItem.setNewCostEnd(newCostFtp.getCostEnd());
        adjustFtpItem.setCostChange(newCost);
        adjustFtpItem.setChangeType(StoragenumUtils.CostAdjustAdjustTypeEnum.ERROR.getCode());
        adjustFtpItem.setNewCalculationFormula(newCostFtp.getCalculationFormula());
        adjustFtpItem.setNewCostBegin(newCostFtp.getCostBegin());
        adjustFtpItem.setSgBPhyCostAdjustId(mainId);
        adjustFtpItem.setSgBPhyCostAdjustItemId(itemId);
        adjustFtpItem.setId(idSequenceGenerator.generateId(SgBPhyCostAdjustFtpItem.class));
        // Update time and computing time share one timestamp; no base insert values are filled
        // before save.
        Date date = new Date();
        adjustFtpItem.setUpdateTime(date);
        adjustFtpItem.setComputingTime(date);
        costAdjustFtpItemService.save(adjustFtpItem);

    }

    /**
     * 更新正确成本
     *
     * @param newCost     新成本
     * @param oldCostFtp   原始成本变动脚印
     * @param itemId      单据细单ID
     * @param priceList   商品数据
     */

    public void updateInResultItem(BigDecimal newCost, SgBCostChangeFtp oldCostFtp, Long itemId, BigDecimal priceList,
                                   BigDecimal exchangeRate, String currency) {
        // A partial entity keyed by the in-result item id; only cost, discount, forex and rate
        // columns are set.
        SgBPhyInResultItem updateInResultItem = new SgBPhyInResultItem();
        // Example: newCost 8 times qtyChange 20 gives an amount of 160. The forex amounts use
        // multiplyScale8 with the given rate.
        updateInResultItem.setAmtPriceCostActual((newCost.multiply(oldCostFtp.getQtyChange())));
        updateInResultItem.setPriceCostActual(newCost);
        // The discount comes from the new unit cost and the given list price through
        // SaleReturnAndTransferInUtils.
        updateInResultItem.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(newCost, priceList));
        updateInResultItem.setId(itemId);

        //外汇成本
        updateInResultItem.setForexPriceCost(BigDecimalUtils.multiplyScale8(updateInResultItem.getPriceCostActual(), exchangeRate));
        updateInResultItem.setForexAmtCost(BigDecimalUtils.multiplyScale8(updateInResultItem.getAmtPriceCostActual(), exchangeRate));
        // Rate and currency are stored as passed in, including null when no in-result rate was
        // found.
        updateInResultItem.setExchangeRate(exchangeRate);
        updateInResultItem.setCurrency(currency);

        inResultItemService.updateById(updateInResultItem);
    }

    /**
     * 遍历变动中间表，更新成本并且插入连续变动
     *
     * @param item
     * @param adjust
     * @param lockKey
     * @param redisMasterTemplate
     * @param previousAuditTime
     * @param newCost
     * @param outResultItemCostList
     * @param adjustItemCosList
     * @param changeFtpList
     * @param mqList
     * @return
     */
    public SgCostPriceInfo calculateHistoryCost(SgBPhyCostAdjustItem item,
                                                SgBPhyCostAdjust adjust,
                                                String lockKey,
                                                RedisTemplate<String, String> redisMasterTemplate,
                                                Date previousAuditTime,
                                                BigDecimal newCost,
                                                List<SgPhyOutResultItemCostDBVo> outResultItemCostList,
                                                List<SgPhyOutResultItemCostDBVo> adjustItemCosList,
                                                List<SgBCostChangeFtp> changeFtpList,
                                                List<SgBPhyCostAdjustFtpBatchItemDto> mqList,
                                                BigDecimal newCostForex) {
        //查询货品
        List<String> skuList = Lists.newArrayList();
        // Only this item's SKU code is asked for, so storageMap holds at most one entry, read by
        // the sale-return costing below.
        skuList.add(item.getPsCSkuEcode());
        // If two rows share a SKU code, the first is kept, so toMap never throws on duplicates.
        Map<String, SgBStorageCostVo> storageMap = phyStorageService.findSumSgStorageQtyList(adjust.getOwnerCompanyId(), skuList)
                .stream().collect(Collectors.toMap(SgBStorageCostVo::getPsCSkuEcode, Function.identity(), (key1, key2) -> key1));

        // With no footprints, mqList stays untouched and the input cost, forex cost and time are
        // returned as they came.
        if (!CollectionUtils.isEmpty(changeFtpList)){

            // Footprints are split into pages of 50. Each page becomes one batch message with its
            // own item list.
            List<List<SgBCostChangeFtp>> changeFtpPageList = StorageUtils.getBaseModelPageList(changeFtpList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE_50);

            // The number of 50-row batches is stored under the same string that names the item
            // lock, and every batch message below carries that key, so the count and the messages
            // share one identifier.
            redisMasterTemplate.opsForValue().set(lockKey, changeFtpPageList.size() + "");
            // outNewCostMap collects out items per sourceBillNo_billType across all pages, so a
            // transfer or return can match an out bill met in an earlier footprint's window.
            Map<String, List<SgPhyOutResultItemDBVo>>  outNewCostMap = Maps.newHashMap();
            // One cost per adjust source bill, filled by setNewCostChangeByAdjust.
            Map<String, SgCostPriceInfo>  adjustNewCostMap = Maps.newHashMap();
            // Marks keys already extended from the database, so selectBySource runs once per
            // original order and out bill type.
            Map<String, Boolean> saleFlag = Maps.newHashMap();

            // Reassigned for each footprint; its last value is what each vo records as
            // exchangeRateEnd.
            BigDecimal exchangeRate = null;
            for (List<SgBCostChangeFtp> list : changeFtpPageList) {
                // Each page gets its own DTO carrying the lock key, bill id and item id, so a
                // consumer can tie every batch back to the item.
                SgBPhyCostAdjustFtpBatchItemDto batchItemDto = new SgBPhyCostAdjustFtpBatchItemDto();
                batchItemDto.setLockKey(lockKey);
                batchItemDto.setMainId(adjust.getId());
                batchItemDto.setItemId(item.getId());
                List<SgBPhyCostAdjustFtpItemDto> ftpItemDtoList = Lists.newArrayList();
                for (SgBCostChangeFtp changeFtp : list) {
                    // One in-result lookup per footprint, by the footprint's own billId.
                    SgBPhyInResult inResult = sgBPhyInResultService.getById(changeFtp.getBillId());
                    if (inResult != null && inResult.getAuditTime() != null) {
                        ForeignInfoDTO foreignInfoDTO = sgExchangeRateHelper.getExchangeRate(inResult.getAuditTime(), inResult.getMdmBelongCompanyId(), changeFtp.getPsCBrandId());
                        exchangeRate = foreignInfoDTO.getExchangeRate();
                        // The forex running cost is set from the first rate found, and only if it
                        // is still null.
                        if (newCostForex == null){
                            newCostForex = BigDecimalUtils.multiplyScale8(newCost, exchangeRate);
                        }
                    } else {
                        // With no audited in-result, the footprint's own end rate is used. The
                        // cost change (and a still unset forex running cost) is then converted with it.
                        exchangeRate = changeFtp.getExchangeRateEnd();
                        if (newCostForex == null) {
                            newCostForex = BigDecimalUtils.multiplyScale8(newCost, exchangeRate);
                        }
                    }
                    // The cost change is converted at this footprint's rate without scaling;
                    // exchangeRate must be non-null here, or multiply throws NullPointerException.
                    changeFtp.setForexCostChange(changeFtp.getCostChange().multiply(exchangeRate));

                    // Before the branches below, out items audited in this footprint's window are
                    // priced at the running cost before this footprint and appended to
                    // outNewCostMap.
                    SgBPhyCostAdjustFtpItemDto vo = new SgBPhyCostAdjustFtpItemDto();
                    //循环遍历数据处理成本
                    setNewCostChange(outResultItemCostList, changeFtp.getAuditTime(),
                            previousAuditTime, outNewCostMap, newCost, newCostForex);
                    // Adjust items in the same window record the same running cost per source
                    // bill.
                    setNewCostChangeByAdjust(adjustItemCosList, changeFtp.getAuditTime(),
                            previousAuditTime, adjustNewCostMap, newCost, newCostForex);
                    // A transfer-in takes the cost and forex cost of the first out item recorded
                    // for its source bill.
                    if (changeFtp.getBillType().equals(SourceBillTypeEnum.TRANSFER.getCode())) { //调拨入库
                        // Keys follow the sourceBillNo_billType form used when the maps are
                        // filled.
                        String key = changeFtp.getSourceBillNo() + "_" + changeFtp.getBillType();
                        changeFtp.setForexCostChange(changeFtp.getForexCostChange());
                        if (changeFtp.getSourceBillNo() != null && outNewCostMap.containsKey(key)) {
                            // Only the first out item of the source bill is read; the entries
                            // setNewCostChange appended all hold the running cost of their own
                            // window.
                            changeFtp.setCostChange(outNewCostMap.get(key).get(0).getPriceCostActual());
                            changeFtp.setForexCostChange(outNewCostMap.get(key).get(0).getForexPriceCost());
                            // The flag on the DTO marks that this footprint's cost change was
                            // replaced by a matched cost.
                            vo.setUpdateInResultFlag(true);
                        }
                        // Logs the footprint after the transfer match, whether or not a match was
                        // found.
                        log.info("SgphyCostAdjustAuditBiz.updateCost changeFtp:{}",JSON.toJSONString(changeFtp));
                    } else if (StringUtils.isNotEmpty(changeFtp.getOriginalOrderNo())){ //是否是退货入库
                        // A SALE_RETURN is matched to SALE out items, and any other return to
                        // RETAIL out items.
                        int code = SourceBillTypeEnum.SALE_RETURN.getCode() == changeFtp.getBillType() ? SourceBillTypeEnum.SALE.getCode() :
                                SourceBillTypeEnum.RETAIL.getCode();
                        // The key pairs the original order number with the out bill type chosen
                        // above, which is how setNewCostChange keyed the out items.
                        String key = changeFtp.getOriginalOrderNo() + "_" + code;
                        changeFtp.setForexCostChange(changeFtp.getForexCostChange());
                        if (changeFtp.getSourceBillNo() != null && outNewCostMap.containsKey(key)) {
                            //更新出库明细的成本
                            if (!saleFlag.containsKey(key)){
                                // Database out items of the original order come first in the list,
                                // followed by the items gathered from the footprint windows.
                                List<SgPhyOutResultItemDBVo> outResultItemList = outResultItemService.selectBySource(changeFtp.getOriginalOrderNo(),
                                        code, null, changeFtp.getPsCSkuEcode(), adjust.getBeginTime(), changeFtp.getOriginalRetailOrderNo());
                                outResultItemList.addAll(outNewCostMap.get(key));
                                outNewCostMap.put(key, outResultItemList);
                            }
                            saleFlag.put(key, true);
                            // Summed checked in-result quantity for the same original order, bill
                            // type, SKU and this footprint's audit time; an empty result counts as
                            // zero.
                            List<SgBStoInResulItemSumVo> inResultItem = inResultItemService.selectSumBySource(StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode(),
                                    changeFtp.getOriginalOrderNo(), changeFtp.getBillType(), changeFtp.getPsCSkuEcode(), changeFtp.getAuditTime(), changeFtp.getOriginalRetailOrderNo());
                            log.info("calculateHistoryCost.originalOrderNo={}.qty={}.skuCode={}.outResultItemList={}.qtyIn={}", changeFtp.getOriginalOrderNo(),
                                    changeFtp.getQtyChange(), changeFtp.getPsCSkuEcode(),
                                    JSONObject.toJSONString(outNewCostMap.get(key)),
                                    CollectionUtils.isEmpty(inResultItem) ? BigDecimal.ZERO : inResultItem.get(0).getTotQty());
                            Boolean isMarkSku = sgHelper.isMarkSku(changeFtp.getPsCSkuEcode(), changeFtp.getCpCPhyWarehouseEcode());
                            // The return cost is computed from the matched out items, the returned
                            // quantity, that summed quantity, the marked-SKU flag, the brand, the
                            // company and the storage sums; it yields total amounts, turned into
                            // unit costs below.
                            SaleReturnInCostDTO saleReturnInCost = SaleReturnAndTransferInUtils.getSaleReturnInCost(changeFtp.getOriginalOrderNo(),
                                    changeFtp.getQtyChange(), changeFtp.getPsCSkuEcode(),
                                    outNewCostMap.get(key), CollectionUtils.isEmpty(inResultItem) ? BigDecimal.ZERO : inResultItem.get(0).getTotQty(),
                                    isMarkSku, item.getPsCBrandId(), changeFtp.getMdmBelongCompanyId(), storageMap.get(changeFtp.getPsCSkuEcode()), true);
                            BigDecimal amtPriceCostActual = saleReturnInCost.getAmtPriceCostActual();
                            // Example: a return amount of 120 over qtyChange 4 gives a unit cost
                            // of 30.00000000. qtyChange must be non-zero.
                            BigDecimal newCostChange = amtPriceCostActual.divide(changeFtp.getQtyChange(), 8, RoundingMode.HALF_UP);

                            // The forex unit cost is divided by the same qtyChange with the same
                            // scale and rounding.
                            BigDecimal forexAmtCost = saleReturnInCost.getForexAmtCost();
                            BigDecimal newForexCostChange = forexAmtCost.divide(changeFtp.getQtyChange(), 8, RoundingMode.HALF_UP);

                            log.info("SgphyCostAdjustAuditBiz.updateCost.sale_return.oldCostChange={}.newCostChange={}.amtPriceCostActual={}.qty={}",
                                    changeFtp.getCostChange(), newCostChange, amtPriceCostActual, changeFtp.getQtyChange());
                            // Both costs of the footprint are replaced, and the flag records the
                            // replacement.
                            changeFtp.setCostChange(newCostChange);
                            changeFtp.setForexCostChange(newForexCostChange);
                            vo.setUpdateInResultFlag(true);
                        }
                    }  else if (changeFtp.getBillType().equals(SourceBillTypeEnum.ADJUST.getCode())) {
                        // Adjust-sourced footprints take the cost recorded for their source bill
                        // by setNewCostChangeByAdjust.
                        String key = changeFtp.getSourceBillNo() + "_" + changeFtp.getBillType();
                        changeFtp.setForexCostChange(changeFtp.getForexCostChange());
                        if (changeFtp.getSourceBillNo() != null && adjustNewCostMap.containsKey(key)) {
                            log.info("SgphyCostAdjustAuditBiz.updateCost.adjust.oldQtyChange={}.newQtyChange={}", changeFtp.getQtyBegin(),
                                    adjustNewCostMap.get(key));
                            // Cost and forex cost come from the same info, so both belong to one
                            // window.
                            changeFtp.setCostChange(adjustNewCostMap.get(key).getPriceCostActual());
                            changeFtp.setForexCostChange(adjustNewCostMap.get(key).getForexPriceCost());
                            vo.setUpdateInResultFlag(true);
                        }
                    }
                    // Everything is copied from changeFtp first, so the setters below override the
                    // copied fields.
                    BeanUtils.copyProperties(changeFtp, vo);

                    // The vo takes the footprint's rate, the item's list price and the running
                    // values before this footprint as its begin values.
                    vo.setExchangeRateEnd(exchangeRate);
                    vo.setPriceList(item.getPriceList());
                    // Only the begin costs are replaced; the begin quantity stays as copied from
                    // the footprint.
                    vo.setCostBegin(newCost);
                    vo.setForexCostBegin(newCostForex);
                    vo.setPreviousAuditTime(previousAuditTime);

                    //期望结余成本
                    BigDecimal totBeginCost = newCost.multiply(vo.getQtyBegin());
                    // The change side uses the footprint's cost change after any transfer, return
                    // or adjust replacement above.
                    BigDecimal totChangeCost = changeFtp.getCostChange().multiply(changeFtp.getQtyChange());
                    BigDecimal totCost = totBeginCost.add(totChangeCost);

                    // newCostForex was seeded above if it was null; with a rate of null that seed
                    // depends on multiplyScale8.
                    BigDecimal totBeginCostForex = newCostForex.multiply(vo.getQtyBegin());
                    BigDecimal totChangeCostForex = changeFtp.getForexCostChange().multiply(changeFtp.getQtyChange());
                    BigDecimal totCostForex = totBeginCostForex.add(totChangeCostForex);
                    //未来实际结余成本
                    if (StoragenumUtils.CostAdjustAdjustTypeEnum.ERROR.getCode() != adjust.getAdjustType()
                            && changeFtp.getAuditTime().compareTo(adjust.getEndTime()) <= 0) {
                        // Example: with a non-ERROR adjust, running cost 7 and a footprint audited
                        // before endTime, costEnd is 7 and the running cost does not move.
                        vo.setCalculationFormula("月末调整：" + newCost);
                        vo.setForexCalculationFormula("月末调整：" + newCostForex);
                        vo.setCostEnd(newCost);
                        vo.setForexCostEnd(newCostForex);
                    } else {
                        // Weighted average, for example: running cost 7, qtyBegin 30, costChange
                        // 9, qtyChange 10 gives (210 + 90) / qtyEnd 40 = 7.50000000. qtyEnd must
                        // be non-zero or divide throws ArithmeticException.
                        vo.setCostEnd(totCost.divide(changeFtp.getQtyEnd(), 8, RoundingMode.HALF_UP));
                        // Forex end cost uses the same qtyEnd divisor and rounding as the cost
                        // end.
                        vo.setForexCostEnd(totCostForex.divide(changeFtp.getQtyEnd(), 8, RoundingMode.HALF_UP));
                        // Text form of the weighted average, stored on the vo with the values.
                        String calculationFormula = "((期初库存=" + vo.getQtyBegin() + "*期初成本=" + BigDecimalUtil.convertToString(newCost) + ")+";
                        calculationFormula += "(计算数量=" + changeFtp.getQtyChange() + "*计算成本=" + BigDecimalUtil.convertToString(changeFtp.getCostChange()) + "))/";
                        calculationFormula += "(期初库存=" + changeFtp.getQtyBegin() + "+计算数量=" + changeFtp.getQtyChange() + ")";
                        vo.setCalculationFormula(calculationFormula);

                        String forexCalFormula = "((期初库存=" + vo.getQtyBegin() + "*期初外汇成本=" + BigDecimalUtil.convertToString(newCostForex) + ")+";
                        forexCalFormula += "(计算数量=" + changeFtp.getQtyChange() + "*计算外汇成本=" + changeFtp.getForexCostChange() + "))/";
                        forexCalFormula += "(期初库存=" + changeFtp.getQtyBegin() + "+计算数量=" + changeFtp.getQtyChange() + ")";
                        vo.setForexCalculationFormula(forexCalFormula);

                        // The end values become the running cost and forex cost for the next
                        // footprint.
                        newCost = vo.getCostEnd();
                        newCostForex = vo.getForexCostEnd();
                    }
                    // previousAuditTime advances in both branches, so the next footprint's window
                    // starts after this one.
                    previousAuditTime = vo.getAuditTime();
                    // Each vo gets the computing time, the bill and item ids and the ERROR change
                    // type, whatever the bill's adjust type is.
                    vo.setComputingTime(new Date());
                    vo.setSgBPhyCostAdjustId(adjust.getId());
                    vo.setSgBPhyCostAdjustItemId(item.getId());
                    vo.setChangeType(StoragenumUtils.CostAdjustAdjustTypeEnum.ERROR.getCode());
                    log.info("SgPhyCostAdjustAuditBiz vo:{}",JSON.toJSONString(vo));
                    ftpItemDtoList.add(vo);
                    log.info("SgPhyCostAdjustAuditBiz ftpItemDtoList:{}",JSON.toJSONString(ftpItemDtoList));
                }

                // mqList grows by one DTO per page, in page order, matching the count stored under
                // lockKey.
                batchItemDto.setItemDtoList(ftpItemDtoList);
                mqList.add(batchItemDto);
                log.info("SgPhyCostAdjustAuditBiz mqList:{}",JSON.toJSONString(mqList));
            }
        }

        log.info("End SgPhyCostAdjustAuditBiz mqList:{}",JSON.toJSONString(mqList));

        // The returned info holds the running values after the last footprint, which
        // handConfirmFtp takes as its start.
        SgCostPriceInfo sgCostPriceInfo = new SgCostPriceInfo();
        sgCostPriceInfo.setPriceCostActual(newCost);
        sgCostPriceInfo.setForexPriceCost(newCostForex);
        sgCostPriceInfo.setPreviousAuditTime(previousAuditTime);
        return sgCostPriceInfo;
    }

    /**
     * Copies an empty footprint into an item DTO with Spring's BeanUtils and prints the JSON; it
     * uses no injected beans, so it runs outside a Spring context.
     */
    public static void main(String[] args) {
        SgBCostChangeFtp changeFtp = new SgBCostChangeFtp();
        SgBPhyCostAdjustFtpItemDto vo = new SgBPhyCostAdjustFtpItemDto();

        BeanUtils.copyProperties(changeFtp, vo);
        System.out.println(JSON.toJSONString(vo));
    }

    /**
     * 设置成本变动数据
     *
     * @param itemCostList
     * @param auditTime
     * @param previousAuditTime
     * @param billAndNewCostMap
     * @param newCost
     */
    public void setNewCostChange(List<SgPhyOutResultItemCostDBVo> itemCostList, Date auditTime,
                                 Date previousAuditTime, Map<String, List<SgPhyOutResultItemDBVo>> billAndNewCostMap,
                                 BigDecimal newCost, BigDecimal newCostForex) {

        // The window is half-open: after previousAuditTime and up to and including auditTime. Both
        // times and every item's audit time must be non-null. Each item is appended to the list
        // under sourceBillNo_sourceBillType.
        List<SgPhyOutResultItemCostDBVo> childItemCostList = itemCostList.stream()
                .filter(o1 -> o1.getAuditTime().getTime() <= auditTime.getTime()
                        && o1.getAuditTime().getTime() > previousAuditTime.getTime())
                .collect(Collectors.toList());

        List<SgPhyOutResultItemDBVo> list;
        // Example: with previousAuditTime 10:00 and auditTime 12:00, an out item audited at 10:00
        // is skipped and one at 12:00 is kept; the next footprint's window starts at 12:00, so no
        // item is counted twice.
        if (!CollectionUtils.isEmpty(childItemCostList)) {

            log.info("SgphyCostAdjustAuditBiz.updateCost.outResultItemCostDBVoList={}", JSONObject.toJSONString(childItemCostList));

            // Each copy carries the running cost and forex cost of this window, replacing the cost
            // read from the database.
            for (SgPhyOutResultItemCostDBVo itemCost : childItemCostList) {
                SgPhyOutResultItemDBVo vo = new SgPhyOutResultItemDBVo();
                BeanUtils.copyProperties(itemCost, vo);
                vo.setPriceCostActual(newCost);
                vo.setForexPriceCost(newCostForex);
                String key = itemCost.getSourceBillNo() + "_" + itemCost.getSourceBillType();
                // Items of one source bill keep accumulating in one list across windows; a
                // transfer-in reads the first entry of that list.
                if (billAndNewCostMap.containsKey(key)) {
                    list = billAndNewCostMap.get(key);
                } else {
                    list = Lists.newArrayList();
                }
                list.add(vo);
                billAndNewCostMap.put(key, list);
            }
        }
    }

    /**
     * 设置即时库存调整数据
     *
     * @param itemCostList
     * @param auditTime
     * @param previousAuditTime
     * @param billAndNewCostMap
     * @param newCost
     */
    public void setNewCostChangeByAdjust(List<SgPhyOutResultItemCostDBVo> itemCostList, Date auditTime,
                                         Date previousAuditTime, Map<String, SgCostPriceInfo> billAndNewCostMap,
                                         BigDecimal newCost, BigDecimal newCostForex) {

        // This uses the same half-open window as setNewCostChange, but keeps one value per
        // sourceBillNo_sourceBillType. A later item with the same key overwrites the earlier one.
        List<SgPhyOutResultItemCostDBVo> childItemCostList = itemCostList.stream()
                .filter(o1 -> o1.getAuditTime().getTime() <= auditTime.getTime()
                        && o1.getAuditTime().getTime() > previousAuditTime.getTime())
                .collect(Collectors.toList());

        SgCostPriceInfo sgCostPriceInfo;
        if (!CollectionUtils.isEmpty(childItemCostList)) {

            log.info("SgphyCostAdjustAuditBiz.updateCost.outResultItemCostDBVoList={}", JSONObject.toJSONString(childItemCostList));

            // Every item gets a fresh info with the same running values, so when a later item
            // overwrites the key the stored values are equal.
            for (SgPhyOutResultItemCostDBVo itemCost : childItemCostList) {
                sgCostPriceInfo = new SgCostPriceInfo();
                sgCostPriceInfo.setPriceCostActual(newCost);
                sgCostPriceInfo.setForexPriceCost(newCostForex);
                billAndNewCostMap.put(itemCost.getSourceBillNo() + "_" + itemCost.getSourceBillType(), sgCostPriceInfo);
            }
        }
    }


    /**
     * 计算已确认出单据更新成本,并且更新出库表
     *
     * @param item              调整细节
     * @param adjust            调整主表
     * @param newCost           新成本
     * @param previousAuditTime 首次处理的明细变动时间
     * @return SgCostPriceInfo
     */
    public SgCostPriceInfo handConfirmFtp(SgBPhyCostAdjustItem item, SgBPhyCostAdjust adjust, BigDecimal newCost,
                                          Date previousAuditTime, SgCostPriceInfo newCostInfo) {
        // Folds the confirmed footprints of the company and SKU into the chain, rewrites out and
        // adjust item costs window by window, and records a sync task for each window plus the
        // tail window up to tomorrow.
        log.info("handConfirmFtp.begin");
        // Confirmed footprints are taken in the order the service returns them; each one's begin
        // cost is the previous one's end cost.
        List<SgBCostChangeConfirmFtp> ftpList = changeConfirmFtpService.selectByCompanyAndSku(adjust.getOwnerCompanyId(), item.getPsCSkuId());

        List<SgBCostChangeFtp> insertList = Lists.newArrayList();
        // ids collects the confirmed rows to delete once all recomputed rows are built.
        List<Long> ids = Lists.newArrayList();

        // The newCost and previousAuditTime arguments are replaced by the values in newCostInfo.
        newCost = newCostInfo.getPriceCostActual();
        BigDecimal newCostForex = newCostInfo.getForexPriceCost();
        previousAuditTime = newCostInfo.getPreviousAuditTime();

        // Today's rate for the owner company and the item's brand serves as the fallback rate and
        // for the tail window.
        ForeignInfoDTO foreignInfoDTO = sgExchangeRateHelper.getExchangeRate(new Date(),
                adjust.getOwnerCompanyId(), item.getPsCBrandId());
        // A missing current rate becomes zero. It is also the fallback when a footprint date has
        // no rate.
        BigDecimal exchangeRate = Optional.ofNullable(foreignInfoDTO.getExchangeRate()).orElse(BigDecimal.ZERO);
        if (CollUtil.isNotEmpty(ftpList)) {
            // SKU ids are deduplicated before one batch lookup of counter prices.
            Set<Long> skuIdSet = ftpList.stream().map(SgBCostChangeConfirmFtp::getPsCSkuId).collect(Collectors.toSet());
            List<QueryInteriorSkuVO> skuInfoList = psAdapter.getSkuInfoList(new ArrayList<>(skuIdSet));
            // Stays empty when the lookup returns nothing, so every recomputed footprint then gets
            // a null priceList.
            Map<Long, BigDecimal> counterPriceMap = new HashMap<Long, BigDecimal>();
            if (CollUtil.isNotEmpty(skuInfoList)) {
                // A later duplicate skuId overwrites an earlier one, and a null counter price is
                // kept as null.
                counterPriceMap = skuInfoList.stream().collect(() -> new HashMap<Long, BigDecimal>(),
                        (map, sku) -> map.put(sku.getSkuId(), sku.getCounterPrice()), HashMap::putAll);
            }
            for (SgBCostChangeConfirmFtp itemFtp : ftpList) {
                // The footprint's own audit time picks its rate, for the owner company and the
                // item's brand.
                ForeignInfoDTO ftpForeignInfoDTO = sgExchangeRateHelper.getExchangeRate(itemFtp.getAuditTime(),
                        adjust.getOwnerCompanyId(), item.getPsCBrandId());
                // The rate at the footprint's audit time is used, falling back to today's rate.
                BigDecimal ftpExchangeRate = Optional.ofNullable(ftpForeignInfoDTO.getExchangeRate()).orElse(exchangeRate);
                // Seeds the forex running cost from the first footprint's rate when the earlier
                // stages left it null.
                if (newCostForex == null) {
                    newCostForex = BigDecimalUtils.multiplyScale8(newCost, ftpExchangeRate);
                }

                SgBCostChangeFtp ftp = new SgBCostChangeFtp();
                // Quantities, audit time and the change costs are copied from the confirmed row;
                // only the begin, end and forex values are recomputed.
                BeanUtils.copyProperties(itemFtp, ftp);
                ftp.setCostBegin(newCost);
                ftp.setForexCostBegin(newCostForex);
                BigDecimal qtyBegin = itemFtp.getQtyBegin();

                String calculationFormula = "((期初库存=" + qtyBegin + "*期初成本=" + ftp.getCostBegin() + ")+";
                calculationFormula += "(计算数量=" + ftp.getQtyChange() + "*计算成本=" + ftp.getCostChange() + "))/";
                calculationFormula += "(期初库存=" + qtyBegin + "+计算数量=" + ftp.getQtyChange() + ")";
                ftp.setCalculationFormula(calculationFormula);
                // Example: qtyBegin 12 at cost 6, plus qtyChange 8 at 11, gives (72 + 88) / qtyEnd
                // 20 = 8.00000000. qtyEnd must be non-zero.
                BigDecimal totQtyBeginCost = qtyBegin.multiply(ftp.getCostBegin());
                BigDecimal totQtyChangeCost = ftp.getQtyChange().multiply(ftp.getCostChange());
                BigDecimal totCost = totQtyBeginCost.add(totQtyChangeCost);
                ftp.setComputingTime(new Date());
                // newCost advances to this end cost before the item updates below, which read
                // costBegin and so receive the earlier value.
                ftp.setCostEnd(totCost.divide(ftp.getQtyEnd(), 8, RoundingMode.HALF_UP));
                newCost = ftp.getCostEnd();
                // Each recomputed footprint gets a new id, which the sync task below refers to.
                ftp.setId(idSequenceGenerator.generateId(SgBCostChangeFtp.class));
                ftp.setPriceList(counterPriceMap.get(itemFtp.getPsCSkuId()));

                // Text form of the forex computation; the change side in the text uses costChange
                // times this rate.
                String forexCalFormula = "((期初库存=" + qtyBegin + "*期初外汇成本=" + BigDecimalUtil.convertToString(ftp.getForexCostBegin()) + ")+";
                forexCalFormula += "(计算数量=" + ftp.getQtyChange() + "*计算外汇成本=" + ftp.getCostChange().multiply(ftpExchangeRate) + "))/";
                forexCalFormula += "(期初库存=" + qtyBegin + "+计算数量=" + ftp.getQtyChange() + ")";
                ftp.setForexCalculationFormula(forexCalFormula);
                BigDecimal totQtyBeginCostForex = qtyBegin.multiply(ftp.getForexCostBegin());
                // The forex change side uses the confirmed row's own forexCostChange, not a value
                // converted here.
                BigDecimal totQtyChangeCostForex = ftp.getQtyChange().multiply(ftp.getForexCostChange());
                BigDecimal totCostForex = totQtyBeginCostForex.add(totQtyChangeCostForex);
                // Begin and end currency both come from the rate found for the footprint's audit
                // time.
                ftp.setCurrencyBegin(ftpForeignInfoDTO.getCurrency());
                ftp.setForexCostBegin(newCostForex);
                ftp.setExchangeRateEnd(ftpExchangeRate);
                ftp.setCurrencyEnd(ftpForeignInfoDTO.getCurrency());
                ftp.setForexCostEnd(totCostForex.divide(ftp.getQtyEnd(), 8, RoundingMode.HALF_UP));
                // The forex end cost becomes the forex begin of the next confirmed footprint.
                newCostForex = ftp.getForexCostEnd();

                insertList.add(ftp);
                ids.add(itemFtp.getId());
                log.info("handConfirmFtp.updateOutItemCost.psCSkuEcode={}", itemFtp.getPsCSkuEcode());
                // Out items and adjust items between the previous footprint and this one take the
                // cost in force before this footprint, which is costBegin.
                outResultItemService.updateOutItemCost(ftp.getCostBegin(), ftp.getMdmBelongCompanyId(), previousAuditTime,
                        itemFtp.getAuditTime(), itemFtp.getPsCSkuEcode(), ftp.getForexCostBegin(), ftpExchangeRate,
                        ftpForeignInfoDTO.getCurrency());

                // Adjust items in the same window take the same begin cost, forex cost, rate and
                // currency as the out items.
                adjustItemService.updateItemCostByCostAdjust(ftp.getCostBegin(), ftp.getMdmBelongCompanyId(),
                        previousAuditTime, itemFtp.getAuditTime(), itemFtp.getPsCSkuEcode(), ftp.getForexCostBegin(),
                        ftpExchangeRate, ftpForeignInfoDTO.getCurrency());

                //新增调整触发拉取任务表(包含更新)
                SgBPhyCostAdjustSyncTask costAdjustSyncTask = new SgBPhyCostAdjustSyncTask();
                // The sync task is filled from the adjust header and then from the recomputed
                // footprint before the fields set below.
                BeanConvertUtil.copyProperties(adjust, costAdjustSyncTask);
                BeanConvertUtil.copyProperties(ftp, costAdjustSyncTask);
                costAdjustSyncTask.setBeginTime(previousAuditTime);
                costAdjustSyncTask.setEndTime(itemFtp.getAuditTime());
                costAdjustSyncTask.setSgBPhyCostChangeFtpId(ftp.getId());
                costAdjustSyncTask.setSgBPhyCostAdjustItemId(item.getId());
                // The bill id here comes from the item's parent id, and the task links to the
                // footprint saved after the loop.
                costAdjustSyncTask.setSgBPhyCostAdjustId(item.getSgBPhyCostAdjustId());
                // The sync task records the cost that applied in its window, which is the
                // footprint's start cost, not its end cost.
                costAdjustSyncTask.setCostEnd(ftp.getCostBegin());
                costAdjustSyncTask.setMdmBelongCompanyId(adjust.getOwnerCompanyId());
                costAdjustSyncTask.setMdmBelongCompany(adjust.getOwnerCompanyName());
                sgBPhyCostAdjustSyncTaskBiz.insertTask(costAdjustSyncTask);

                // The next window starts at this footprint's audit time.
                previousAuditTime = itemFtp.getAuditTime();
            }
        }

        // With no confirmed footprints and no forex cost from earlier stages, today's rate, zero
        // if missing, converts the final cost.
        if (newCostForex == null) {
            newCostForex = BigDecimalUtils.multiplyScale8(newCost, exchangeRate);
        }
        // Confirmed rows are removed and their recomputed footprints are saved only after the
        // loop. An empty ids or insert list just passes through.
        changeConfirmFtpService.removeByIds(ids);
        // An empty insert list is passed through as is; the same holds for an empty ids list in
        // removeByIds.
        costChangeFtpService.saveBatch(insertList);
        // The end bound is one day ahead, so every out item audited up to now falls in the last
        // window.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Example: called at 15:00 on one day, the tail window ends at 15:00 on the next day.
        calendar.add(Calendar.DATE, 1);
        //处理当前时间的出库成本
        log.info("handConfirmFtp.newCost={},ownerCompanyId={}.previousAuditTime={}.auditTime={}.SkuEcode={}", newCost, adjust.getOwnerCompanyId(), previousAuditTime, calendar.getTime(), item.getPsCSkuEcode());
        // The tail window, from the last footprint to tomorrow, takes the final cost at today's
        // rate.
        int count = outResultItemService.updateOutItemCost(newCost, adjust.getOwnerCompanyId(), previousAuditTime,
                calendar.getTime(), item.getPsCSkuEcode(), newCostForex, exchangeRate, foreignInfoDTO.getCurrency());
        // Both counts are only logged; zero rows updated is not treated as an error.
        int count1 = adjustItemService.updateItemCostByCostAdjust(newCost, adjust.getOwnerCompanyId(), previousAuditTime,
                calendar.getTime(), item.getPsCSkuEcode(), newCostForex, exchangeRate, foreignInfoDTO.getCurrency());
        log.info("handConfirmFtp.end.count={}.count1={}", count, count1);

        //新增调整触发拉取任务表
        SgBPhyCostAdjustSyncTask costAdjustSyncTask = new SgBPhyCostAdjustSyncTask();
        // The tail task is filled from the adjust header and then from the item, not from a
        // footprint, so it carries no footprint id.
        BeanConvertUtil.copyProperties(adjust, costAdjustSyncTask);
        BeanConvertUtil.copyProperties(item, costAdjustSyncTask);
        costAdjustSyncTask.setBeginTime(previousAuditTime);
        costAdjustSyncTask.setEndTime(calendar.getTime());
        costAdjustSyncTask.setSgBPhyCostAdjustItemId(item.getId());
        costAdjustSyncTask.setMdmBelongCompanyId(adjust.getOwnerCompanyId());
        costAdjustSyncTask.setMdmBelongCompany(adjust.getOwnerCompanyName());
        // The tail window's cost is the final end cost, unlike the per-footprint tasks, which
        // record their begin cost.
        costAdjustSyncTask.setCostEnd(newCost);
        sgBPhyCostAdjustSyncTaskBiz.insertTask(costAdjustSyncTask);

        // The same object passed in is updated and returned; its previousAuditTime keeps the value
        // from calculateHistoryCost.
        newCostInfo.setPriceCostActual(newCost);
        newCostInfo.setForexPriceCost(newCostForex);

        return newCostInfo;
    }

    /**
     * Wraps one batch DTO with the current user as JSON and sends it as a delayed message to the
     * common topic with the cost tag.
     */
    private void sendMq(SgBPhyCostAdjustFtpBatchItemDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgPhyCostAdjustAudiBiz.sendMq:dto={}", JSONObject.toJSONString(dto));
        }
        JSONObject body = new JSONObject();
        body.put("param", dto);
        // The user info is nested as a JSON string inside the body, next to the DTO under param.
        body.put("user", JSONObject.toJSONString(gateWayWebAuthService.getCurrentLoginUserInfo()));

        // The topic and tag come from config for each send.
        String topic = config.getSgCommonTopic();
        String tag = config.getSgToSgCostTag();
        String messageKey = UUID.randomUUID().toString();

        try {
            if (log.isDebugEnabled()) {
                log.debug("Start SgPhyCostAdjustAudiBiz.sendMq:param={}", JSONObject.toJSONString(body));
            }
            // The message is delayed 3000 ms. A random key makes every send distinct.
            mqProducerHelper.sendDelayMessage((JSONObject) JSONObject.toJSON(body), topic, tag, messageKey, 3000L);
            // A 2 ms pause follows each send, spacing the batches of one item slightly apart.
            Thread.sleep(2);
        } catch (SendMqException e) {
            log.error("SgPhyCostAdjustAudiBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            // Only a SendMqException stores the body, topic, key and tag through saveErrorMsgLog;
            // the other failures are only logged.
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, tag, SgSendMqType.SYSNC_SOURCE_BILL_COST.getType(), dto);
        } catch (InterruptedException e) {
            // The message was already handed to the producer before the pause, so an interrupt
            // here does not affect the send.
            log.error("SgPhyCostAdjustAudiBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
        } catch (Exception e) {
            log.error("SgPhyCostAdjustAudiBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
        }
    }

    /**
     * Loads the bills named by the request and requires all of them to be unchecked; on success
     * the loaded bills are the response content.
     */
    private ApiResponse<List<SgBPhyCostAdjust>> checkParams(SgBasicDeleteDto dto) {
        if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
        List<SgBPhyCostAdjust> orgCostAdjustList = null;
        // A single id takes precedence over the ids list.
        if (dto.getId() != null) {
            orgCostAdjustList = new ArrayList<>();
            // A single id that matches no bill fails the request at once.
            SgBPhyCostAdjust orgCostAdjust = costAdjustService.getById(dto.getId());
            if (orgCostAdjust == null) {
                return ApiResponse.failed("单据不存在!");
            }
            orgCostAdjustList.add(orgCostAdjust);
        } else {
            // listByIds returns only bills that exist, so unknown ids are dropped and an empty
            // result passes with nothing to audit.
            orgCostAdjustList = costAdjustService.listByIds(dto.getIds());
        }

        for (SgBPhyCostAdjust orgCostAdjust : orgCostAdjustList) {
            // Every bill must be UNCHECKED. One bill in any other state rejects the whole request
            // before any bill is processed.
            if (!orgCostAdjust.getBillStatus().equals(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_UNCHECKED.getCode())) {
                // The message names the current status via getName so the caller sees why the bill
                // was rejected.
                return ApiResponse.failed(MessageFormat.format("当前前单据状态为{0}不允许审核!",
                        StoragenumUtils.CostAdjustBillStatusEnum.getName(orgCostAdjust.getBillStatus())));
            }
        }

        // Content is the list in the order returned by the loader, which is the order
        // aduitCostAdjust audits in.
        return ApiResponse.success(orgCostAdjustList);
    }
}
