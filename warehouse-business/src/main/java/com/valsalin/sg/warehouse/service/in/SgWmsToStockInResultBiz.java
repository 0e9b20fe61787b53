/*
 * Receives inbound-receipt callbacks from a WMS and stores each payload as a row in an
 * intermediate table. Later it turns the stored rows into inbound result bills, which are
 * confirmed and, when configuration allows, audited. The entry points exec and caiNiaoExec look up
 * the inbound notice by bill number. They use a 30-second Redis key plus a table lookup to tell a
 * first callback from a repeat, then either insert a WAIT row or raise the stored callback count.
 * The batch method wmsToStockInResult takes a Redis lock, fails rows stuck in PASSING, claims a
 * batch of WAIT, PARSE_FAILED and HANDLE_FAILED rows by marking them PASSING, then releases the
 * lock and processes each row. Each row is parsed by a strategy chosen from its third type and
 * saved through saveAndAuditBillWithTrans on the Spring bean, so it gets its own transaction;
 * status, failed count and reason are written back in one batch at the end.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInNoticesVo;
import com.valsalin.sg.warehouse.api.model.vo.wms.WmsResultVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockInResult;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgWmsToStockInResultService;
import com.valsalin.sg.warehouse.service.common.enums.SgWmsEnum;
import com.valsalin.sg.warehouse.service.in.parse.SgStockInParseStrategy;
import com.valsalin.sg.warehouse.service.in.parse.SgStockInParseStrategySelector;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;
import com.valsalin.sg.wms.service.util.ApplicationContextProvider;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * WMS回传入库通知单结果单
 */
@Service
public class SgWmsToStockInResultBiz {

    private static final Logger log = LoggerFactory.getLogger(SgWmsToStockInResultBiz.class);

    @Resource
    SgBPhyInResultSaveBiz sgBPhyInResultSaveBiz;

    @Resource
    SgBPhyInNoticesQueryBiz SgBPhyInNoticesQueryBiz;

    @Resource
    IdSequenceGenerator idSequenceGenerator;

    @Resource
    BaseDaoInitialService initialService;

    /**
     * Chooses the parse strategy from the third type stored with each row: "1" for rows from exec,
     * the caller's value or "3" for rows from caiNiaoExec.
     */
    @Resource
    private SgStockInParseStrategySelector sgStockInParseStrategySelector;

    @Resource
    SgWmsToStockInResultService sgWmsToStockInResultService;

    @Resource
    SgPhyInResultConfrimBiz sgPhyInResultConfrimBiz;

    @Resource
    SgBPhyInResultService sgBPhyInResultService;

    @Resource
    SgBPhyInNoticesService sgBPhyInNoticesService;

    @Resource
    SgBPhyInResultAuditBiz sgBPhyInResultAuditBiz;

    /**
     * Row cap, read from sg.bill.wms_to_stock_out_result_max_query_limit (default 200). It limits
     * the rows selected per batch run and per timeout sweep, and sets the batch size of the
     * PASSING update.
     */
    @Value("${sg.bill.wms_to_stock_out_result_max_query_limit:200}")
    private Integer queryCnt;

    /**
     * Minutes a row may stay in PASSING before updateTimeOutData marks it HANDLE_FAILED (default
     * 60).
     */
    @Value("${sg.sync.channel.passing.timeout.minutes:60}")
    private Integer passingTimeOutMinutes;

    @Resource
    private MdmAdapter mdmAdapter;

    /**
     * Records a compensation task when automatic audit of a result bill fails inside
     * saveAndAuditBillWithTrans.
     */
    @Resource
    private SgCompensateTaskAuditBiz sgCompensateTaskAuditBiz;

    /**
     * 新增大货入库WMS回传记录表
     *
     * @param
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public WmsResultVo exec(Object o,String customerId) {
        // The reply starts as success and is switched to failure only on the paths below. A stored
        // payload is acknowledged as success even when no notice matches it.
        WmsResultVo wmsResultVo = new WmsResultVo();
        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getStatus());
        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getValue());
        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getMsg());
        // Parsing runs before the try block, so a payload that is not JSON throws to the caller
        // instead of producing a failure reply.
        JSONObject result = JSONObject.parseObject(o.toString());
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        // Only the prefix at this point. The warehouse and WMS bill code are appended once the
        // notice is found, giving for example sg:b2b:in:WH01:E123.
        String lockKey = "sg:b2b:in:";
        try {
            // A missing request or entryOrder object makes the getters below throw, and the catch
            // turns that into a failure reply.
            JSONObject request = result.getJSONObject("request");
            JSONObject entryOrder = request.getJSONObject("entryOrder");
            if (log.isInfoEnabled()) {
                log.info("{}, 入库单通知单号{}", this.getClass().getName(), entryOrder.getString("entryOrderCode"));
            }
            // Callbacks whose entryOrderType is WMS are rejected before any lookup or write.
            if (StringUtils.equals("WMS", entryOrder.getString("entryOrderType"))) {
                // 暂不支持改入库单类型！
                wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                wmsResultVo.setMessage("暂不支持改入库单类型！");
                return wmsResultVo;
            }
            if (log.isInfoEnabled()) {
                log.info(this.getClass().getName() + ".queryInNotices Receive Params:{};", entryOrder.getString("entryOrderCode"));
            }
            // entryOrderId is the WMS-side code that, together with the warehouse, forms the
            // deduplication pair; entryOrderCode is the notice bill number.
            String wmsBizCode = entryOrder.getString("entryOrderId");
            String noticesBillNo = entryOrder.getString("entryOrderCode");
            ApiResponse<SgPhyInNoticesVo> apiResponse = SgBPhyInNoticesQueryBiz.selectSgBPhyInNoticesByBillNo(entryOrder.getString("entryOrderCode"));
            // A notice found by bill number leads to dedupe-and-store. A failed call or empty
            // content is instead stored as a parse failure, so the payload is still kept.
            if (apiResponse.isSuccess() && !ObjectUtils.isEmpty(apiResponse.getContent())) {
                // The warehouse code comes from the notice, not from the payload, so both the
                // dedupe key and the stored row use the notice's warehouse.
                String warehouseCode = apiResponse.getContent().getNotices().getCpCPhyWarehouseEcode();
                // 对象存在
                lockKey = lockKey + warehouseCode + ":" + wmsBizCode;
                // The key is written here with a 30-second expiry. A false or null reply means the
                // key was already present for the same bill.
                Boolean ifAbsent = redisMasterTemplate.opsForValue().setIfAbsent(lockKey, "OK", 30, TimeUnit.SECONDS);

                List<SgWmsToStockInResult> wmsToStockInResults = new ArrayList<SgWmsToStockInResult>();
                // The table lookup is skipped when either code is empty; the Redis key alone then
                // decides whether this callback is a repeat.
                if (StringUtils.isNotEmpty(warehouseCode) && StringUtils.isNotEmpty(wmsBizCode)) {
                    wmsToStockInResults = sgWmsToStockInResultService.selectListByWmsBillNoAndWarehouse(wmsBizCode, warehouseCode);
                }

                // Repeat branch, taken when rows already exist for the pair or the key could not
                // be set. Example: a first callback sets the key, finds no rows and inserts; a
                // resend 10 seconds later fails setIfAbsent and lands here even if its table
                // lookup is still empty.
                if (CollectionUtils.isNotEmpty(wmsToStockInResults) || (ifAbsent == null || !ifAbsent)) {
                    // Count arithmetic: no rows found gives 1, then 2. A stored count of 3 gives
                    // 4, and a stored null count is treated as 1, giving 2. Only the first
                    // matching row's count is read.
                    Integer wmsBackCount = CollectionUtils.isEmpty(wmsToStockInResults) ? 1 : Optional.ofNullable(wmsToStockInResults.get(0).getWmsBackCount()).orElse(1);
                    wmsBackCount = wmsBackCount + 1;
                    SgWmsToStockInResult wmsToStockInResult = new SgWmsToStockInResult();
                    wmsToStockInResult.setWmsBackCount(wmsBackCount);
                    initialService.initialInsertBaseDaoSystemValue(wmsToStockInResult);

                    if (log.isInfoEnabled()) {
                        log.info("入库WMS回传服务,更新中间表:{} ", noticesBillNo);
                    }
                    // The resent payload is not passed to the update; only the new count and
                    // system fields are set on the update object.
                    int update = sgWmsToStockInResultService.updateByWmsBillNoAndWarehouse(wmsBizCode, warehouseCode, wmsToStockInResult);
                    // When no stored row matches the pair, the caller gets a failure reply rather
                    // than a fresh insert.
                    if (update < 1) {
                        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                        wmsResultVo.setMessage("noticesBillNo:" + noticesBillNo + "更新WMS回传记录中间表失败!");
                        return wmsResultVo;
                    }
                } else {

                    // The key's 30 seconds bound the duplicate window: a second callback within them
                    // takes the repeat branch, even before this insert commits.
                    SgWmsToStockInResult wmsToStockInResult = new SgWmsToStockInResult();

                    // A new row starts in WAIT with back count 1 and failed count 0, and holds the
                    // raw payload that the batch method parses later.
                    wmsToStockInResult.setId(idSequenceGenerator.generateId(SgWmsToStockInResult.class));
                    wmsToStockInResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue());
                    wmsToStockInResult.setInType(SgWmsEnum.InTypeEnum.IN_TYPE_BIG_CARGO.getValue());
                    wmsToStockInResult.setInResultStr(o.toString());
                    wmsToStockInResult.setNoticesBillNo(noticesBillNo);
                    wmsToStockInResult.setSgWarehouseEcode(warehouseCode);
                    wmsToStockInResult.setWmsBizCode(wmsBizCode);
                    wmsToStockInResult.setWmsBackCount(1);
                    wmsToStockInResult.setWmsFailedCount(0);
                    // Third type 1 makes the batch method pick the parse strategy for this
                    // entryOrder payload shape.
                    wmsToStockInResult.setThirdType("1");
                    wmsToStockInResult.setIsDelete(SgConstants.IS_DELETE_NO);
                    initialService.initialInsertBaseDaoSystemValue(wmsToStockInResult);

                    // A false save returns a failure reply. An exception instead reaches the
                    // catch, which also deletes the dedupe key so that a resend is treated as new.
                    Boolean insert = sgWmsToStockInResultService.save(wmsToStockInResult);
                    if (!insert) {
                        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                        wmsResultVo.setMessage("noticesBillNo:" + noticesBillNo + "插入WMS回传记录中间表失败!");
                        return wmsResultVo;
                    }
                }

            } else {
                log.error(this.getClass().getName() + ".queryInNotices Return Result Fail:{};", JSONObject.toJSONString(apiResponse));
                // Unmatched callbacks are still stored, in PARSE_FAILED with failed count 5 and no
                // warehouse code, so the raw payload stays on record.
                SgWmsToStockInResult sgWmsToStockInResult = new SgWmsToStockInResult();

                sgWmsToStockInResult.setId(idSequenceGenerator.generateId(SgWmsToStockInResult.class));
                sgWmsToStockInResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                sgWmsToStockInResult.setInType(SgWmsEnum.InTypeEnum.IN_TYPE_BIG_CARGO.getValue());
                sgWmsToStockInResult.setInResultStr(o.toString());
                sgWmsToStockInResult.setNoticesBillNo(noticesBillNo);
                sgWmsToStockInResult.setWmsBizCode(wmsBizCode);
                sgWmsToStockInResult.setWmsBackCount(1);
                sgWmsToStockInResult.setWmsFailedCount(5);
                sgWmsToStockInResult.setWmsFailedReason("没有对应的入库通知单");
                sgWmsToStockInResult.setThirdType("1");
                sgWmsToStockInResult.setIsDelete(SgConstants.IS_DELETE_NO);
                initialService.initialInsertBaseDaoSystemValue(sgWmsToStockInResult);
                Boolean insert = this.saveWithTrans(sgWmsToStockInResult, sgWmsToStockInResultService);
                if (log.isInfoEnabled()) {
                    log.info("大货入库WMS回传服务-保存通知结果到中间表：{},保存结果：{}", noticesBillNo, insert);
                }
                // A successful save is acknowledged to WMS as success even though no notice
                // matched.
                if (insert) {
                    return wmsResultVo;
                }
                wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                return wmsResultVo;
            }
        } catch (Exception e) {
            // Deleting the key lets an immediate resend take the insert path instead of waiting
            // out the 30 seconds.
            redisMasterTemplate.delete(lockKey);
            log.error("大货入库WMS回传服务", e);
            wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
            wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
            wmsResultVo.setMessage("大货入库WMS回传服务出错！");
        }

        return wmsResultVo;
    }


    /**
     * Saves the record through the given service and returns its result, with no logic of its own.
     */
    public boolean saveWithTrans(SgWmsToStockInResult sgWmsToStockInResult, SgWmsToStockInResultService sgWmsToStockInResultService) {
        return sgWmsToStockInResultService.save(sgWmsToStockInResult);
    }

    /**
     * 处理大货入库WMS回传记录表
     *
     * @param
     * @return
     */
    public ApiResponse<String> wmsToStockInResult() {
        // The bean is looked up from the context so that saveAndAuditBillWithTrans runs on the
        // Spring proxy and its @Transactional applies per row. A plain call on this would bypass
        // the proxy.
        SgWmsToStockInResultBiz sgWmsToStockInResultBiz = ApplicationContextProvider.getBean(SgWmsToStockInResultBiz.class);
        if (log.isInfoEnabled()) {
            log.info("SgWmsToStockInResultBiz.wmsToStockInResult.start");
        }
        String lockKey = "sg:b2c:in:wmsToStockInResult";
        // The lock guards only the claim phase (timing out old rows, selecting a batch, marking it
        // PASSING), so two runs cannot claim the same rows.
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            //在异步处理之前，先更新再回传的状态
            this.updateTimeOutData();
            //查询WMS回传结果的单据
            //状态为等待回传、解析失败和处理失败
            List<Integer> status = Lists.newArrayList(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue()
                    , SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue()
                    , SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
            // The three statuses are passed to the query as one comma-joined string, together with
            // the row cap and the bulk-cargo in type.
            String statusStr = StringUtils.join(status, ",");
            List<SgWmsToStockInResult> wmsToPhyInResults = sgWmsToStockInResultService.selectListByWms(statusStr, queryCnt, SgWmsEnum.InTypeEnum.IN_TYPE_BIG_CARGO.getValue());
            //把查询到的单据状态改为回传中
            if (CollectionUtils.isNotEmpty(wmsToPhyInResults)) {
                List<SgWmsToStockInResult> updateList = Lists.newArrayList();
                for (SgWmsToStockInResult wmsToPhyInResult : wmsToPhyInResults) {
                    // Each update object carries only the id, the PASSING status and the system
                    // fields.
                    SgWmsToStockInResult updateResult = new SgWmsToStockInResult();
                    updateResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PASSING.getValue());
                    updateResult.setId(wmsToPhyInResult.getId());
                    initialService.initialUpdateBaseDaoSystemValue(updateResult);
                    updateList.add(updateResult);
                }

                // A failed claim returns early; the finally block still releases the lock.
                Boolean b = sgWmsToStockInResultService.updateBatchById(updateList, queryCnt);
                if (!b) {
                    return ApiResponse.failed("大货入库更新传回传中失败!");
                }
            }

            // The lock is released before the slow per-row work. PASSING is not among the selected
            // statuses, so the claimed rows stay out of other runs until updateTimeOutData
            // reclaims them.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            List<SgWmsToStockInResult> updateList = Lists.newArrayList();
            for (SgWmsToStockInResult wmsToStockInResult : wmsToPhyInResults) {
                // The failed count from before this run; the handling catch adds to this value.
                Integer wmsFailedCount = Optional.ofNullable(wmsToStockInResult.getWmsFailedCount()).orElse(0);
                SgWmsToStockInResult stockInResult;
                stockInResult = new SgWmsToStockInResult();
                // The update object is added before any processing, so every claimed row gets an
                // outcome written, including rows skipped with continue.
                updateList.add(stockInResult);
                stockInResult.setId(wmsToStockInResult.getId());
                initialService.initialUpdateBaseDaoSystemValue(stockInResult);
                SgBPhyInResultBillSaveDto inResultSaveRequest;
                try {
                    String inResultStr = wmsToStockInResult.getInResultStr();
                    //根据类型执行不同的解析策略
                    SgStockInParseStrategy sgStockInParseStrategy = sgStockInParseStrategySelector.selectStrategy(wmsToStockInResult.getThirdType());
                    //把消息体转成入库新增参数
                    inResultSaveRequest = sgStockInParseStrategy.parseEntryOrderMessage2SgPhyInResultBillSaveRequest(inResultStr);
                    if (null == inResultSaveRequest) {
                        throw new BusinessException("入库通知单解析结果单错误");
                    }
                    // The WMS bill code, warehouse and notice number come from the parsed request
                    // and are written back to the row. This fills in the warehouse on rows that
                    // were stored without one.
                    String wmsBizCode = inResultSaveRequest.getMain().getWmsBillNo();
                    String warehouseEcode = inResultSaveRequest.getMain().getCpCPhyWarehouseEcode();
                    String noticesBillNo = inResultSaveRequest.getMain().getSgBPhyInNoticesNo();
                    stockInResult.setSgWarehouseEcode(warehouseEcode);
                    stockInResult.setWmsBizCode(wmsBizCode);
                    stockInResult.setNoticesBillNo(noticesBillNo);
                } catch (Exception e) {
                    if (log.isDebugEnabled()) {
                        log.error("SgWmsToStockInResultBiz.wmsToStockInResult.error:", e);
                    }
                    //解析错误，失败次数固定改成5次
                    stockInResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                    stockInResult.setWmsFailedReason(CommonUtils.strSubString(e.getMessage(), SgConstants.SG_COMMON_STRING_SIZE));
                    stockInResult.setWmsFailedCount(5);
                    continue;
                }


                try {
                    //校验单据是否存在
                    List<SgBPhyInResult> results = sgBPhyInResultService.selectListByWmsBillNoAndWarehouse(stockInResult.getWmsBizCode(), stockInResult.getSgWarehouseEcode());
                    //存在多个结果单则不通过
                    if (CollectionUtils.isNotEmpty(results) && results.size() > 1) {
                        //失败次数固定改成5次
                        stockInResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                        stockInResult.setWmsFailedReason("存在多个结果单");
                        stockInResult.setWmsFailedCount(5);
                        continue;
                    }

                    SgBPhyInResult sgBPhyInResult = null;
                    if (CollectionUtils.isNotEmpty(results)) {
                        sgBPhyInResult = results.get(0);
                    }

                    //新增和审核
                    ApiResponse<String> inResultHolder = sgWmsToStockInResultBiz.saveAndAuditBillWithTrans(Lists.newArrayList(inResultSaveRequest), SgConstants.SG_PHY_IN_RESULT_CREATE_TYPE_WMS, sgBPhyInResult);
                    if (inResultHolder.isSuccess()) {
                        stockInResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue());
                        // The result bill is read again so that its id and bill number can be
                        // recorded on the row; the first match is used.
                        List<SgBPhyInResult> resultList = sgBPhyInResultService.selectListByWmsBillNoAndWarehouse(stockInResult.getWmsBizCode(), stockInResult.getSgWarehouseEcode());
                        stockInResult.setWmsFailedCount(0);
                        stockInResult.setWmsFailedReason("");
                        stockInResult.setResultId(resultList.get(0).getId());
                        stockInResult.setResultCode(resultList.get(0).getBillNo());
                        continue;
                    } else {
                        log.error("error.noticesBillNo:{}", stockInResult.getNoticesBillNo() + inResultHolder.getDesc());
                        throw new BusinessException("新增和审核入库结果单异常:" + inResultHolder.getDesc());
                    }
                } catch (Exception e) {
                    //处理失败，累计失败次数
                    log.error("保存确认入库结果单失败!noticesBillNo:{}", stockInResult.getNoticesBillNo(), e);
                    // A handling failure adds one to the pre-run count, so 2 becomes 3. The reason
                    // text is cut to SG_COMMON_STRING_SIZE.
                    stockInResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                    stockInResult.setWmsFailedReason(CommonUtils.strSubString(e.getMessage(), SgConstants.SG_COMMON_STRING_SIZE));
                    stockInResult.setWmsFailedCount(wmsFailedCount + 1);
                    // For the transfer cost-price message the count stays at its pre-run value, so
                    // the row keeps being retried without its failed count growing.
                    if (StringUtils.contains(e.getMessage(), "调拨单出库成本单价不能为空或者小于0")) {
                        log.debug("回传调拨入审核失败,调拨单出库成本单价不能为空或者小于0,不累计失败次数");
                        stockInResult.setWmsFailedCount(wmsFailedCount);
                    }
                }
            }
            //更新
            if (CollectionUtils.isNotEmpty(updateList)) {
                // All outcomes are written in one batch at the end. If the outer catch fires
                // first, nothing is written, and the claimed rows stay PASSING until
                // updateTimeOutData fails them after passingTimeOutMinutes.
                sgWmsToStockInResultService.updateBatchById(updateList);
            }
        } catch (Exception e) {
            log.error("{}, 大货入库回传任务出错:", this.getClass().getSimpleName(), e);
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        // Success is reported even after the outer catch; the per-row outcomes are kept only in
        // the table.
        return ApiResponse.success("success");
    }



    /**
     * 新增和审核入库结果单
     *
     * @param billList
     * @param createType 创建渠道
     * @return 处理结果
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> saveAndAuditBillWithTrans(List<SgBPhyInResultBillSaveDto> billList, int createType, SgBPhyInResult sgBPhyInResult) {
        // The bean is obtained from the context so that bacthSaveInResultList is called through
        // the bean rather than through this.
        SgWmsToStockInResultBiz sgWmsToStockInResultBiz = ApplicationContextProvider.getBean(SgWmsToStockInResultBiz.class);
        if (log.isInfoEnabled()) {
            log.info("Start SgWmsToStockInResultBiz.saveAndAuditBill.ReceiveParams:billList=" + JSONObject.toJSONString(billList) + ";");
        }
        // All bills in the list are saved, but only the first bill's main part decides the audit
        // below.
        if (CollectionUtils.isEmpty(billList)) {
            throw new BusinessException("传入参数为空!");
        }

        List<Long> ids = new ArrayList<>();
        // When a result bill already exists, nothing is saved; only its id is confirmed or
        // audited.
        if (sgBPhyInResult != null) {
            ids.add(sgBPhyInResult.getId());
        } else {
            StringBuffer errMsg = new StringBuffer("");
            sgWmsToStockInResultBiz.bacthSaveInResultList(billList, ids, errMsg, createType);
            // An empty id list means no bill was saved. The collected messages go into the
            // exception, which rolls back the transaction.
            if (CollectionUtils.isEmpty(ids)) {
                throw new BusinessException("新增入库结果单失败 " + errMsg);
            }
        }

        // Confirm runs for a newly saved bill or for an existing one still in the confirm status.
        // The status tested is the one read before this call, so an existing bill confirmed here
        // skips the audit block below during this call.
        if (sgBPhyInResult == null || (sgBPhyInResult != null && sgBPhyInResult.getBillStatus().intValue() == StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode())) {
            //自动确认
            SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
            sgBasicDeleteDto.setIds(ids);
            // A failed confirm throws, rolling back the save made above.
            ApiResponse result = sgPhyInResultConfrimBiz.confrimInResult(sgBasicDeleteDto);
            if (log.isInfoEnabled()) {
                log.info("[入库结果单自动确认] confirmInResult:" + result.toJsonObject());
            }
            if (!result.isSuccess()) {
                throw new BusinessException(result.getDesc());
            }
        }

        // Audit is considered for a new bill or for an existing one in the unchecked status, and
        // runs only when isAudit allows it for the first bill.
        if (sgBPhyInResult == null || (sgBPhyInResult != null && sgBPhyInResult.getBillStatus().intValue() == StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode())) {
            SgBPhyInResultSaveDto sgBPhyInResultSaveDto = billList.get(0).getMain();
            // 是否自动审核入库结果单
            if (isAudit(sgBPhyInResultSaveDto)) {
                //自动审核
                SgBPhyInResultBillAuditDto dto = new SgBPhyInResultBillAuditDto();
                dto.setIds(ids);
                // Cost-price checking is switched on for this automatic audit.
                dto.setIsCheckCostPrice(true);
                ApiResponse audit = sgBPhyInResultAuditBiz.aduitOrSaveSgResultBill(dto);
                if (log.isInfoEnabled()) {
                    log.info("[入库结果单自动审核] auditSgResultBill:" + audit.toJsonObject());
                }
                if (!audit.isSuccess()) {
                    //自动入库失败生成一条补偿任务
                    SgBPhyInResult inResult = sgBPhyInResultService.getById(ids.get(0));
                    sgCompensateTaskAuditBiz.saveInResultCompensateTask(inResult.getId(), inResult.getBillNo(), audit.getDesc(), "自动入库审核失败");
                    throw new BusinessException(audit.getDesc());
                }
            }
        }
        return ApiResponse.success("success");
    }


    /**
     * 批量保存入库结果单
     *
     * @param billList
     * @return void
     */
    public void bacthSaveInResultList(List<SgBPhyInResultBillSaveDto> billList, List<Long> ids, StringBuffer errMsg, int createType) {
        // Ids of saved bills go into ids and failure texts into errMsg, both owned by the caller.
        // The method returns nothing and throws nothing of its own.
        for (SgBPhyInResultBillSaveDto bill : billList) {
            // Bills not created by WMS are saved directly. A failed save only appends its message,
            // and the loop continues with the next bill.
            if (createType != SgConstants.SG_PHY_IN_RESULT_CREATE_TYPE_WMS) {
                ApiResponse<SgBStoInResultBillSaveVo> result = sgBPhyInResultSaveBiz.saveInResult(bill);
                if (result.isSuccess()) {
                    ids.add(result.getContent().getId());
                } else {
                    errMsg.append(result.getDesc());
                }
            } else {
                //WMS创建的结果单需校验入库通知单
                Long noticesId = bill.getMain().getSgBPhyInNoticesId();
                SgBPhyInNotices notices = sgBPhyInNoticesService.selectById(noticesId);
                if (notices == null) {
                    errMsg.append("入库通知单不存在!");
                    break;
                }
                Integer billStatus = notices.getBillStatus();
                if (!Objects.equals(billStatus, SgWmsEnum.InStatusEnum.BILL_STATUS_IN_PENDING.getValue()) && !Objects.equals(billStatus, SgWmsEnum.InStatusEnum.BILL_STATUS_IN_PART.getValue())) {
                    errMsg.append("入库通知单状态不是待入库或部分入库，不允许新增结果单!");
                    break;
                }
                ApiResponse<SgBStoInResultBillSaveVo> result = sgBPhyInResultSaveBiz.saveInResult(bill);
                if (result.isSuccess()) {
                    ids.add(result.getContent().getId());
                } else {
                    errMsg.append(result.getDesc());
                }
            }

        }
    }

    /**
     * 判断是否自动审核入库结果单，
     * 1.根据实体仓开启自动入库审核配置，以及来源单据是否自动入库审核的配置。
     * 2.代通路的仓按菜鸟配置的来源单据类型自动审核。
     * 3.退货入库配置的来源单据类型自动审核
     *
     * @param sgBPhyInResultSaveDto
     * @return true:自动审核、false:不自动审核
     */
    private boolean isAudit(SgBPhyInResultSaveDto sgBPhyInResultSaveDto) {
        log.info("判断是否自动审核入库结果单，sourceBillType=" + sgBPhyInResultSaveDto.getSourceBillType());
        // A null warehouse id becomes 0 for the warehouse lookup.
        Long warehouseId = Optional.ofNullable(sgBPhyInResultSaveDto).map(t -> t.getCpCPhyWarehouseId()).orElse(0L);
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(warehouseId);
        // Rule 1 applies only when the warehouse flag is exactly 1; a null or any other value goes
        // on to rule 2.
        if (warehouse != null && warehouse.getIsAutoAuditInResult() != null && warehouse.getIsAutoAuditInResult() == 1) {
            // 实体仓开启自动入库审核
            String autoInType = mdmAdapter.selectMdmSystemConfig("AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE_BY_WAREHOUSE");
            if (StringUtils.isNotBlank(autoInType)) {
                // Entries are split on commas and compared exactly, with no trimming. Example:
                // config "1,3" with source type 3 matches "3", but config "1, 3" does not, because
                // that entry is " 3".
                String[] autoInTypes = autoInType.split(",");
                for (int i = 0; i < autoInTypes.length; i++) {
                    // 自动审核入库结果单的来源单据类型，多个用,分割
                    if (StringUtils.equals(String.valueOf(sgBPhyInResultSaveDto.getSourceBillType()), autoInTypes[i])) {
                        log.info("实体仓开启自动入库审核，billNo={},warehouseId={},sourceBillType={}", sgBPhyInResultSaveDto.getBillNo(), sgBPhyInResultSaveDto.getCpCPhyWarehouseId(), sgBPhyInResultSaveDto.getSourceBillType());
                        return true;
                    }
                }
            }
        }
        String purchasePassThirdParty = mdmAdapter.selectMdmSystemConfig("PURCHASE_PASS_THIRD_PARTY");
        // 代通路的仓库配置
        if (StrUtil.isNotBlank(purchasePassThirdParty) && StrUtil.containsAnyIgnoreCase(purchasePassThirdParty, sgBPhyInResultSaveDto.getCpCPhyWarehouseEcode())) {
            // 菜鸟入库自动入库的审核单据类型配置
            String autoInAudit = mdmAdapter.selectMdmSystemConfig("AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE_BY_CAINIAO");
            // 自动审核入库结果单的来源单据类型，多个用,分割
            if (StringUtils.isNotEmpty(autoInAudit)) {
                String[] split = autoInAudit.split(",");
                for (int i = 0; i < split.length; i++) {
                    // 匹配成功，是自动入库审核的入库类型
                    if (StringUtils.equals(String.valueOf(sgBPhyInResultSaveDto.getSourceBillType()), split[i])) {
                        return true;
                    }
                }
            }
        }
        // 退货入库自动审核的来源单据类型配置
        String returnInAudit = mdmAdapter.selectMdmSystemConfig("RETURN_IN_AUTOMATIC_AUDIT_SOURCEBILLTYPES");
        // 自动审核入库结果单的来源单据类型，多个用,分割
        if (StringUtils.isNotEmpty(returnInAudit)) {
            String[] returnInAudits = returnInAudit.split(",");
            for (int i = 0; i < returnInAudits.length; i++) {
                // 匹配成功，是自动入库审核的入库类型
                if (StringUtils.equals(String.valueOf(sgBPhyInResultSaveDto.getSourceBillType()), returnInAudits[i])) {
                    return true;
                }
            }
        }
        // Reached only when none of the three rules matched.
        return false;
    }

    /**
     * 更新超时的数据为处理失败
     */
    private void updateTimeOutData() {
        // Reads up to queryCnt rows that have stayed in PASSING longer than passingTimeOutMinutes.
        List<SgWmsToStockInResult> sgWmsToStockInResults = sgWmsToStockInResultService.selectTimeOutListByWms(passingTimeOutMinutes, queryCnt);
        if (CollectionUtils.isNotEmpty(sgWmsToStockInResults)) {
            List<SgWmsToStockInResult> errorList = Lists.newArrayList();
            for (SgWmsToStockInResult obj : sgWmsToStockInResults) {
                // Each timed-out row counts as one failure: null becomes 0 and then 1, and 4
                // becomes 5.
                Integer wmsFailedCount = obj.getWmsFailedCount() == null ? 0 : obj.getWmsFailedCount();
                wmsFailedCount++;
                SgWmsToStockInResult sgWmsToStockInResult = new SgWmsToStockInResult();
                sgWmsToStockInResult.setId(obj.getId());
                sgWmsToStockInResult.setWmsFailedReason("中间表处于回传中状态时间过长");
                sgWmsToStockInResult.setWmsFailedCount(wmsFailedCount);
                sgWmsToStockInResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                initialService.initialUpdateBaseDaoSystemValue(sgWmsToStockInResult);
                errorList.add(sgWmsToStockInResult);
            }
            if (CollectionUtils.isNotEmpty(errorList)) {
                // The rows are written in batches of 500.
                sgWmsToStockInResultService.updateBatchById(errorList, 500);
            }
        }
    }

    /**
     * 菜鸟入库WMS回传记录表
     *
     * @param o
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public WmsResultVo caiNiaoExec(Object o,String thirdType) {
        WmsResultVo wmsResultVo = new WmsResultVo();
        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getStatus());
        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getValue());
        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getMsg());
        // Same flow as exec for a different payload shape: the notice number comes from the
        // top-level outOrderCode and the WMS code from planOrderCode, and there is no
        // entryOrderType check.
        JSONObject result = JSONObject.parseObject(o.toString());
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        String lockKey = "sg:b2b:in:";
        try {
            if (log.isInfoEnabled()) {
                log.info("{}, 菜鸟入库单通知单号{}", this.getClass().getName(), result.getString("outOrderCode"));
            }
            if (log.isInfoEnabled()) {
                log.info(this.getClass().getName() + ".canNiaoExec Receive Params:{};", JSON.toJSONString(o));
            }
            String wmsBizCode = result.getString("planOrderCode");
            String noticesBillNo = result.getString("outOrderCode");

            ApiResponse<SgPhyInNoticesVo> apiResponse = SgBPhyInNoticesQueryBiz.selectSgBPhyInNoticesByBillNo(result.getString("outOrderCode"));
            if (apiResponse.isSuccess() && !ObjectUtils.isEmpty(apiResponse.getContent())) {
                String warehouseCode = apiResponse.getContent().getNotices().getCpCPhyWarehouseEcode();
                // 对象存在
                lockKey = lockKey + warehouseCode + ":" + wmsBizCode;
                // Shares the sg:b2b:in: prefix with exec, so a resend through either entry point
                // within 30 seconds counts as a repeat for the same warehouse and WMS code.
                Boolean ifAbsent = redisMasterTemplate.opsForValue().setIfAbsent(lockKey, "OK", 30, TimeUnit.SECONDS);

                List<SgWmsToStockInResult> wmsToStockInResults = new ArrayList<SgWmsToStockInResult>();
                if (StringUtils.isNotEmpty(warehouseCode) && StringUtils.isNotEmpty(wmsBizCode)) {
                    wmsToStockInResults = sgWmsToStockInResultService.selectListByWmsBillNoAndWarehouse(wmsBizCode, warehouseCode);
                }

                // Same repeat rule and count arithmetic as in exec.
                if (CollectionUtils.isNotEmpty(wmsToStockInResults) || (ifAbsent == null || !ifAbsent)) {
                    Integer wmsBackCount = CollectionUtils.isEmpty(wmsToStockInResults) ? 1 : Optional.ofNullable(wmsToStockInResults.get(0).getWmsBackCount()).orElse(1);
                    wmsBackCount = wmsBackCount + 1;
                    SgWmsToStockInResult wmsToStockInResult = new SgWmsToStockInResult();
                    wmsToStockInResult.setWmsBackCount(wmsBackCount);
                    initialService.initialInsertBaseDaoSystemValue(wmsToStockInResult);

                    if (log.isInfoEnabled()) {
                        log.info("入库WMS菜鸟回传服务,更新中间表:{} ", noticesBillNo);
                    }
                    int update = sgWmsToStockInResultService.updateByWmsBillNoAndWarehouse(wmsBizCode, warehouseCode, wmsToStockInResult);
                    if (update < 1) {
                        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                        wmsResultVo.setMessage("noticesBillNo:" + noticesBillNo + "更新WMS菜鸟回传记录中间表失败!");
                        return wmsResultVo;
                    }
                } else {

                    SgWmsToStockInResult wmsToStockInResult = new SgWmsToStockInResult();

                    wmsToStockInResult.setId(idSequenceGenerator.generateId(SgWmsToStockInResult.class));
                    wmsToStockInResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue());
                    wmsToStockInResult.setInType(SgWmsEnum.InTypeEnum.IN_TYPE_BIG_CARGO.getValue());
                    wmsToStockInResult.setInResultStr(o.toString());
                    wmsToStockInResult.setNoticesBillNo(noticesBillNo);
                    wmsToStockInResult.setSgWarehouseEcode(warehouseCode);
                    wmsToStockInResult.setWmsBizCode(wmsBizCode);
                    wmsToStockInResult.setWmsBackCount(1);
                    wmsToStockInResult.setWmsFailedCount(0);
                    // The caller's third type is stored so that the batch method picks the
                    // matching parse strategy.
                    wmsToStockInResult.setThirdType(thirdType);
                    wmsToStockInResult.setIsDelete(SgConstants.IS_DELETE_NO);
                    initialService.initialInsertBaseDaoSystemValue(wmsToStockInResult);

                    Boolean insert = sgWmsToStockInResultService.save(wmsToStockInResult);
                    if (!insert) {
                        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                        wmsResultVo.setMessage("noticesBillNo:" + noticesBillNo + "插入WMS菜鸟回传记录中间表失败!");
                        return wmsResultVo;
                    }
                }
            } else {
                log.error(this.getClass().getName() + ".canNiaoExec Return Result Fail:{};", JSONObject.toJSONString(apiResponse));
                SgWmsToStockInResult sgWmsToStockInResult = new SgWmsToStockInResult();

                sgWmsToStockInResult.setId(idSequenceGenerator.generateId(SgWmsToStockInResult.class));
                sgWmsToStockInResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                sgWmsToStockInResult.setInType(SgWmsEnum.InTypeEnum.IN_TYPE_BIG_CARGO.getValue());
                // Unlike the found path, the unmatched payload is stored re-serialized by
                // JSON.toJSONString, and the third type is fixed at 3 instead of taking the
                // caller's value.
                sgWmsToStockInResult.setInResultStr(JSON.toJSONString(o));
                sgWmsToStockInResult.setNoticesBillNo(noticesBillNo);
                sgWmsToStockInResult.setWmsBizCode(wmsBizCode);
                sgWmsToStockInResult.setWmsBackCount(1);
                sgWmsToStockInResult.setWmsFailedCount(5);
                sgWmsToStockInResult.setThirdType("3");
                sgWmsToStockInResult.setWmsFailedReason("没有对应的入库通知单");
                sgWmsToStockInResult.setIsDelete(SgConstants.IS_DELETE_NO);
                initialService.initialInsertBaseDaoSystemValue(sgWmsToStockInResult);
                Boolean insert = this.saveWithTrans(sgWmsToStockInResult, sgWmsToStockInResultService);
                if (log.isInfoEnabled()) {
                    log.info("大货入库WMS菜鸟回传服务-保存通知结果到中间表：{},保存结果：{}", noticesBillNo, insert);
                }
                if (insert) {
                    return wmsResultVo;
                }
                wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                return wmsResultVo;
            }
        } catch (Exception e) {
            // Deleting the key lets an immediate resend take the insert path instead of waiting
            // out the 30 seconds.
            redisMasterTemplate.delete(lockKey);
            log.error("大货入库WMS菜鸟回传服务", e);
            wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
            wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
            wmsResultVo.setMessage("大货入库WMS菜鸟回传服务出错！");
        }

        return wmsResultVo;
    }
}
