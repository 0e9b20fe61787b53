/*
 * Takes outbound-shipment confirmations from a WMS and turns them into audited out-result bills,
 * in two stages. exec and caiNiaoExec read a WMS bill code and a notice bill number from their own
 * JSON layouts and look up the notice. They then either store the raw message as a WAIT row in a
 * staging table, or only bump a receive counter when that WMS bill and warehouse arrive again; a
 * 30-second Redis marker plus a table lookup decide which. A scheduled entry point
 * (wmsToStockOutResult or wmsToStockOutResultNew) first fails rows that timed out, claims up to
 * queryCnt retryable rows by setting them to PASSING, and splits them into groups. Each group goes
 * through transWmsResult, then saveAndConfirm, then one audit per result bill, and the outcome is
 * written back onto each staging row. The steps of a group share plain collections: rows keyed by
 * notice number, bill ids to audit, saved bills keyed by id, CONFIRM-state bills keyed by WMS bill
 * code, and error text keyed by notice number.
 */
package com.valsalin.sg.warehouse.service.out;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesByBillNoVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.wms.WmsResultVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.SgWmsToStockOutResultService;
import com.valsalin.sg.warehouse.service.common.enums.SgWmsEnum;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesSaveBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAuditBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultConfirmBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultSaveBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;
import com.valsalin.sg.wms.service.util.ApplicationContextProvider;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 大货出库-WMS回传服务
 **/
@Service
public class SgWmsToStockOutResultBiz {

    private static final Logger log = LoggerFactory.getLogger(SgWmsToStockOutResultBiz.class);


    /**
     * Looks up notices by bill number; exec and caiNiaoExec need a matching notice to learn the
     * warehouse code used in the duplicate check.
     */
    @Autowired
    SgPhyOutNoticesSaveBiz sgPhyOutNoticesSaveBiz;

    /**
     * 出库结果保存
     */
    @Autowired
    SgPhyOutResultSaveBiz sgPhyOutResultSaveBiz;


    /**
     * Supplies the primary key of every staging row inserted by exec and caiNiaoExec, both for
     * normal WAIT rows and for the PARSE_FAILED rows stored when no notice matches.
     */
    @Resource
    IdSequenceGenerator idSequenceGenerator;

    /**
     * Fills the system columns: initialInsert… before each save, initialUpdate… on each sparse
     * update entity built in this class.
     */
    @Resource
    BaseDaoInitialService initialService;

    /**
     * Audits one out-result bill per call; used inline in wmsToStockOutResult and through
     * toExamine in wmsToStockOutResultNew.
     */
    @Autowired
    SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;

    /**
     * Data access for the staging table that holds raw WMS messages and their processing status,
     * counters and failure reasons.
     */
    @Resource
    SgWmsToStockOutResultService sgWmsToStockOutResultService;

    /**
     * Data access for out-result bills: transWmsResult checks for existing bills by WMS bill and
     * warehouse, and the failure paths delete bills by id or by notice number.
     */
    @Resource
    SgPhyOutResultService sgPhyOutResultService;

    /**
     * Moves a saved out-result bill to its confirmed state; reached only through confirmOutResult.
     */
    @Autowired
    SgPhyOutResultConfirmBiz sgPhyOutResultConfirmBiz;

    /**
     * Number of groups CommonUtils.averageAssign splits a run's rows into; in wmsToStockOutResult
     * each group becomes one pool task, in wmsToStockOutResultNew the groups run one after
     * another.
     */
    @Value("${sg.bill.wms_to_stock_out_result_max_threads:10}")
    private Integer threadWmsToResult;

    /**
     * Row limit passed both to selectListByWms and to selectTimeOutListByWms, so one run claims at
     * most this many rows and times out at most this many.
     */
    @Value("${sg.bill.wms_to_stock_out_result_max_query_limit:200}")
    private Integer queryCnt;

    /**
     * Core size of the executor built in wmsToStockOutResult; because its queue is an unbounded
     * LinkedTransferQueue, the pool never creates more than this many threads and further tasks
     * wait in the queue.
     */
    @Value("${sg.sync.channel.corePoolSize.core:10}")
    private int corePoolSize;

    /**
     * Maximum size of the same executor; with the unbounded queue, ThreadPoolExecutor only adds
     * threads beyond core when an offer is refused, which does not happen here.
     */
    @Value("${sg.sync.channel.maxPoolSize.core:20}")
    private int maxPoolSize;

    /**
     * Passed to the executor together with TimeUnit.SECONDS, so the default of 3600000 is read as
     * 3,600,000 seconds of idle time.
     */
    @Value("${sg.sync.channel.keepAliveTime.core:3600000}")
    private Long keepAliveTime;

    /**
     * Age in minutes handed to selectTimeOutListByWms; rows it returns are marked HANDLE_FAILED by
     * updateTimeOutData so the next status query can claim them again.
     */
    @Value("${sg.sync.channel.passing.timeout.minutes:60}")
    private Integer passingTimeOutMinutes;

    /**
     * ThreadFactoryBuilder replaces %d with a counter starting at 0, so threads are named
     * SgWmsToStockOutResultTask0, SgWmsToStockOutResultTask1 and so on.
     */
    private static final String THREAD_POOL_NAME = "SgWmsToStockOutResultTask%d";


    /**
     * Chooses the parser for a staging row from the thirdType that exec or caiNiaoExec stored with
     * it.
     */
    @Resource
    private SgPhyStockOutParseStrategySelector sgPhyStockOutParseStrategySelector;


    /**
     * 大货出库WMS回传服务-接收回传报文并保存到中间表
     */

    @Transactional(rollbackFor = Exception.class)
    public WmsResultVo exec(Object o, String customerId, String thirdType) {
        // The reply starts as WMS_SUCCESS and every failure path overwrites code, flag and message
        // with WMS_FAILURE; the WMS caller always gets a WmsResultVo, never an exception, unless
        // parsing below fails.
        WmsResultVo wmsResultVo = new WmsResultVo();

        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getStatus());
        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getValue());
        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getMsg());

        // Parsed before the try block, so a message that is not valid JSON throws out of exec
        // instead of producing a failure reply, and rollbackFor rolls the transaction back.
        JSONObject result = JSONObject.parseObject(o.toString());

        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        // Only a prefix until the warehouse and WMS codes are appended; if an exception is thrown
        // before that, the catch block deletes this bare prefix key.
        String lockKey = "sg:b2b:out:";
        try {
            // A message without request or deliveryOrder yields null here and the next dereference
            // throws, which the catch turns into a WMS_FAILURE reply.
            JSONObject request = result.getJSONObject("request");
            JSONObject deliveryOrderObject = request.getJSONObject("deliveryOrder");
            // deliveryOrderId is used as the WMS bill code and deliveryOrderCode as the notice
            // bill number; caiNiaoExec reads the same pair from planOrderCode and outOrderCode.
            String wmsBizCode = deliveryOrderObject.getString("deliveryOrderId");
            String noticesBillNo = deliveryOrderObject.getString("deliveryOrderCode");
            if (log.isInfoEnabled()) {
                log.info("WdtStockOutConfirmServiceImpl getResultResponse resolver over:{}", noticesBillNo);
            }
            List<SgPhyOutNoticesSaveDto> sgPhyOutNoticesSaveDtos = Lists.newArrayList();
            SgPhyOutNoticesSaveDto sgPhyOutNoticesSaveDto = new SgPhyOutNoticesSaveDto();
            // The notice is looked up by its own bill number, as in caiNiaoExec.
            sgPhyOutNoticesSaveDto.setBillNo(noticesBillNo);
            sgPhyOutNoticesSaveDtos.add(sgPhyOutNoticesSaveDto);

            // Either an unsuccessful response or an empty list takes the branch below, so a
            // failing lookup is stored the same way as a missing notice.
            ApiResponse<List<SgPhyOutNoticesByBillNoVo>> phyOutNotices = sgPhyOutNoticesSaveBiz.queryOutNoticesByBillNo(sgPhyOutNoticesSaveDtos);
            if (!phyOutNotices.isSuccess() || CollectionUtils.isEmpty(phyOutNotices.getContent())) {
                // The message is still kept, as a PARSE_FAILED row with failed count 5 and no
                // warehouse code. PARSE_FAILED is among the statuses the scheduled job selects, so
                // the row is claimed on later runs. The WMS reply stays WMS_SUCCESS whenever the
                // insert works.
                SgWmsToStockOutResult wmsToPhyOutResult = new SgWmsToStockOutResult();

                wmsToPhyOutResult.setId(idSequenceGenerator.generateId(SgWmsToStockOutResult.class));
                wmsToPhyOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                wmsToPhyOutResult.setOutType(SgWmsEnum.OutTypeEnum.OUT_TYPE_BIG_GOODS.getValue());
                wmsToPhyOutResult.setOutResultStr(o.toString());
                wmsToPhyOutResult.setNoticesBillNo(noticesBillNo);
                wmsToPhyOutResult.setWmsBizCode(wmsBizCode);
                wmsToPhyOutResult.setWmsBackCount(1L);
                wmsToPhyOutResult.setWmsFailedCount(5);
                wmsToPhyOutResult.setWmsFailedReason("没有对应的出库通知单");
                wmsToPhyOutResult.setIsDelete(SgConstants.IS_DELETE_NO);
                wmsToPhyOutResult.setThirdType(thirdType);

                initialService.initialInsertBaseDaoSystemValue(wmsToPhyOutResult);

                boolean insert = sgWmsToStockOutResultService.save(wmsToPhyOutResult);
                if (log.isInfoEnabled()) {
                    log.info("大货出库WMS回传服务-保存通知结果到中间表：{},保存结果：{}", noticesBillNo, insert);
                }
                if (!insert) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                    return wmsResultVo;

                }
                return wmsResultVo;
            }
            // The warehouse comes from the first notice returned; it scopes both the Redis marker
            // and the staging-table lookup.
            String warehouseEcode = phyOutNotices.getContent().get(0).getOutNotices().getSgWarehouseCode();
            // For warehouse W01 and WMS code ABC the key becomes sg:b2b:out:W01:ABC, so the same
            // WMS code in different warehouses is never treated as a duplicate.
            lockKey = lockKey + warehouseEcode + ":" + wmsBizCode;
            // setIfAbsent returns true only for the first caller while the key lives, and Spring
            // can return null inside a pipeline or transaction; both null and false are treated as
            // already seen below.
            Boolean ifAbsent = redisMasterTemplate.opsForValue().setIfAbsent(lockKey, "OK", 30, TimeUnit.SECONDS);

            List<SgWmsToStockOutResult> wmsToPhyOutResults = new ArrayList<>();
            // With either code empty the lookup is skipped and the list stays empty, so the
            // duplicate decision then rests on the Redis marker alone.
            if (StringUtils.isNotEmpty(wmsBizCode) && StringUtils.isNotEmpty(warehouseEcode)) {
                wmsToPhyOutResults = sgWmsToStockOutResultService.selectListByWmsBillNoAndWarehouse(wmsBizCode, warehouseEcode);
            }

            // Treated as a repeat when a staging row already exists for this WMS bill and
            // warehouse, or when another request holds the marker. A repeat never stores the new
            // message; it only raises wmsBackCount.
            if (CollectionUtils.isNotEmpty(wmsToPhyOutResults) || ifAbsent == null || !ifAbsent) {
                // Example: an existing row with back count 3 gives 4; a null count is read as 1
                // and gives 2; with no row but the marker taken by a concurrent request, the base
                // is also 1, giving 2.
                Long wmsBackCount = CollectionUtils.isEmpty(wmsToPhyOutResults) ? 1L : Optional.ofNullable(wmsToPhyOutResults.get(0).getWmsBackCount()).orElse(1L);
                wmsBackCount += 1;
                // Only wmsBackCount and the system columns are set on this entity, so it serves as
                // a sparse update applied to the rows matched by WMS bill and warehouse.
                SgWmsToStockOutResult wmsToPhyOutResult = new SgWmsToStockOutResult();
                wmsToPhyOutResult.setWmsBackCount(wmsBackCount);

                initialService.initialUpdateBaseDaoSystemValue(wmsToPhyOutResult);

                if (log.isInfoEnabled()) {
                    log.info("大货出库WMS回传服务,更新中间表:{} ", noticesBillNo);
                }
                int update = sgWmsToStockOutResultService.updateByWmsBillNoAndWarehouse(wmsBizCode, warehouseEcode, wmsToPhyOutResult);

                // When no row matches yet, for example because the concurrent first request has
                // not stored its row, the update touches 0 rows and the WMS gets a failure reply.
                if (update < 1) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                    return wmsResultVo;
                }
            } else {
                // The marker carries a 30-second expiry, so it blocks repeats for 30 seconds after
                // first sight. After that, the table query alone detects them.

                SgWmsToStockOutResult wmsToPhyOutResult = new SgWmsToStockOutResult();
                // A first arrival is stored as WAIT with back count 1 and failed count 0; unlike
                // the missing-notice row it records the warehouse code, which later duplicate
                // lookups match on.
                wmsToPhyOutResult.setId(idSequenceGenerator.generateId(SgWmsToStockOutResult.class));
                wmsToPhyOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue());
                wmsToPhyOutResult.setOutType(SgWmsEnum.OutTypeEnum.OUT_TYPE_BIG_GOODS.getValue());
                wmsToPhyOutResult.setOutResultStr(o.toString());
                wmsToPhyOutResult.setNoticesBillNo(noticesBillNo);
                wmsToPhyOutResult.setSgWarehouseCode(warehouseEcode);
                wmsToPhyOutResult.setWmsBizCode(wmsBizCode);
                wmsToPhyOutResult.setWmsBackCount(1L);
                wmsToPhyOutResult.setWmsFailedCount(0);
                wmsToPhyOutResult.setIsDelete(SgConstants.IS_DELETE_NO);
                wmsToPhyOutResult.setThirdType(thirdType);

                initialService.initialInsertBaseDaoSystemValue(wmsToPhyOutResult);
                // save returns false rather than throwing when the row is not written, and that
                // case gets its own failure reply.
                boolean insert = sgWmsToStockOutResultService.save(wmsToPhyOutResult);

                if (log.isInfoEnabled()) {
                    log.info("大货出库WMS回传服务-保存通知结果到中间表：{},保存结果：{}", noticesBillNo, insert);
                }

                if (!insert) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                    return wmsResultVo;

                }
            }


            // On success the marker is not deleted; it lapses after 30 seconds as described above.
            return wmsResultVo;


        } catch (Exception e) {
            // Deleting the marker lets a WMS retry be treated as a first arrival. Since the
            // exception is caught and a reply returned, the method ends normally and rollbackFor
            // does not roll the transaction back.
            redisMasterTemplate.delete(lockKey);
            log.error("大货出库WMS回传服务", e);
            wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
            wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
            wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
            return wmsResultVo;

        }
    }


    /**
     * 大货出库WMS回传服务
     *
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> wmsToStockOutResult() {
        // Older pooled variant of the scheduled job: claiming happens on the calling thread, then
        // each group runs as a task on a freshly built executor and the method returns without
        // waiting for them.
        if (log.isInfoEnabled()) {
            log.info("wmsToStockOutResultBiz.wmsToStockOutResult.start");
        }
        // Math.random()*9000 cast to int is 0 to 8999, plus 1000 gives 1000 to 9999, so batchno is
        // the millisecond clock followed by four digits, e.g. 1234567890123 and 4321 give
        // 12345678901234321. It only tags log lines and failure reasons.
        final String batchno = System.currentTimeMillis() + "" + ((int) (Math.random() * 9000) + 1000);
        // Runs before the status query, so rows that just timed out, now HANDLE_FAILED, can be
        // claimed by this same run.
        updateTimeOutData(batchno);
        // WAIT rows are new messages; HANDLE_FAILED and PARSE_FAILED rows are retried on every
        // run. PASSING and SUCCESS rows are not selected.
        List<Integer> status = Lists.newArrayList(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue(), SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());

        List<SgWmsToStockOutResult> wmsToStockOutResults = sgWmsToStockOutResultService.selectListByWms(status, queryCnt, SgWmsEnum.OutTypeEnum.OUT_TYPE_BIG_GOODS.getValue());

        if (CollectionUtils.isNotEmpty(wmsToStockOutResults)) {
            List<Long> ids = Lists.newArrayList();
            Set<String> noticesBillNo = Sets.newHashSet();
            for (SgWmsToStockOutResult wmsToStockOutResult : wmsToStockOutResults) {
                ids.add(wmsToStockOutResult.getId());
                noticesBillNo.add(wmsToStockOutResult.getNoticesBillNo());
            }
            if (log.isInfoEnabled()) {
                log.info("SgWmsToStockOutResultBiz.回传定时任务拉到通知单{},batchno:{};", noticesBillNo, batchno);
            }

            // All fetched rows are set to PASSING in one update before any work starts, so the
            // next status query does not return them again; only updateTimeOutData brings a stuck
            // PASSING row back.
            SgWmsToStockOutResult wmsToStockOutResult = new SgWmsToStockOutResult();
            wmsToStockOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PASSING.getValue());

            initialService.initialUpdateBaseDaoSystemValue(wmsToStockOutResult);

            int update = sgWmsToStockOutResultService.updateByIds(wmsToStockOutResult, ids);
            // If fewer rows changed than were fetched, the run stops with a failure response and
            // no group is processed; rows already set to PASSING wait for updateTimeOutData.
            if (update != ids.size()) {
                return ApiResponse.failed("修改状态回传中失败！");
            }
        }


        // Groups are built from the same list that was claimed; each group later runs as its own
        // task with its own collections.
        List<List<SgWmsToStockOutResult>> lists = CommonUtils.averageAssign(wmsToStockOutResults, threadWmsToResult);

        if (CollectionUtils.isNotEmpty(lists)) {
            ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                    .setNameFormat(THREAD_POOL_NAME)
                    .build();
            // A new executor per run, named through namedThreadFactory; keepAliveTime is read in
            // seconds and the unbounded queue holds tasks beyond corePoolSize.
            ThreadPoolExecutor exec = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    keepAliveTime, TimeUnit.SECONDS,
                    new LinkedTransferQueue<>(), namedThreadFactory);
            for (List<SgWmsToStockOutResult> wmsToStockOutResultList : lists) {
                // The lambda runs on a pool thread; Spring transactions are bound to the calling
                // thread, so the @Transactional of this method does not cover the task's writes.
                Runnable task = () -> {
                    if (CollectionUtils.isNotEmpty(wmsToStockOutResultList)) {
                        // Per-group state: batchSaveRequest holds DTOs to save or confirm, map
                        // links notice number to staging row, err collects failure text by notice
                        // number, ids holds result bill ids to audit, saveSuccessMap links those
                        // ids to bill and notice numbers.
                        List<SgPhyOutResultBillSaveDto> batchSaveRequest = Lists.newArrayList();
                        HashMap<String, SgWmsToStockOutResult> map = Maps.newHashMap();
                        List<SgWmsToStockOutResult> errorList = Lists.newArrayList();
                        HashMap<String, String> err = Maps.newHashMap();
                        List<Long> ids = new ArrayList<>();
                        HashMap<Long, SgPhyOutResultBillSaveVo> saveSuccessMap = Maps.newHashMap();
                        HashMap<String, SgPhyOutResult> waitConfirmMap = Maps.newHashMap();

                        // A parsed row whose existing result bill is in the CONFIRM state is
                        // collected in waitConfirmMap, and that bill is confirmed below instead of
                        // being saved again.
                        transWmsResult(batchno, wmsToStockOutResultList, ids, map, saveSuccessMap, batchSaveRequest, errorList, waitConfirmMap);

                        if (CollectionUtils.isNotEmpty(batchSaveRequest)) {
                            List<Long> confirmErr = Lists.newArrayList();
                            try {
                                // saveAndConfirm is called directly on this object; an exception
                                // from any bill ends the forEach, so later bills in the group are
                                // neither saved nor confirmed, and the catch marks the whole group
                                // failed.
                                batchSaveRequest.forEach(sgPhyOutResultBillSaveDto -> saveAndConfirm(sgPhyOutResultBillSaveDto, err, ids, confirmErr, saveSuccessMap, waitConfirmMap));
                            } catch (Exception e) {
                                //批量保存出错
                                String messageExtra = CommonUtils.getMessageExtra("批量新增结果单异常!batchno:" + batchno, e);
                                log.error(messageExtra);
                                String error = CommonUtils.strSubString(messageExtra, SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                                List<SgWmsToStockOutResult> updateList = Lists.newArrayList();
                                // Every row in map gets HANDLE_FAILED with failed count plus one;
                                // isAuto is null, so the auto-audit columns are left alone.
                                for (SgWmsToStockOutResult wmsToStockOutResult : map.values()) {
                                    SgWmsToStockOutResult updateResult = getSgWmsToStockOutResult(wmsToStockOutResult, error, SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), null);
                                    updateList.add(updateResult);
                                }
                                if (CollectionUtils.isNotEmpty(updateList)) {
                                    sgWmsToStockOutResultService.updateBatchById(updateList);
                                }
                            }
                            // Bills that were saved but not confirmed are deleted, so the next run
                            // of this group finds no existing bill and goes through the save path
                            // again.
                            if (CollectionUtils.isNotEmpty(confirmErr)) {
                                sgPhyOutResultService.deleteBatchIds(confirmErr);
                                confirmErr.clear();
                            }
                        } else {
                            log.error("中间表参数转换异常! batchno:{};", batchno);
                        }

                        // err keys are notice numbers, matching the keys of map, so each entry
                        // resolves to the staging row it came from.
                        if (MapUtils.isNotEmpty(err)) {
                            Iterator<String> iterator = err.keySet().iterator();
                            while (iterator.hasNext()) {
                                String billno = iterator.next();
                                String errMsg = err.get(billno);
                                SgWmsToStockOutResult wmsToStockOutResult = map.get(billno);
                                // The message is cut to SG_COMMON_ITEM_INSERT_PAGE_SIZE characters
                                // by strSubString before it goes into the failure-reason column.
                                SgWmsToStockOutResult update = getSgWmsToStockOutResult(wmsToStockOutResult, CommonUtils.strSubString(errMsg, SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE), SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), null);
                                errorList.add(update);
                                if (log.isInfoEnabled()) {
                                    log.info("wmsToStockOutResult-更新中间表状态为失败-单据号：{}", billno);
                                }
                            }
                            if (CollectionUtils.isNotEmpty(errorList)) {
                                // Written in batches of 500; errorList is then cleared so the
                                // audit-failure step below can reuse it from empty.
                                sgWmsToStockOutResultService.updateBatchById(errorList, 500);
                            }
                            errorList.clear();
                        }

                        // ids holds bills saved and confirmed by saveAndConfirm plus existing
                        // WAIT-state bills that transWmsResult routed straight to audit, so both
                        // kinds are audited here.
                        if (CollectionUtils.isNotEmpty(ids)) {
                            long start = System.currentTimeMillis();
                            List<Long> auditErr = Lists.newArrayList();
                            HashMap<String, String> auditErrMsg = Maps.newHashMap();
                            List<Long> auditSuccess = Lists.newArrayList();
                            try {
                                if (log.isInfoEnabled()) {
                                    log.info("wmsToStockOutResult-审核出库结果单信息-单据IDS：{}", JSONObject.toJSONString(ids));
                                }
                                // One audit per bill; a failing response is collected and the loop
                                // goes on, but a thrown exception leaves the loop and sends the
                                // whole group to the catch.
                                for (Long id : ids) {
                                    SgPhyOutResultBillAuditDto sgPhyOutResultBillAuditDto = new SgPhyOutResultBillAuditDto();
                                    sgPhyOutResultBillAuditDto.setId(id);
                                    // Audits run as the WMS system user under the
                                    // OUT_RESULT_AUTO_SUBMIT service node.
                                    sgPhyOutResultBillAuditDto.setUserInfo(CommonUtils.getWmsUser());
                                    sgPhyOutResultBillAuditDto.setServiceNode(ServiceNodeEnum.OUT_RESULT_AUTO_SUBMIT.getCode());
                                    ApiResponse audit = sgPhyOutResultAuditBiz.auditOutResult(sgPhyOutResultBillAuditDto);
                                    if (log.isInfoEnabled()) {
                                        log.info("{}, wmsToStockOutResult, 审核结果：{}, 入参：{}", id, audit.toJsonObject(), JSON.toJSON(sgPhyOutResultBillAuditDto));
                                    }
                                    if (audit.isSuccess()) {
                                        auditSuccess.add(id);
                                    } else {
                                        auditErr.add(id);
                                        auditErrMsg.put(id.toString(), audit.getDesc());
                                    }
                                }
                            } catch (Exception e) {
                                //批量审核异常
                                String messageExtra = CommonUtils.getMessageExtra("批量审核结果单异常!batchno:" + batchno, e);
                                log.error(messageExtra);
                                String error = CommonUtils.strSubString(messageExtra, SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                                List<SgWmsToStockOutResult> updateList = Lists.newArrayList();
                                // When audit throws, every row in the group is marked as failed
                                // with auto-audit N. Result bills for the group's notice numbers
                                // that were not audited successfully are then deleted.
                                for (SgWmsToStockOutResult wmsToStockOutResult : map.values()) {
                                    SgWmsToStockOutResult updateResult = getSgWmsToStockOutResult(wmsToStockOutResult, error, SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), "N");
                                    updateList.add(updateResult);
                                }
                                if (CollectionUtils.isNotEmpty(updateList)) {
                                    sgWmsToStockOutResultService.updateBatchById(updateList);
                                }
                                // Example: the group holds notices N1, N2 and N3 and only N1 was
                                // audited before the exception, so result bills for N2 and N3 are
                                // deleted and N1's stays.
                                Set<String> deleteNoticesNo = Sets.newHashSet(map.keySet());
                                for (Long success : auditSuccess) {
                                    deleteNoticesNo.remove(saveSuccessMap.get(success).getOutNoticesBillNo());
                                }
                                if (CollectionUtils.isNotEmpty(deleteNoticesNo)) {
                                    sgPhyOutResultService.deleteByOutNoticesBillNo(deleteNoticesNo);
                                }
                            }
                            // Audited bills mark their staging row SUCCESS with auto-audit Y,
                            // clear the failure reason and count, and store the result bill id and
                            // number; the row is found via the notice number held in
                            // saveSuccessMap.
                            if (CollectionUtils.isNotEmpty(auditSuccess)) {
                                List<String> auditNoticesNo = Lists.newArrayList();
                                List<SgWmsToStockOutResult> stockOutResultList = Lists.newArrayList();
                                for (Long success : auditSuccess) {
                                    String noticeNo = saveSuccessMap.get(success).getOutNoticesBillNo();
                                    auditNoticesNo.add(noticeNo);
                                    SgWmsToStockOutResult update = new SgWmsToStockOutResult();
                                    stockOutResultList.add(update);
                                    update.setId(map.get(noticeNo).getId());
                                    update.setIsAutoAudit("Y");
                                    update.setWmsFailedReason("");
                                    update.setWmsFailedCount(0);
                                    update.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue());
                                    update.setResultId(success);
                                    update.setResultCode(saveSuccessMap.get(success).getBillNo());
                                    initialService.initialUpdateBaseDaoSystemValue(update);
                                }
                                if (CollectionUtils.isNotEmpty(stockOutResultList)) {
                                    sgWmsToStockOutResultService.updateBatchById(stockOutResultList);
                                }
                            }
                            // A bill the audit rejected marks its row HANDLE_FAILED with
                            // auto-audit N and both counters raised; the bill itself is deleted,
                            // so the next run saves a fresh one.
                            if (CollectionUtils.isNotEmpty(auditErr)) {
                                if (log.isInfoEnabled()) {
                                    log.info("wmsToStockOutResult-审核出库结果单信息-处理失败的中间表信息-ID：{},batchno:{};", JSONObject.toJSONString(auditErr), batchno);
                                }
                                for (Long fail : auditErr) {
                                    String noticesBillno = saveSuccessMap.get(fail).getOutNoticesBillNo();
                                    SgWmsToStockOutResult wmsToStockOutResult = map.get(noticesBillno);
                                    // Falls back to the fixed text 审核失败 when the audit response
                                    // carried no description.
                                    String error = auditErrMsg.get(fail.toString()) == null ? "审核失败" : auditErrMsg.get(fail.toString());
                                    SgWmsToStockOutResult update = getSgWmsToStockOutResult(wmsToStockOutResult, error, SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), "N");
                                    errorList.add(update);
                                }
                                if (CollectionUtils.isNotEmpty(errorList)) {
                                    sgWmsToStockOutResultService.updateBatchById(errorList, 500);
                                }
                                sgPhyOutResultService.deleteBatchIds(auditErr);
                            }
                            if (log.isInfoEnabled()) {
                                log.info("批量审核结果单完成!耗时;{}ms,batchno:{};", System.currentTimeMillis() - start, batchno);
                            }
                        }

                    }
                };
                // Tasks queue on the executor and start as threads become free; nothing here waits
                // for them.
                exec.execute(task);
            }
            // shutdown stops new submissions but lets queued tasks finish; the method returns
            // success before they complete.
            exec.shutdown();
        }

        return ApiResponse.success("success");
    }

    /**
     * 超时处理
     */
    private void updateTimeOutData(String batchno) {

        // Both the minute threshold and queryCnt are passed to the query, so at most queryCnt
        // stale rows are reset per run.
        List<SgWmsToStockOutResult> sgWmsToStockOutResults = sgWmsToStockOutResultService.selectTimeOutListByWms(passingTimeOutMinutes, queryCnt, SgWmsEnum.OutTypeEnum.OUT_TYPE_BIG_GOODS.getValue());

        if (CollectionUtils.isNotEmpty(sgWmsToStockOutResults)) {
            List<SgWmsToStockOutResult> errorList = Lists.newArrayList();
            for (SgWmsToStockOutResult obj : sgWmsToStockOutResults) {
                // A null failed count counts as 0, so null becomes 1 and 2 becomes 3.
                Integer wmsFailedCount = (obj.getWmsFailedCount() == null ? 0 : obj.getWmsFailedCount());
                wmsFailedCount += 1;
                SgWmsToStockOutResult outResult = new SgWmsToStockOutResult();
                outResult.setId(obj.getId());
                // The reason text carries batchno so the reset can be matched to the run's log
                // lines.
                outResult.setWmsFailedReason("中间表处于回传中状态时间过长，超时"+" batchno:"+batchno);
                outResult.setWmsFailedCount(wmsFailedCount);
                // HANDLE_FAILED is one of the statuses the main query selects, which is how a
                // stuck row re-enters processing.
                outResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                initialService.initialUpdateBaseDaoSystemValue(outResult);
                errorList.add(outResult);
            }
            if (CollectionUtils.isNotEmpty(errorList)) {
                sgWmsToStockOutResultService.updateBatchById(errorList,500);
            }
        }
    }

    /**
     * 转换成保存入参
     *
     * @param wmsToStockOutResultList
     * @param ids
     * @param map
     * @param saveSuccessMap
     * @param batchSaveRequest
     * @param errorList
     */
    private void transWmsResult(String batchno, List<SgWmsToStockOutResult> wmsToStockOutResultList, List<Long> ids, HashMap<String, SgWmsToStockOutResult> map, HashMap<Long, SgPhyOutResultBillSaveVo> saveSuccessMap, List<SgPhyOutResultBillSaveDto> batchSaveRequest, List<SgWmsToStockOutResult> errorList, HashMap<String, SgPhyOutResult> waitConfirmMap) {
        // Each row is parsed and checked on its own; any exception is caught per row, so one bad
        // message does not stop the rest of the group.
        for (SgWmsToStockOutResult wmsToStockOutResult : wmsToStockOutResultList) {
            try {
                // The parser is picked by the thirdType recorded at receipt, because exec and
                // caiNiaoExec store messages in different JSON layouts.
                SgPhyStockOutParseStrategy sgPhyStockOutParseStrategy = sgPhyStockOutParseStrategySelector.selectStrategy(wmsToStockOutResult.getThirdType());
                ApiResponse<SgPhyOutResultBillSaveDto> sgPhyOutResultBillSaveVoApiResponse = sgPhyStockOutParseStrategy.parseStockOutMessage2SgPhyOutResultBillSaveDto(wmsToStockOutResult.getOutResultStr());
                if (!sgPhyOutResultBillSaveVoApiResponse.isSuccess()) {
                    // A parse that reports failure is turned into an exception so it reaches the
                    // same catch as any other error and ends in PARSE_FAILED.
                    throw new BusinessException(sgPhyOutResultBillSaveVoApiResponse.getDesc());
                }
                // Receives the raw message and the parsed DTO before the DTO is read below, so
                // anything it sets on the DTO is part of what gets saved.
                sgPhyStockOutParseStrategy.processPackages(wmsToStockOutResult.getOutResultStr(), sgPhyOutResultBillSaveVoApiResponse.getContent());
                SgPhyOutResultBillSaveDto phyOutResultBillSaveDto = sgPhyOutResultBillSaveVoApiResponse.getContent();

                String noticeBillNo = phyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo();
                // Put before the checks below, so a row that then fails here is still in map, and
                // group-wide failure updates over map.values() also touch it. Two rows with the
                // same notice number in one group leave only the later one in map.
                map.put(noticeBillNo, wmsToStockOutResult);
                String warehouseEcode = phyOutResultBillSaveDto.getMain().getSgWarehouseCode();
                String wmsBizCode = phyOutResultBillSaveDto.getMain().getWmsBillNo();

                // Both codes are needed to look up existing result bills; without them the row
                // goes to PARSE_FAILED.
                if (StringUtils.isEmpty(warehouseEcode) || StringUtils.isEmpty(wmsBizCode)) {
                    throw new BusinessException("解析错误,实体仓库编码或者wms回传编码为空");
                }
                // An earlier run may already have created a bill for this WMS bill and warehouse;
                // its status decides what happens next.
                List<SgPhyOutResult> results = sgPhyOutResultService.selectlistByWmsBillNoAndWarehouse(wmsBizCode, warehouseEcode);

                boolean saveFlag = true;

                // No bill means save. More than one is an error. A single WAIT bill skips saving
                // and goes straight to audit. A single CONFIRM bill keeps saveFlag true, but
                // saveAndConfirm confirms it instead of saving. Any other or null status is an
                // error.
                if (CollectionUtils.isNotEmpty(results)) {
                    if (results.size() > 1) {
                        log.error("B2B出库WMS回传服务,当前回传已存在出库结果单!noticeBillNo:{};", noticeBillNo);
                        throw new BusinessException("当前回传已存在出库结果单！");
                    }
                    SgPhyOutResult sgBPhyOutResult = results.get(0);
                    if (sgBPhyOutResult.getBillStatus() != null && sgBPhyOutResult.getBillStatus().intValue() == OutEnum.OutResultStatusEnum.WAIT.getCode()) {
                        // The existing bill is added to ids and saveSuccessMap just as a freshly
                        // saved one would be, so the audit step can map it back to its notice.
                        ids.add(sgBPhyOutResult.getId());
                        SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo = new SgPhyOutResultBillSaveVo();
                        sgPhyOutResultBillSaveVo.setId(sgBPhyOutResult.getId());
                        sgPhyOutResultBillSaveVo.setBillNo(sgBPhyOutResult.getBillNo());
                        sgPhyOutResultBillSaveVo.setOutNoticesBillNo(sgBPhyOutResult.getSgPhyOutNoticesBillNo());
                        saveSuccessMap.put(sgBPhyOutResult.getId(), sgPhyOutResultBillSaveVo);
                        saveFlag = false;
                    } else if (sgBPhyOutResult.getBillStatus() == null || sgBPhyOutResult.getBillStatus().intValue() != OutEnum.OutResultStatusEnum.CONFIRM.getCode()) {
                        log.error("B2B出库WMS回传服务,当前回传已存在出库结果单!noticeBillNo:{};", noticeBillNo);
                        throw new BusinessException("当前回传已存在出库结果单！");
                    } else {
                        // Keyed by WMS bill code; saveAndConfirm reads it back with
                        // getMain().getWmsBillNo(), the same value.
                        waitConfirmMap.put(wmsBizCode, sgBPhyOutResult);
                    }
                }
                if (saveFlag) {
                    batchSaveRequest.add(phyOutResultBillSaveDto);
                }
            } catch (Exception e) {
                // The failure update sets failed count straight to 5, not plus one, and status
                // PARSE_FAILED.
                SgWmsToStockOutResult outResult = new SgWmsToStockOutResult();
                String messageExtra = CommonUtils.getMessageExtra("报文转换异常!batchno:" + batchno, e);
                log.error("报文转换异常!batchno:" + batchno, e);
                // The message is cut to SG_COMMON_ITEM_INSERT_PAGE_SIZE characters before storage.
                String flag = CommonUtils.strSubString(messageExtra, SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                outResult.setId(wmsToStockOutResult.getId());
                outResult.setWmsFailedReason(flag);
                outResult.setWmsFailedCount(5);
                //转换异常状态置为解析失败
                outResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                initialService.initialUpdateBaseDaoSystemValue(outResult);
                errorList.add(outResult);
            }
        }
        if (CollectionUtils.isNotEmpty(errorList)) {
            // Parse failures are written in batches of 500 before returning.
            sgWmsToStockOutResultService.updateBatchById(errorList, 500);
        }
        // Cleared because the caller reuses the same errorList for later failure updates.
        errorList.clear();
    }

    /**
     * 获取新增的中间表数据
     *
     * @param wmsToStockOutResult
     * @param error
     * @param returnStatus
     * @param isAuto
     * @return
     */
    private SgWmsToStockOutResult getSgWmsToStockOutResult(SgWmsToStockOutResult wmsToStockOutResult, String error, Integer returnStatus, String isAuto) {
        // Builds a sparse update entity: only the id, failure columns, status and system columns
        // are set, so other columns of the row are left as they are.
        SgWmsToStockOutResult updateResult = new SgWmsToStockOutResult();
        updateResult.setId(wmsToStockOutResult.getId());
        updateResult.setWmsFailedReason(error);
        // A null count counts as 0, so a row at 4 failures gets 5 and a null one gets 1.
        Integer wmsFailedCount = Optional.ofNullable(wmsToStockOutResult.getWmsFailedCount()).orElse(0);
        updateResult.setWmsFailedCount(wmsFailedCount + 1);
        updateResult.setReturnStatus(returnStatus);
        // Any non-empty isAuto switches on the auto-audit columns; the value written is always N,
        // and the same error text goes into the auto-audit failure reason.
        if (StringUtils.isNotEmpty(isAuto)) {
            updateResult.setIsAutoAudit("N");
            updateResult.setAutoAuditFailedReason(error);
            // Auto-audit counter handled like the failure count: null reads as 0, then plus one.
            Integer autoAuditCnt = Optional.ofNullable(wmsToStockOutResult.getAutoAuditCnt()).orElse(0);
            updateResult.setAutoAuditCnt(autoAuditCnt + 1);
        }
        initialService.initialUpdateBaseDaoSystemValue(updateResult);
        return updateResult;
    }


    /**
     * Locked, single-threaded variant of the scheduled job: the lock covers only claiming, groups
     * run in sequence on the caller's thread, and each bill's save and audit failures are caught
     * one by one.
     */
    public ApiResponse<String> wmsToStockOutResultNew() {

        // Calls to saveAndConfirm and toExamine go through this bean reference rather than through
        // this, so any Spring proxy advice on those methods applies.
        SgWmsToStockOutResultBiz sgWmsToStockOutResultBiz = ApplicationContextProvider.getBean(SgWmsToStockOutResultBiz.class);

        if (log.isInfoEnabled()) {
            log.info("wmsToStockOutResultBiz.wmsToStockOutResult.start");
        }
        // One key for every warehouse, so only one run at a time can be selecting and claiming
        // rows.
        final String lockKey = "sg:b2c:out:wmsToStockOutResult";

        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);


        try {
            // Same format as in wmsToStockOutResult: the millisecond clock followed by a random
            // number from 1000 to 9999.
            String batchno = System.currentTimeMillis() + "" + ((int) (Math.random() * 9000) + 1000);

            // Runs inside the lock and before the status query, so rows that just timed out are
            // eligible in this run.
            updateTimeOutData(batchno);

            List<Integer> status = Lists.newArrayList(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue(), SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());

            List<SgWmsToStockOutResult> wmsToStockOutResults = sgWmsToStockOutResultService.selectListByWms(status, queryCnt, SgWmsEnum.OutTypeEnum.OUT_TYPE_BIG_GOODS.getValue());

            if (CollectionUtils.isNotEmpty(wmsToStockOutResults)) {
                List<Long> ids = Lists.newArrayList();
                Set<String> noticesBillNo = Sets.newHashSet();
                for (SgWmsToStockOutResult wmsToStockOutResult : wmsToStockOutResults) {
                    ids.add(wmsToStockOutResult.getId());
                    noticesBillNo.add(wmsToStockOutResult.getNoticesBillNo());
                }
                if (log.isInfoEnabled()) {
                    log.info("SgWmsToStockOutResultBiz.回传定时任务拉到通知单{},batchno:{};", noticesBillNo, batchno);
                }

                SgWmsToStockOutResult wmsToStockOutResult = new SgWmsToStockOutResult();
                wmsToStockOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PASSING.getValue());

                initialService.initialUpdateBaseDaoSystemValue(wmsToStockOutResult);

                // Marks every claimed row PASSING while still under the lock, so a run that gets
                // the lock next does not select them again.
                int update = sgWmsToStockOutResultService.updateByIds(wmsToStockOutResult, ids);

                if (update != ids.size()) {
                    // This early return still runs the finally block, which releases the lock.
                    return ApiResponse.failed("修改状态回传中失败！");
                }
            }

            // Released as soon as the rows are claimed, so another run can claim the next batch
            // while this one processes; the finally block calls unlock again at the end.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());

            List<List<SgWmsToStockOutResult>> lists = CommonUtils.averageAssign(wmsToStockOutResults, threadWmsToResult);

            // No claimed rows, or no groups, means nothing to process, and the run reports
            // success.
            if (CollectionUtils.isEmpty(lists)) {
                return ApiResponse.success("success");
            }

            // Groups are handled one after another on this thread; a failure in one group is
            // recorded on its rows and does not stop the next group.
            for (List<SgWmsToStockOutResult> wmsToStockOutResultList : lists) {
                if (CollectionUtils.isNotEmpty(wmsToStockOutResultList)) {
                    List<SgPhyOutResultBillSaveDto> batchSaveRequest = Lists.newArrayList();
                    HashMap<String, SgWmsToStockOutResult> map = Maps.newHashMap();
                    List<SgWmsToStockOutResult> errorList = Lists.newArrayList();
                    HashMap<String, String> err = Maps.newHashMap();
                    // ids receives existing WAIT bills from transWmsResult and confirmed bills
                    // from saveAndConfirm; only these are audited.
                    List<Long> ids = new ArrayList<>();
                    HashMap<Long, SgPhyOutResultBillSaveVo> saveSuccessMap = Maps.newHashMap();
                    HashMap<String, SgPhyOutResult> waitConfirmMap = Maps.newHashMap();

                    //定时任务回传转换
                    transWmsResult(batchno, wmsToStockOutResultList, ids, map, saveSuccessMap, batchSaveRequest, errorList, waitConfirmMap);

                    if (CollectionUtils.isNotEmpty(batchSaveRequest)) {
                        List<Long> confirmErr = Lists.newArrayList();
                        try {
                            batchSaveRequest.forEach(sgPhyOutResultBillSaveDto -> {
                                try {
                                    // An exception from one bill is recorded in err for its row, so
                                    // the rest of the group continues.
                                    sgWmsToStockOutResultBiz.saveAndConfirm(sgPhyOutResultBillSaveDto, err, ids, confirmErr, saveSuccessMap, waitConfirmMap);
                                } catch (Exception e) {
                                    log.error("批量新增结果单异常!batchno:" + batchno, e);
                                    // The error is stored under the bill's notice number, the key
                                    // map uses, so the err loop below can find the staging row.
                                    err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(), CommonUtils.getMessageExtra("批量新增结果单异常!batchno:" + batchno, e));
                                }
                            });
                        } catch (Exception e) {
                            //批量保存出错
                            String messageExtra = CommonUtils.getMessageExtra("批量新增结果单异常!batchno:" + batchno, e);
                            // With the per-bill catch above, this outer catch only sees errors
                            // thrown outside saveAndConfirm itself.
                            log.error(messageExtra);
                            String error = CommonUtils.strSubString(messageExtra, SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                            List<SgWmsToStockOutResult> updateList = Lists.newArrayList();
                            for (SgWmsToStockOutResult wmsToStockOutResult : map.values()) {
                                SgWmsToStockOutResult updateResult = getSgWmsToStockOutResult(wmsToStockOutResult, error, SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), null);
                                updateList.add(updateResult);
                            }
                            if (CollectionUtils.isNotEmpty(updateList)) {
                                sgWmsToStockOutResultService.updateBatchById(updateList);
                            }
                        }
                        // The unconfirmed bills are not deleted here, only the list is cleared; on
                        // the next run transWmsResult finds them by WMS bill and warehouse and
                        // routes them by their status.
                        if (CollectionUtils.isNotEmpty(confirmErr)) {
                            confirmErr.clear();
                        }
                    } else {
                        log.error("中间表参数转换异常! batchno:{};", batchno);
                    }

                    if (MapUtils.isNotEmpty(err)) {
                        Iterator<String> iterator = err.keySet().iterator();
                        while (iterator.hasNext()) {
                            String billno = iterator.next();
                            String errMsg = err.get(billno);
                            SgWmsToStockOutResult wmsToStockOutResult = map.get(billno);
                            // Each failed bill's row becomes HANDLE_FAILED with failed count plus
                            // one and the message cut to SG_COMMON_ITEM_INSERT_PAGE_SIZE
                            // characters; auto-audit columns are untouched.
                            SgWmsToStockOutResult update = getSgWmsToStockOutResult(wmsToStockOutResult, CommonUtils.strSubString(errMsg, SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE), SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), null);
                            errorList.add(update);
                            if (log.isInfoEnabled()) {
                                log.info("wmsToStockOutResult-更新中间表状态为失败-单据号：{}", billno);
                            }
                        }
                        if (CollectionUtils.isNotEmpty(errorList)) {
                            sgWmsToStockOutResultService.updateBatchById(errorList, 500);
                        }
                        // Cleared so the audit-failure step below starts with an empty list.
                        errorList.clear();
                    }

                    if (CollectionUtils.isNotEmpty(ids)) {
                        long start = System.currentTimeMillis();
                        List<Long> auditErr = Lists.newArrayList();
                        HashMap<String, String> auditErrMsg = Maps.newHashMap();
                        List<Long> auditSuccess = Lists.newArrayList();
                        try {
                            if (log.isInfoEnabled()) {
                                log.info("wmsToStockOutResult-审核出库结果单信息-单据IDS：{}", JSONObject.toJSONString(ids));
                            }
                            // toExamine appends to auditSuccess, auditErr and auditErrMsg; a
                            // thrown exception ends the loop and the catch below marks every row
                            // in the group.
                            for (Long id : ids) {
                                sgWmsToStockOutResultBiz.toExamine(id, auditSuccess, auditErr, auditErrMsg);
                            }
                        } catch (Exception e) {
                            //批量审核异常
                            String messageExtra = CommonUtils.getMessageExtra("批量审核结果单异常!batchno:" + batchno, e);
                            log.error("批量审核结果单异常!batchno:" + batchno, e);
                            String error = CommonUtils.strSubString(messageExtra, SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                            List<SgWmsToStockOutResult> updateList = Lists.newArrayList();
                            // Marks each row HANDLE_FAILED with auto-audit N and both counters
                            // raised; no result bills are deleted in this variant.
                            for (SgWmsToStockOutResult wmsToStockOutResult : map.values()) {
                                SgWmsToStockOutResult updateResult = getSgWmsToStockOutResult(wmsToStockOutResult, error, SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), "N");
                                updateList.add(updateResult);
                            }
                            if (CollectionUtils.isNotEmpty(updateList)) {
                                sgWmsToStockOutResultService.updateBatchById(updateList);
                            }
                        }
                        // Same success write-back as the pooled variant: SUCCESS, auto-audit Y,
                        // cleared reason and count, plus the result bill id and number.
                        if (CollectionUtils.isNotEmpty(auditSuccess)) {
                            List<String> auditNoticesNo = Lists.newArrayList();
                            List<SgWmsToStockOutResult> stockOutResultList = Lists.newArrayList();
                            for (Long success : auditSuccess) {
                                String noticeNo = saveSuccessMap.get(success).getOutNoticesBillNo();
                                auditNoticesNo.add(noticeNo);
                                SgWmsToStockOutResult update = new SgWmsToStockOutResult();
                                stockOutResultList.add(update);
                                update.setId(map.get(noticeNo).getId());
                                update.setIsAutoAudit("Y");
                                update.setWmsFailedReason("");
                                update.setWmsFailedCount(0);
                                update.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue());
                                update.setResultId(success);
                                update.setResultCode(saveSuccessMap.get(success).getBillNo());
                                initialService.initialUpdateBaseDaoSystemValue(update);
                            }
                            if (CollectionUtils.isNotEmpty(stockOutResultList)) {
                                sgWmsToStockOutResultService.updateBatchById(stockOutResultList);
                            }
                        }
                        if (CollectionUtils.isNotEmpty(auditErr)) {
                            if (log.isInfoEnabled()) {
                                log.info("wmsToStockOutResult-审核出库结果单信息-处理失败的中间表信息-ID：{},batchno:{};", JSONObject.toJSONString(auditErr), batchno);
                            }
                            // Rejected bills mark their rows HANDLE_FAILED with auto-audit N and
                            // are kept, so the next run's transWmsResult finds the bill and routes
                            // it by its status.
                            for (Long fail : auditErr) {
                                String noticesBillno = saveSuccessMap.get(fail).getOutNoticesBillNo();
                                SgWmsToStockOutResult wmsToStockOutResult = map.get(noticesBillno);
                                String error = auditErrMsg.get(fail.toString()) == null ? "审核失败" : auditErrMsg.get(fail.toString());
                                SgWmsToStockOutResult update = getSgWmsToStockOutResult(wmsToStockOutResult, error, SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(), "N");
                                errorList.add(update);
                            }
                            if (CollectionUtils.isNotEmpty(errorList)) {
                                sgWmsToStockOutResultService.updateBatchById(errorList, 500);
                            }
                        }
                        if (log.isInfoEnabled()) {
                            log.info("批量审核结果单完成!耗时;{}ms,batchno:{};", System.currentTimeMillis() - start, batchno);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any error not caught per group ends the run with a failed response carrying the
            // exception message; finally still releases the lock.
            log.error("{} error: ", this.getClass().getName(), e);
            return ApiResponse.failed(e.getMessage());
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }

        return ApiResponse.success("success");
    }

    /**
     * Confirms one parsed bill and sorts the outcome into the caller's collections: confirmed ids
     * into ids and saveSuccessMap, and failures into confirmErr and err keyed by notice number.
     * Exceptions pass to the caller.
     */
    public void saveAndConfirm(SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto, HashMap<String, String> err, List<Long> ids, List<Long> confirmErr, HashMap<Long, SgPhyOutResultBillSaveVo> saveSuccessMap, HashMap<String, SgPhyOutResult> waitConfirmMap) {
        // The parsed WMS bill code is the key under which transWmsResult stored a CONFIRM-state
        // bill for this message.
        String wmsBillNo = sgPhyOutResultBillSaveDto.getMain().getWmsBillNo();
        SgPhyOutResult sgPhyOutResult = waitConfirmMap.get(wmsBillNo);
        // A recorded bill with an id is only confirmed; otherwise a new bill is saved and then
        // confirmed.
        if (sgPhyOutResult != null && ObjectUtils.isNotEmpty(sgPhyOutResult.getId())) {

            ApiResponse confirmRsp = confirmOutResult(sgPhyOutResult.getId());

            if (confirmRsp.isSuccess()) {
                ids.add(sgPhyOutResult.getId());
                SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo = new SgPhyOutResultBillSaveVo();
                sgPhyOutResultBillSaveVo.setId(sgPhyOutResult.getId());
                sgPhyOutResultBillSaveVo.setBillNo(sgPhyOutResult.getBillNo());
                sgPhyOutResultBillSaveVo.setOutNoticesBillNo(sgPhyOutResult.getSgPhyOutNoticesBillNo());
                // This branch also copies the notice id into the VO, which the save branch gets
                // from saveOutResult.
                sgPhyOutResultBillSaveVo.setOutNoticesId(sgPhyOutResult.getSgPhyOutNoticesId());
                saveSuccessMap.put(sgPhyOutResult.getId(), sgPhyOutResultBillSaveVo);
            } else {
                confirmErr.add(sgPhyOutResult.getId());
                err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(), confirmRsp.getDesc());
            }

        } else {
            // The save response is not checked for success; only the id of the returned content
            // decides whether to go on.
            ApiResponse<SgPhyOutResultBillSaveVo> sgPhyOutResultBillSaveVoApiResponse = sgPhyOutResultSaveBiz.saveOutResult(sgPhyOutResultBillSaveDto);
            if (log.isInfoEnabled()) {
                log.info("{}, wmsToStockOutResult, 保存结果：{}, 入参：{}", sgPhyOutResultBillSaveDto.getMain().getBillNo(), sgPhyOutResultBillSaveVoApiResponse.toJsonObject(), JSON.toJSON(sgPhyOutResultBillSaveDto));
            }
            SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo = sgPhyOutResultBillSaveVoApiResponse.getContent();
            // A saved bill with an id is confirmed at once; only a confirmed bill is added to ids
            // for audit, and a failed confirmation puts its id in confirmErr.
            if (ObjectUtils.isNotEmpty(sgPhyOutResultBillSaveVo.getId())) {
                ApiResponse confirmRsp = confirmOutResult(sgPhyOutResultBillSaveVo.getId());
                if (confirmRsp.isSuccess()) {
                    ids.add(sgPhyOutResultBillSaveVo.getId());
                    saveSuccessMap.put(sgPhyOutResultBillSaveVo.getId(), sgPhyOutResultBillSaveVo);
                } else {
                    confirmErr.add(sgPhyOutResultBillSaveVo.getId());
                    err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(), confirmRsp.getDesc());
                }
            } else {
                // Without an id the bill counts as not created, and the notice number gets an
                // error message naming the required fields.
                err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(), "通知单" + sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo() + ",新增出库结果单异常!出库结果单信息缺失:通知单、来源单据信息、实体仓、物流单号、明细信息不能为空!");
            }
        }
    }


    public void toExamine(Long id, List<Long> auditSuccess, List<Long> auditErr, HashMap<String, String> auditErrMsg) {
        // Builds the same audit request as the inline loop in wmsToStockOutResult, with the
        // WMS-return flag also set to true.
        SgPhyOutResultBillAuditDto sgPhyOutResultBillAuditDto = new SgPhyOutResultBillAuditDto();
        sgPhyOutResultBillAuditDto.setId(id);
        sgPhyOutResultBillAuditDto.setUserInfo(CommonUtils.getWmsUser());
        sgPhyOutResultBillAuditDto.setServiceNode(ServiceNodeEnum.OUT_RESULT_AUTO_SUBMIT.getCode());
        sgPhyOutResultBillAuditDto.setIsWmsReturn(true);
        ApiResponse audit = sgPhyOutResultAuditBiz.auditOutResult(sgPhyOutResultBillAuditDto);
        if (log.isInfoEnabled()) {
            log.info("{}, wmsToStockOutResult, 审核结果：{}, 入参：{}", id, audit.toJsonObject(), JSON.toJSON(sgPhyOutResultBillAuditDto));
        }
        // A rejected audit records its description under the bill id as a string, the key that the
        // caller reads back.
        if (audit.isSuccess()) {
            auditSuccess.add(id);
        } else {
            auditErr.add(id);
            auditErrMsg.put(id.toString(), audit.getDesc());
        }
    }

    private ApiResponse confirmOutResult(Long id) {
        // The confirm service takes a list of ids in an SgBasicDeleteDto, so the single id is
        // wrapped in a one-element list.
        SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
        final List<Long> confirmIds = Lists.newArrayList();
        confirmIds.add(id);
        sgBasicDeleteDto.setIds(confirmIds);
        ApiResponse confirmRsp = sgPhyOutResultConfirmBiz.confirmOutResult(sgBasicDeleteDto);
        if (log.isInfoEnabled()) {
            log.info("{}, wmsToStockOutResult, 自动确认：{}, 入参：{}", this.getClass().getSimpleName(), JSON.toJSON(confirmRsp), id);
        }

        // The response is passed back unchanged; callers decide between ids and confirmErr using
        // isSuccess.
        return confirmRsp;
    }


    //菜鸟出库通知单回传服务
    public WmsResultVo caiNiaoExec(Object o, String thirdType) {
        // Mirrors exec for messages whose order codes sit at the top level of the JSON; the reply
        // starts as WMS_SUCCESS and failure paths overwrite it.
        WmsResultVo wmsResultVo = new WmsResultVo();

        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getStatus());
        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getValue());
        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getMsg());

        // Parsed before the try block, so invalid JSON throws out of this method instead of
        // producing a failure reply.
        JSONObject result = JSONObject.parseObject(o.toString());

        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();

        // Only a prefix until the warehouse and WMS codes are appended; an early exception makes
        // the catch delete this bare prefix.
        String lockKey = "sg:b2b:out:";

        try {
            if (log.isInfoEnabled()) {
                log.info("{}, 菜鸟出库单通知单号{}", this.getClass().getName(), result.getString("outOrderCode"));
            }

            if (log.isInfoEnabled()) {
                log.info(this.getClass().getName() + ".canNiaoExec Receive Params:{};", JSON.toJSONString(o));
            }
            // planOrderCode is used as the WMS bill code and outOrderCode as the notice bill
            // number.
            String wmsBizCode = result.getString("planOrderCode");
            String noticesBillNo = result.getString("outOrderCode");
            List<SgPhyOutNoticesSaveDto> sgPhyOutNoticesSaveDtos = Lists.newArrayList();
            SgPhyOutNoticesSaveDto sgPhyOutNoticesSaveDto = new SgPhyOutNoticesSaveDto();
            // The notice is matched on its own bill number, as in exec.
            sgPhyOutNoticesSaveDto.setBillNo(noticesBillNo);
            sgPhyOutNoticesSaveDtos.add(sgPhyOutNoticesSaveDto);

            ApiResponse<List<SgPhyOutNoticesByBillNoVo>> phyOutNotices = sgPhyOutNoticesSaveBiz.queryOutNoticesByBillNo(sgPhyOutNoticesSaveDtos);
            // As in exec, a failed or empty notice lookup stores the message as a PARSE_FAILED row
            // with failed count 5 and no warehouse code, and the reply stays WMS_SUCCESS if the
            // insert works.
            if (!phyOutNotices.isSuccess() || CollectionUtils.isEmpty(phyOutNotices.getContent())) {
                SgWmsToStockOutResult wmsToPhyOutResult = new SgWmsToStockOutResult();

                wmsToPhyOutResult.setId(idSequenceGenerator.generateId(SgWmsToStockOutResult.class));
                wmsToPhyOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                wmsToPhyOutResult.setOutType(SgWmsEnum.OutTypeEnum.OUT_TYPE_BIG_GOODS.getValue());
                wmsToPhyOutResult.setOutResultStr(o.toString());
                wmsToPhyOutResult.setNoticesBillNo(noticesBillNo);
                wmsToPhyOutResult.setWmsBizCode(wmsBizCode);
                wmsToPhyOutResult.setWmsBackCount(1L);
                wmsToPhyOutResult.setWmsFailedCount(5);
                wmsToPhyOutResult.setThirdType(thirdType);
                wmsToPhyOutResult.setWmsFailedReason("没有对应的出库通知单");
                wmsToPhyOutResult.setIsDelete(SgConstants.IS_DELETE_NO);

                initialService.initialInsertBaseDaoSystemValue(wmsToPhyOutResult);

                boolean insert = sgWmsToStockOutResultService.save(wmsToPhyOutResult);
                if (log.isInfoEnabled()) {
                    log.info("大货出库WMS菜鸟回传服务-保存通知结果到中间表：{},保存结果：{}", noticesBillNo, insert);
                }
                if (!insert) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                    return wmsResultVo;
                }
                return wmsResultVo;
            }
            // The warehouse comes from the first notice and scopes both the marker key and the
            // staging lookup.
            String warehouseEcode = phyOutNotices.getContent().get(0).getOutNotices().getSgWarehouseCode();
            lockKey = lockKey + warehouseEcode + ":" + wmsBizCode;
            // Both null and false from setIfAbsent count as already seen in the check below.
            Boolean ifAbsent = redisMasterTemplate.opsForValue().setIfAbsent(lockKey, "OK", 30, TimeUnit.SECONDS);

            List<SgWmsToStockOutResult> wmsToPhyOutResults = new ArrayList<>();
            if (StringUtils.isNotEmpty(wmsBizCode) && StringUtils.isNotEmpty(warehouseEcode)) {
                wmsToPhyOutResults = sgWmsToStockOutResultService.selectListByWmsBillNoAndWarehouse(wmsBizCode, warehouseEcode);
            }

            // Same repeat rule as exec: an existing row or a held marker only raises wmsBackCount,
            // e.g. from 3 to 4, and the new message is not stored.
            if (CollectionUtils.isNotEmpty(wmsToPhyOutResults) || ifAbsent == null || !ifAbsent) {
                Long wmsBackCount = CollectionUtils.isEmpty(wmsToPhyOutResults) ? 1L : Optional.ofNullable(wmsToPhyOutResults.get(0).getWmsBackCount()).orElse(1L);
                wmsBackCount += 1;
                SgWmsToStockOutResult wmsToPhyOutResult = new SgWmsToStockOutResult();
                wmsToPhyOutResult.setWmsBackCount(wmsBackCount);

                initialService.initialUpdateBaseDaoSystemValue(wmsToPhyOutResult);

                if (log.isInfoEnabled()) {
                    log.info("大货出库WMS菜鸟回传服务,更新中间表:{} ", noticesBillNo);
                }
                int update = sgWmsToStockOutResultService.updateByWmsBillNoAndWarehouse(wmsBizCode, warehouseEcode, wmsToPhyOutResult);
                // Zero updated rows, for example while a concurrent first arrival has not stored
                // its row yet, returns a failure reply.
                if (update < 1) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                    return wmsResultVo;
                }
            } else {
                // The marker carries a 30-second expiry.

                SgWmsToStockOutResult wmsToPhyOutResult = new SgWmsToStockOutResult();
                // First arrival is stored as WAIT with the warehouse code, back count 1 and failed
                // count 0, along with thirdType so the scheduled job can pick the matching parser.
                wmsToPhyOutResult.setId(idSequenceGenerator.generateId(SgWmsToStockOutResult.class));
                wmsToPhyOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue());
                wmsToPhyOutResult.setOutType(SgWmsEnum.OutTypeEnum.OUT_TYPE_BIG_GOODS.getValue());
                wmsToPhyOutResult.setOutResultStr(o.toString());
                wmsToPhyOutResult.setNoticesBillNo(noticesBillNo);
                wmsToPhyOutResult.setSgWarehouseCode(warehouseEcode);
                wmsToPhyOutResult.setWmsBizCode(wmsBizCode);
                wmsToPhyOutResult.setWmsBackCount(1L);
                wmsToPhyOutResult.setWmsFailedCount(0);
                wmsToPhyOutResult.setThirdType(thirdType);
                wmsToPhyOutResult.setIsDelete(SgConstants.IS_DELETE_NO);

                initialService.initialInsertBaseDaoSystemValue(wmsToPhyOutResult);
                boolean insert = sgWmsToStockOutResultService.save(wmsToPhyOutResult);

                if (log.isInfoEnabled()) {
                    log.info("大货出库WMS菜鸟回传服务-保存通知结果到中间表：{},保存结果：{}", noticesBillNo, insert);
                }

                if (!insert) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                    return wmsResultVo;

                }
            }


            // The marker is left to lapse after 30 seconds on success.
            return wmsResultVo;


        } catch (Exception e) {
            // Deleting the marker lets a WMS retry be handled as a first arrival instead of as a
            // repeat.
            redisMasterTemplate.delete(lockKey);
            log.error("大货出库WMS菜鸟回传服务", e);
            wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
            wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
            wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
            return wmsResultVo;

        }
    }


}
