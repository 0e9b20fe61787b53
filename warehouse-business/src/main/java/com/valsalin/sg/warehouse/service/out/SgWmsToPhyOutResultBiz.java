/*
 * Stores outbound-delivery callbacks from a WMS in a middle table (SgWmsToPhyOutResult) and later
 * turns them into outbound result bills. wdtExec and caiNiaoExec are the intake side: each takes a
 * per-notice-bill Redis lock and either inserts a WAIT row or bumps the back count of the existing
 * one. wmsToPhyOutResult (thread pool) and wmsToPhyOutResultNew (single thread, global lock) are
 * the scheduled side: they fail timed-out rows, load WAIT/failed rows, mark them passing, then
 * parse, save, confirm and audit each one. Each processing step writes the outcome back to the
 * middle table, using per-group maps keyed by notice bill number.
 */
package com.valsalin.sg.warehouse.service.out;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.api.model.vo.OutResultMqBackBillVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.wms.WmsResultVo;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutDeliverySaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgWmsToPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.SgWmsToPhyOutResultService;
import com.valsalin.sg.warehouse.service.common.enums.SgWmsEnum;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAuditBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultConfirmBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultSaveBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultVoidBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;
import com.valsalin.sg.wms.service.util.ApplicationContextProvider;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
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
 * <p>
 * 出库_处理wms回传结果
 * </p>
 */
@Service
public class SgWmsToPhyOutResultBiz {

    private static final Logger log = LoggerFactory.getLogger(SgWmsToPhyOutResultBiz.class);

    // 物流二次回传标识
    private static final String LOGISTICS_SECONDARY_FEEDBACK = "2";

    /**
     * Used only to create the primary key of a newly inserted middle-table row.
     */
    @Resource
    IdSequenceGenerator idSequenceGenerator;

    /**
     * Fills the system columns of every middle-table entity before it is inserted or updated here.
     */
    @Resource
    BaseDaoInitialService initialService;

    /**
     * Creates an outbound result bill from a parsed DTO; called only for callbacks that have no
     * reusable bill.
     */
    @Autowired
    SgPhyOutResultSaveBiz sgPhyOutResultSaveBiz;

    /**
     * Audits result bills; also checks logistics changes and builds or sends the logistics MQ
     * message for already-audited bills.
     */
    @Autowired
    SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;

    /**
     * Reads and writes the middle table: lookups by WMS code, timed-out and pending selections,
     * and updates by id or by notice bill number.
     */
    @Resource
    SgWmsToPhyOutResultService sgWmsToPhyOutResultService;

    /**
     * Confirms result bills; it is always called with a single id wrapped in a SgBasicDeleteDto.
     */
    @Autowired
    SgPhyOutResultConfirmBiz sgPhyOutResultConfirmBiz;

    /**
     * Finds existing result bills by WMS code and warehouse so that duplicates are not saved
     * again, and deletes bills whose confirm or audit failed.
     */
    @Autowired
    SgPhyOutResultService sgPhyOutResultService;

    /**
     * Used only in saveAndConfirm to get the login user that sends the logistics MQ message.
     */
    @Autowired
    GateWayWebAuthService gateWayWebAuthService;

    /**
     * Reads the POSTER_SKU_CODE system config in checkDuplicateOut.
     */
    @Resource
    MdmAdapter mdmAdapter;

    /**
     * Voids a result bill when a duplicate outbound contains one of the configured SKUs.
     */
    @Resource
    SgPhyOutResultVoidBiz sgPhyOutResultVoidBiz;

    /**
     * Passed to CommonUtils.averageAssign with the fetched rows; each list it returns is handled
     * as one unit, as a pool task in wmsToPhyOutResult or as one loop pass in
     * wmsToPhyOutResultNew. Default 10.
     */
    @Value("${sg.bill.wms_to_phy_out_result_max_threads:10}")
    private Integer threadWmsToResult;
    /*
     * 定时任务-一次加载的条数
     */
    @Value("${sg.bill.wms_to_phy_out_result_max_query_limit:200}")
    private Integer queryCnt;


    /**
     * Core thread count of the pool that wmsToPhyOutResult builds on every run;
     * wmsToPhyOutResultNew does not use a pool.
     */
    @Value("${sg.sync.channel.corePoolSize.core:10}")
    private int corePoolSize;


    /**
     * Maximum thread count passed to the same per-run pool.
     */
    @Value("${sg.sync.channel.maxPoolSize.core:20}")
    private int maxPoolSize;


    /**
     * Read in seconds, because the executor is built with TimeUnit.SECONDS, so the default 3600000
     * means 3,600,000 seconds of idle time.
     */
    @Value("${sg.sync.channel.keepAliveTime.core:3600000}")
    private Long keepAliveTime;

    /**
     * Age limit in minutes handed to selectTimeOutListByWms; the rows it returns are moved to
     * handle-failed by updateTimeOutData. Default 60.
     */
    @Value("${sg.sync.channel.passing.timeout.minutes:60}")
    private Integer passingTimeOutMinutes;

    /**
     * ThreadFactoryBuilder fills %d with its thread counter, which starts at 0, so the pool
     * threads are named SgWmsToPhyOutResultTask0, SgWmsToPhyOutResultTask1, and so on.
     */
    private static final String THREAD_POOL_NAME = "SgWmsToPhyOutResultTask%d";

    /**
     * Supplies the parse strategy for every thirdType except "3".
     */
    @Resource
    private SgPhyStockOutParseStrategySelector sgPhyStockOutParseStrategySelector;

    /**
     * Parses the payload only for thirdType "3", through the inline strategy in outResultStrategy.
     */
    @Resource
    private SgPhyOrderOutParseCnBiz sgPhyOrderOutParseCnBiz;

    /**
     * Handles the package data only for thirdType "3", through the same inline strategy.
     */
    @Resource
    private SgPackageProcessCnBiz sgPackageProcessCnBiz;

    /**
     * 出库结果的解析策略：菜鸟销售出库回传(GLOBAL_SALE_ORDER_CONFIRM)按销售单报文解析、分包；
     * 选择器中的策略"3"用于菜鸟出库单回传，其余类型按选择器
     */
    private SgPhyStockOutParseStrategy outResultStrategy(String thirdType) {
        // "3".equals(...) also covers a null thirdType, which is therefore handed to the selector
        // like any other non-"3" value.
        if (!"3".equals(thirdType)) {
            return sgPhyStockOutParseStrategySelector.selectStrategy(thirdType);
        }
        // A new anonymous strategy is built on each call and captures thirdType. Parsing goes to
        // sgPhyOrderOutParseCnBiz, package handling goes to sgPackageProcessCnBiz, and
        // getThirdType returns the argument unchanged.
        return new SgPhyStockOutParseStrategy() {
            @Override
            public ApiResponse<SgPhyOutResultBillSaveDto> parseStockOutMessage2SgPhyOutResultBillSaveDto(String message) {
                return sgPhyOrderOutParseCnBiz.parseStockOutMessage2SgPhyOutResultBillSaveDto(message);
            }

            @Override
            public void processPackages(String message, SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto) {
                sgPackageProcessCnBiz.processPackages(message, sgPhyOutResultBillSaveDto);
            }

            @Override
            public String getThirdType() {
                return thirdType;
            }
        };
    }


    /**
     * 旺店通专用-WMS回传出库通知单，落库中间表
     *
     * @param resultObj 回传信息
     */
    @Transactional(rollbackFor = Exception.class)
    public WmsResultVo wdtExec(Object resultObj, String customerId, String thirdType) {
        // The response starts as success; every failure path below overwrites code, flag and
        // message together.
        WmsResultVo wmsResultVo = new WmsResultVo();
        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getStatus());
        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getValue());
        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getMsg());
        // The payload is parsed before the try block, so a non-JSON payload throws out of the
        // method instead of producing a failure response.
        JSONObject result = JSONObject.parseObject(resultObj.toString());
        RedisHelper.getRedisTemplate();

        // The notice bill number is appended to this prefix later, so each notice bill has its own
        // lock; "ABC" becomes "sg:b2c:out:ABC".
        String lockKey = "sg:b2c:out:";
        // The lock stays null until SgRedisLockUtils.lock returns, which is how the finally block
        // knows whether there is anything to release.
        RedisReentrantLock lock=null;
        try {
            // The payload must have the shape request.deliveryOrder; a missing object raises a
            // NullPointerException that the catch below turns into a failure response.
            JSONObject request = result.getJSONObject("request");
            JSONObject deliveryOrderObject = request.getJSONObject("deliveryOrder");
            //wms返回的编码
            String wmsBizCode = deliveryOrderObject.getString("deliveryOrderId");
            //出库单编码
            String noticesBillNo = deliveryOrderObject.getString("deliveryOrderCode");
            deliveryOrderObject.getJSONObject("extendProps");


            if (log.isInfoEnabled()) {
                log.info("WMSBackDeliveryOrderConsumerNew callBack resolver over:{}", noticesBillNo);
            }

            //此处一定要制定全局锁
            lockKey += noticesBillNo;
            // Holding the per-bill lock across the lookup and the insert keeps two concurrent
            // callbacks for the same notice bill from both finding no row and both inserting one.
            lock= SgRedisLockUtils.lock(lockKey);
            // The existing row is looked up by WMS code plus thirdType, but the update below is
            // keyed by notice bill number.
            List<SgWmsToPhyOutResult> wmsToPhyOutResults = sgWmsToPhyOutResultService.selectByWmsBillNo(wmsBizCode, thirdType);
            if (CollectionUtils.isNotEmpty(wmsToPhyOutResults)) {
                // A null back count is treated as 1, so the first repeat stores 2; a stored value
                // of 3 becomes 4.
                Long wmsBackCount = Optional.ofNullable(wmsToPhyOutResults.get(0).getWmsBackCount()).orElse(1L);
                wmsBackCount = wmsBackCount + 1;
                SgWmsToPhyOutResult wmsToPhyOutResult = new SgWmsToPhyOutResult();
                wmsToPhyOutResult.setWmsBackCount(wmsBackCount);
                wmsToPhyOutResult.setOutResultStr(resultObj.toString());
                // Resetting the status to WAIT and the failed count to 0, together with storing
                // the latest payload, makes the scheduled job process this callback again from the
                // new data.
                wmsToPhyOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue());
                wmsToPhyOutResult.setWmsFailedCount(0);
                initialService.initialUpdateBaseDaoSystemValue(wmsToPhyOutResult);
                if (log.isInfoEnabled()) {
                    log.info(" outNotice second logistics callback,update mid table:{} ", noticesBillNo);
                }
                //已存在时，次数加1,并更新中间表数据-当前回传数据更新
                int update = sgWmsToPhyOutResultService.updateByBillNo(wmsToPhyOutResult, noticesBillNo);
                // No row updated only sets the failure response; no exception is thrown, so the
                // transaction is not rolled back.
                if (update < 1) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(noticesBillNo + "WMS回传记录中间表失败!");
                }
            } else {
                SgWmsToPhyOutResult wmsToPhyOutResult = new SgWmsToPhyOutResult();
                // A first callback creates a row with a generated id, WAIT status, the electricity
                // out type and a back count of 1, ready for the scheduled job.
                wmsToPhyOutResult.setId(idSequenceGenerator.generateId(SgWmsToPhyOutResult.class));
                wmsToPhyOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue());
                wmsToPhyOutResult.setOutType(SgWmsEnum.OutTypeEnum.OUT_TYPE_ELECTRICITY.getValue());
                wmsToPhyOutResult.setOutResultStr(resultObj.toString());
                wmsToPhyOutResult.setNoticesBillNo(noticesBillNo);
                wmsToPhyOutResult.setWmsBillCode(wmsBizCode);
                wmsToPhyOutResult.setWmsBackCount(1L);
                wmsToPhyOutResult.setWmsFailedCount(0);
                wmsToPhyOutResult.setThirdType(thirdType);
                wmsToPhyOutResult.setIsDelete(SgConstants.IS_DELETE_NO);
                initialService.initialInsertBaseDaoSystemValue(wmsToPhyOutResult);
                boolean insert = sgWmsToPhyOutResultService.save(wmsToPhyOutResult);
                if (log.isInfoEnabled()) {
                    log.info("out notice callback save result to mid table:{},last result：{}", noticesBillNo, insert);
                }
                if (!insert) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(noticesBillNo + "WMS回传记录中间表失败!");
                }
            }
        } catch (Exception e) {
            // Because the exception is caught and not rethrown, the rollbackFor rule of
            // @Transactional never sees it; the caller only gets the failure code.
            log.error("出库通知单回传异常!", e);
            wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
            wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
            wmsResultVo.setMessage("出库通知单回传异常!");
            return wmsResultVo;
        } finally {
            // The unlock runs after both the normal return and the early return in the catch
            // block.
            if(null!=lock){
                // 加锁失败时 lock 为空，无需释放
                SgRedisLockUtils.unlock(lock,lockKey,log,this.getClass().getName());
            }
        }
        return wmsResultVo;
    }


    /**
     * wms定时任务-查询中间表，解析结果数据
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> wmsToPhyOutResult(String param, int outType) {
        if (log.isInfoEnabled()) {
            log.info("sgWmsToPhyOutResultService.wmsToPhyOutResult.start param:{};", param);
        }

        // Run tag used in logs and failure reasons: current millis followed by an int in
        // 1000..9999 (Math.random()*9000+1000, truncated). For example, millis 123456 and 4821
        // give "1234564821".
        String batchno = "" + System.currentTimeMillis() + (int) (Math.random() * 9000.0 + 1000.0);
        //处理超时数据
        updateTimeOutData(batchno, outType);
        // Only WAIT, handle-failed and parse-failed rows are loaded; rows that are passing or
        // successful are not loaded by this run.
        List<Integer> status = Lists.newArrayList(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue(),
                SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(),
                SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue()
        );
        // The statuses are joined into a comma-separated string, such as "a,b,c", for the query.
        String statusStr = StringUtils.join(status, ",");
        // At most queryCnt rows are loaded per run (default 200).
        List<SgWmsToPhyOutResult> wmsToPhyOutResults = sgWmsToPhyOutResultService.selectListByWms(statusStr, queryCnt, outType);
        if (CollectionUtils.isNotEmpty(wmsToPhyOutResults)) {
            //修改状态为处理中
            if (log.isInfoEnabled()) {
                log.info("SgWmsToPhyOutResultService.回传定时任务拉到数据{}条,batchno:{};", wmsToPhyOutResults.size(), batchno);
            }
            List<Long> ids = Lists.newArrayList();
            Set<String> noticesBillNo = Sets.newHashSet();
            for (SgWmsToPhyOutResult wmsToPhyOutResult : wmsToPhyOutResults) {
                ids.add(wmsToPhyOutResult.getId());
                noticesBillNo.add(wmsToPhyOutResult.getNoticesBillNo());
            }
            if (log.isInfoEnabled()) {
                log.info("SgWmsToPhyOutResultService.回传定时任务拉到通知单{},batchno:{};", noticesBillNo, batchno);
            }
            // All loaded rows are switched to passing in one update before any processing, so a
            // run that starts in the meantime does not load them again; rows left passing too long
            // are reset by updateTimeOutData.
            SgWmsToPhyOutResult wmsToPhyOutResult = new SgWmsToPhyOutResult();
            wmsToPhyOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PASSING.getValue());
            initialService.initialUpdateBaseDaoSystemValue(wmsToPhyOutResult);
            int update = sgWmsToPhyOutResultService.updateByIds(wmsToPhyOutResult, ids);
            // If the status switch touched no row, the run stops before any parsing or saving.
            if (update < 1) {
                return ApiResponse.failed("更新传回传中失败！");
            }
        }


        // Splits the loaded rows into up to threadWmsToResult lists; an empty load gives nothing
        // to submit.
        List<List<SgWmsToPhyOutResult>> lists = CommonUtils.averageAssign(wmsToPhyOutResults, threadWmsToResult);
        if (CollectionUtils.isNotEmpty(lists)) {
            // A new pool is built on every run. Its tasks run on pool threads, so their database
            // writes are outside this method's @Transactional transaction.
            ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                    .setNameFormat(THREAD_POOL_NAME).build();
            ThreadPoolExecutor exec = new ThreadPoolExecutor(
                    corePoolSize,
                    maxPoolSize,
                    keepAliveTime,
                    TimeUnit.SECONDS,
                    new LinkedTransferQueue<>(),
                    namedThreadFactory
            );
            for (List<SgWmsToPhyOutResult> wmsToPhyOutResultList : lists) {
                // Each task owns its own collections. map links a parsed notice bill number to its
                // middle row, ids holds result-bill ids to audit, saveSuccessMap links those ids
                // back to bill and notice numbers, and err collects messages per notice bill
                // number.
                Runnable task = () -> {
                    if (CollectionUtils.isNotEmpty(wmsToPhyOutResultList)) {
                        List<SgPhyOutResultBillSaveDto> batchSaveRequest = Lists.newArrayList();
                        HashMap<String, SgWmsToPhyOutResult> map = Maps.newHashMap();
                        //更新中间表错误原因
                        List<SgWmsToPhyOutResult> errorList = Lists.newArrayList();
                        //key=billno,value=errmsg
                        HashMap<String, String> err = Maps.newHashMap();

                        //审核确认无差异的数据
                        List<Long> ids = new ArrayList<>();
                        HashMap<Long, SgPhyOutResultBillSaveVo> saveSuccessMap = Maps.newHashMap();

                        for (SgWmsToPhyOutResult wmsToPhyOutResult : wmsToPhyOutResultList) {
                            try {
                                // 根据 thirdType 动态选择解析策略
                                SgPhyStockOutParseStrategy strategy =
                                        outResultStrategy(wmsToPhyOutResult.getThirdType());

                                ApiResponse<SgPhyOutResultBillSaveDto> sgPhyOutResultBillSaveRequest =
                                        strategy.parseStockOutMessage2SgPhyOutResultBillSaveDto(
                                                wmsToPhyOutResult.getOutResultStr());
                                // A failed parse is rethrown as BusinessException so that the
                                // catch below marks the row parse-failed with the parser's
                                // description.
                                if (!sgPhyOutResultBillSaveRequest.isSuccess()) {
                                    throw new BusinessException(sgPhyOutResultBillSaveRequest.getDesc());
                                }

                                // 调用策略中的 processPackages 方法，处理包裹信息
                                strategy.processPackages(wmsToPhyOutResult.getOutResultStr(), sgPhyOutResultBillSaveRequest.getContent());

                                String noticeBillNo = sgPhyOutResultBillSaveRequest.getContent().getMain()
                                        .getSgPhyOutNoticesBillNo();
                                // The key is the notice bill number taken from the parsed payload;
                                // later steps find the middle row through it. Two rows with the
                                // same number in one group leave only the later row in the map.
                                map.put(noticeBillNo, wmsToPhyOutResult);
                                String warehouseEcode = sgPhyOutResultBillSaveRequest.getContent().getMain()
                                        .getSgWarehouseCode();
                                String wmsBizCode = sgPhyOutResultBillSaveRequest.getContent().getMain().getWmsBillNo();
                                // Both codes are needed for the duplicate lookup below; an empty
                                // value marks the row parse-failed.
                                if (StringUtils.isEmpty(warehouseEcode) || StringUtils.isEmpty(wmsBizCode)) {
                                    throw new BusinessException("解析错误,实体仓库编码或者wms回传编码为空");
                                }
                                //wms编码-判断重复数据
                                List<SgPhyOutResult> results = sgPhyOutResultService
                                        .selectlistByWmsBillNoAndWarehouse(wmsBizCode, warehouseEcode);
                                // An existing bill for the same WMS code and warehouse is reused
                                // only when it is the only one and is in WAIT status. More than
                                // one bill, or a single bill in any other status, throws "already
                                // exists" and the row becomes parse-failed.
                                boolean saveFlag = true;
                                if (CollectionUtils.isNotEmpty(results)) {
                                    if (results.size() > 1) {
                                        log.error("B2C出库WMS回传服务,当前回传已存在出库结果单!noticesBillno:{};", noticeBillNo);
                                        throw new BusinessException("当前回传已存在出库结果单");
                                    }
                                    SgPhyOutResult sgBPhyOutResult = results.get(0);
                                    if (sgBPhyOutResult.getBillStatus() != null
                                            && sgBPhyOutResult.getBillStatus() == OutEnum.OutResultStatusEnum.WAIT.getCode()) {
                                        // The reused bill's id goes straight to the audit list,
                                        // skipping save and confirm; saveSuccessMap gets a VO
                                        // built from the stored bill so that the audit outcome can
                                        // be traced back to its notice bill.
                                        ids.add(sgBPhyOutResult.getId());

                                        SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo =
                                                new SgPhyOutResultBillSaveVo();
                                        sgPhyOutResultBillSaveVo.setId(sgBPhyOutResult.getId());
                                        sgPhyOutResultBillSaveVo.setBillNo(sgBPhyOutResult.getBillNo());
                                        sgPhyOutResultBillSaveVo
                                                .setOutNoticesBillNo(sgBPhyOutResult.getSgPhyOutNoticesBillNo());
                                        sgPhyOutResultBillSaveVo
                                                .setOutNoticesId(sgBPhyOutResult.getSgPhyOutNoticesId());
                                        saveSuccessMap.put(sgBPhyOutResult.getId(), sgPhyOutResultBillSaveVo);

                                        saveFlag = false;
                                    } else {
                                        log.error("B2C出库WMS回传服务,当前回传已存在出库结果单!noticesBillno:{};", noticeBillNo);
                                        throw new BusinessException("当前回传已存在出库结果单");
                                    }
                                }
                                // Only callbacks without an existing bill are queued for saving.
                                if (saveFlag) {
                                    batchSaveRequest.add(sgPhyOutResultBillSaveRequest.getContent());
                                }
                            } catch (Exception e) {
                                //修改中间表状态
                                SgWmsToPhyOutResult outResult = new SgWmsToPhyOutResult();
                                // The failure text is cut with strSubString to
                                // SG_COMMON_ITEM_INSERT_PAGE_SIZE before it is stored as the
                                // reason.
                                String messageExtra = CommonUtils.getMessageExtra("转换异常:batchno:" + batchno, e);
                                log.error(messageExtra);
                                String flag = CommonUtils.strSubString(messageExtra, SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                                outResult.setId(wmsToPhyOutResult.getId());
                                outResult.setWmsFailedReason(flag);
                                // A parse failure sets the failed count straight to 5 instead of
                                // adding one to it.
                                outResult.setWmsFailedCount(5);
                                outResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                                initialService.initialUpdateBaseDaoSystemValue(outResult);
                                errorList.add(outResult);
                                continue;
                            }
                        }
                        //信息不合法的
                        if (CollectionUtils.isNotEmpty(errorList)) {
                            // Parse failures are written in batches of 500, and the list is then
                            // cleared because it is reused for the err updates further down.
                            sgWmsToPhyOutResultService.updateBatchById(errorList, 500);
                        }
                        errorList.clear();
                        if (CollectionUtils.isNotEmpty(batchSaveRequest)) {
                            List<Long> confirmErr = Lists.newArrayList();
                            try {
                                // Each DTO is saved and then confirmed. A successful confirm adds
                                // the new id to the audit list; a failed confirm records the id in
                                // confirmErr and the message in err under the notice bill number.
                                batchSaveRequest.forEach(sgPhyOutResultBillSaveDto -> {
                                    ApiResponse<SgPhyOutResultBillSaveVo> sgPhyOutResultBillSaveVoApiResponse = sgPhyOutResultSaveBiz
                                            .saveOutResult(sgPhyOutResultBillSaveDto);
                                    if (log.isInfoEnabled()) {
                                        log.info("{}, wmsToStockOutResult, 保存结果：{}, 入参：{}", sgPhyOutResultBillSaveDto.getMain().getBillNo(), sgPhyOutResultBillSaveVoApiResponse.toJsonObject(), JSON.toJSON(sgPhyOutResultBillSaveDto));
                                    }
                                            SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo =
                                        sgPhyOutResultBillSaveVoApiResponse.getContent();
                                    // The save counts as successful only if the response succeeds
                                    // and returns a non-empty id; otherwise the notice bill gets a
                                    // "save failed" message in err.
                                    if (sgPhyOutResultBillSaveVoApiResponse.isSuccess() && ObjectUtils.isNotEmpty(sgPhyOutResultBillSaveVo.getId())) {
                                        SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
                                        List<Long> confirmIds = Lists.newArrayList();
                                        confirmIds.add(sgPhyOutResultBillSaveVo.getId());
                                        sgBasicDeleteDto.setIds(confirmIds);
                                        ApiResponse confirmRsp = sgPhyOutResultConfirmBiz.confirmOutResult(sgBasicDeleteDto);
                                        if (confirmRsp.isSuccess()) {
                                            //加入待审核列表
                                            ids.add(sgPhyOutResultBillSaveVo.getId());
                                            saveSuccessMap.put(sgPhyOutResultBillSaveVo.getId(), sgPhyOutResultBillSaveVo);
                                        } else {
                                            confirmErr.add(sgPhyOutResultBillSaveVo.getId());
                                            err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(),
                                                    confirmRsp.getDesc());
                                        }
                                    } else {
                                        err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(),
                                                "通知单" + sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo()
                                                        + ",新增出库结果单异常!" + sgPhyOutResultBillSaveVoApiResponse.getDesc());
                                    }
                                });
                            } catch (Exception e) {
                                // An exception from any save or confirm ends the forEach. Every
                                // row in map is then set to handle-failed with this message and
                                // its failed count plus one, whether or not its own bill was
                                // already processed.
                                String messageExtra = CommonUtils.getMessageExtra("新增/自动确认 结果单异常!batchno:" + batchno, e);
                                log.error(messageExtra);
                                String error = CommonUtils.strSubString(messageExtra,
                                        SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                                List<SgWmsToPhyOutResult> updateList = Lists.newArrayList();
                                for (SgWmsToPhyOutResult wmsToPhyOutResult1 : map.values()) {
                                    SgWmsToPhyOutResult updateResult = new SgWmsToPhyOutResult();
                                    updateList.add(updateResult);
                                    updateResult.setId(wmsToPhyOutResult1.getId());
                                    updateResult.setWmsFailedReason(error);
                                    Integer wmsFailedCount = Optional.ofNullable(wmsToPhyOutResult1.getWmsFailedCount())
                                            .orElse(0);
                                    updateResult.setWmsFailedCount(wmsFailedCount + 1);
                                    updateResult.setReturnStatus(
                                            SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                                    initialService.initialUpdateBaseDaoSystemValue(updateResult);
                                }
                                if (log.isInfoEnabled()) {
                                    log.info("wmsToPhyOutResult-批量新增结果单异常-处理失败的单据号:{},batchno:{};",
                                            JSONObject.toJSONString(map.keySet()), batchno);
                                }
                                if (CollectionUtils.isNotEmpty(updateList)) {
                                    sgWmsToPhyOutResultService.updateBatchById(updateList);
                                }
                            }
                            //确认失败要删除数据
                            if (CollectionUtils.isNotEmpty(confirmErr)) {
                                // Deleting the unconfirmed bills means the next run finds no
                                // existing bill for that WMS code and saves a new one.
                                sgPhyOutResultService.deleteBatchIds(confirmErr);
                                confirmErr.clear();
                            }
                        } else {
                            //中间表参数转换异常!
                            log.error("中间表参数转换异常!batchno:{};", batchno);
                        }

                        // Each notice bill number in err is mapped back to its middle row, which
                        // is set to handle-failed with its failed count plus one and the truncated
                        // message; null counts start from 0.
                        if (MapUtils.isNotEmpty(err)) {
                            Iterator<String> iterator = err.keySet().iterator();
                            while (iterator.hasNext()) {
                                String billno = iterator.next();
                                String errMsg = err.get(billno);
                                SgWmsToPhyOutResult wmsToPhyOutResult1 = map.get(billno);
                                SgWmsToPhyOutResult update = new SgWmsToPhyOutResult();
                                update.setReturnStatus(
                                        SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                                update.setId(wmsToPhyOutResult1.getId());
                                Integer wmsFailedCount = Optional.ofNullable(wmsToPhyOutResult1.getWmsFailedCount())
                                        .orElse(0);
                                wmsFailedCount = wmsFailedCount + 1;
                                update.setWmsFailedCount(wmsFailedCount);
                                update.setWmsFailedReason(CommonUtils.strSubString(errMsg,
                                        SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE));
                                initialService.initialUpdateBaseDaoSystemValue(update);
                                errorList.add(update);
                                if (log.isInfoEnabled()) {
                                    log.info("wmsToPhyOutResult-更新中间表状态为失败-单据号：{}", billno);
                                }
                            }

                            if (CollectionUtils.isNotEmpty(errorList)) {
                                sgWmsToPhyOutResultService.updateBatchById(errorList, 500);
                            }
                            errorList.clear();
                        }
                        // Audit covers both the newly confirmed bills and the reused WAIT bills
                        // collected in ids.
                        if (CollectionUtils.isNotEmpty(ids)) {
                            //process audit and confirm logic
                            long start = System.currentTimeMillis();
                            //审核失败的需要删除
                            List<Long> auditErr = Lists.newArrayList();
                            HashMap<String, String> auditErrMsg = Maps.newHashMap();
                            List<Long> auditSuccess = Lists.newArrayList();
                            try {
                                if (log.isInfoEnabled()) {
                                    log.info("wmsToPhyOutResult-审核出库结果单信息-单据IDS：{}", JSONObject.toJSONString(ids));
                                }
                                for (Long id : ids) {
                                    SgPhyOutResultBillAuditDto sgPhyOutResultBillAuditDto =
                                            new SgPhyOutResultBillAuditDto();
                                    sgPhyOutResultBillAuditDto.setId(id);
                                    // Every audit runs as the WMS user with the automatic-submit
                                    // service node.
                                    sgPhyOutResultBillAuditDto.setUserInfo(CommonUtils.getWmsUser());
                                    sgPhyOutResultBillAuditDto
                                            .setServiceNode(ServiceNodeEnum.OUT_RESULT_AUTO_SUBMIT.getCode());
                                    ApiResponse audit = sgPhyOutResultAuditBiz.auditOutResult(sgPhyOutResultBillAuditDto);
                                    if (log.isInfoEnabled()) {
                                        log.info("{}, wmsToStockOutResult, 审核结果：{}, 入参：{}", id, audit.toJsonObject(), JSON.toJSON(sgPhyOutResultBillAuditDto));
                                    }
                                    if (audit.isSuccess()) {
                                        auditSuccess.add(id);
                                    } else {
                                        auditErr.add(id);
                                        auditErrMsg.put(id.toString(), "审核失败:" + audit.getDesc());
                                    }
                                }
                            } catch (Exception e) {
                                // An exception while auditing sets every row in map to
                                // handle-failed and not auto-audited, adding one to both the
                                // failed count and the auto-audit count.
                                String messageExtra = CommonUtils.getMessageExtra("批量审核结果单异常!batchno:" + batchno, e);
                                log.error(messageExtra);
                                String error = CommonUtils.strSubString(messageExtra,
                                        SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                                List<SgWmsToPhyOutResult> updateList = Lists.newArrayList();
                                for (SgWmsToPhyOutResult wmsToPhyOutResult1 : map.values()) {
                                    SgWmsToPhyOutResult updateResult = new SgWmsToPhyOutResult();
                                    updateList.add(updateResult);
                                    updateResult.setId(wmsToPhyOutResult1.getId());
                                    updateResult.setIsAutoAudit("N");
                                    updateResult.setWmsFailedReason(error);
                                    Integer wmsFailedCount = Optional.ofNullable(wmsToPhyOutResult1.getWmsFailedCount())
                                            .orElse(0);
                                    updateResult.setWmsFailedCount(wmsFailedCount + 1);
                                    updateResult.setAutoAuditFailedReason(error);
                                    Integer autoAuditCnt = Optional.ofNullable(wmsToPhyOutResult1.getAutoAuditCnt())
                                            .orElse(0);
                                    updateResult.setAutoAuditCnt(autoAuditCnt + 1);
                                    updateResult.setReturnStatus(
                                            SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                                    initialService.initialUpdateBaseDaoSystemValue(updateResult);
                                }
                                if (log.isInfoEnabled()) {
                                    log.info("wmsToPhyOutResult-批量审核结果单异常-处理失败的单据号:{},batchno:{};",
                                            JSONObject.toJSONString(map.keySet()), batchno);
                                }
                                if (CollectionUtils.isNotEmpty(updateList)) {
                                    sgWmsToPhyOutResultService.updateBatchById(updateList);
                                }
                                if (CollectionUtils.isNotEmpty(map.keySet())) {
                                    // Removes the result bills of every notice bill number in this
                                    // group, except those already audited successfully.
                                    Set<String> deleteNoticesNo = Sets.newHashSet(map.keySet());
                                    // Bills audited before the exception are kept: their notice
                                    // bill numbers are removed from the delete set through
                                    // saveSuccessMap.
                                    for (Long success : auditSuccess) {
                                        deleteNoticesNo.remove(saveSuccessMap.get(success).getOutNoticesBillNo());
                                    }
                                    if (CollectionUtils.isNotEmpty(deleteNoticesNo)) {
                                        sgPhyOutResultService.deleteByNoticesBillNo(deleteNoticesNo);
                                    }
                                }
                            }
                            // Each successful audit marks its middle row as SUCCESS, auto-audited
                            // "Y", with the result bill id and bill number, an empty reason and a
                            // failed count of 0.
                            if (CollectionUtils.isNotEmpty(auditSuccess)) {
                                List<String> auditNoticesNo = Lists.newArrayList();
                                List<SgWmsToPhyOutResult> phyOutResultList = Lists.newArrayList();
                                for (Long success : auditSuccess) {
                                    String noticeNo = saveSuccessMap.get(success).getOutNoticesBillNo();
                                    auditNoticesNo.add(noticeNo);
                                    SgWmsToPhyOutResult update = new SgWmsToPhyOutResult();
                                    phyOutResultList.add(update);
                                    // The middle row is found through the notice bill number
                                    // stored on the saved VO, which must equal the parsed number
                                    // used as the map key.
                                    update.setId(map.get(noticeNo).getId());
                                    update.setIsAutoAudit("Y");
                                    update.setWmsFailedReason("");
                                    update.setWmsFailedCount(0);
                                    update.setReturnStatus(
                                            SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue());
                                    update.setResultId(success);
                                    update.setResultCode(saveSuccessMap.get(success).getBillNo());
                                    update.setNoticesBillNo(noticeNo);
                                    initialService.initialUpdateBaseDaoSystemValue(update);
                                }
                                if (log.isInfoEnabled()) {
                                    log.info("wmsToPhyOutResult-审核出库结果单信息-处理成功的单据号:{},batchno:{};",
                                            JSONObject.toJSONString(auditNoticesNo), batchno);
                                }
                                if (CollectionUtils.isNotEmpty(phyOutResultList)) {
                                    sgWmsToPhyOutResultService.updateBatchById(phyOutResultList);
                                }
                            }
                            if (CollectionUtils.isNotEmpty(auditErr)) {
                                if (log.isInfoEnabled()) {
                                    log.info("wmsToPhyOutResult-审核出库结果单信息-处理失败的中间表信息-ID：{},batchno:{};",
                                            JSONObject.toJSONString(auditErr), batchno);
                                }
                                // Each failed audit is recorded on its middle row with the audit
                                // message, or "审核失败" when there is none, and adds one to both
                                // counters. After the rows are updated, the failed bills are
                                // deleted.
                                for (Long fail : auditErr) {
                                    String noticesBillno = saveSuccessMap.get(fail).getOutNoticesBillNo();
                                    SgWmsToPhyOutResult wmsToPhyOutResult1 = map.get(noticesBillno);
                                    SgWmsToPhyOutResult update = new SgWmsToPhyOutResult();
                                    String error = auditErrMsg.get(fail.toString()) == null
                                            ? "审核失败"
                                            : auditErrMsg.get(fail.toString());
                                    update.setIsAutoAudit("N");
                                    update.setId(wmsToPhyOutResult1.getId());
                                    update.setReturnStatus(
                                            SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                                    Integer autoAuditCnt = Optional.ofNullable(wmsToPhyOutResult1.getAutoAuditCnt())
                                            .orElse(0);
                                    update.setAutoAuditCnt(autoAuditCnt + 1);
                                    update.setAutoAuditFailedReason(error);
                                    Integer wmsFailedCount = Optional.ofNullable(wmsToPhyOutResult1.getWmsFailedCount())
                                            .orElse(0);
                                    update.setWmsFailedCount(wmsFailedCount + 1);
                                    update.setWmsFailedReason(error);
                                    initialService.initialUpdateBaseDaoSystemValue(update);
                                    errorList.add(update);
                                }

                                if (CollectionUtils.isNotEmpty(errorList)) {
                                    sgWmsToPhyOutResultService.updateBatchById(errorList, 500);
                                }
                                if (CollectionUtils.isNotEmpty(auditErr)) {
                                    sgPhyOutResultService.deleteBatchIds(auditErr);
                                }
                            }

                            if (log.isInfoEnabled()) {
                                log.info("批量审核结果单完成!耗时;{}ms,batchno:{};",
                                        System.currentTimeMillis() - start, batchno);
                            }
                        }
                    }
                };
                // Tasks queue without bound on the LinkedTransferQueue when all threads are busy.
                exec.execute(task);
            }
            // shutdown lets queued tasks finish but does not wait for them, so the method returns
            // while groups may still be running.
            exec.shutdown();
        }

        // The returned success only means the tasks were submitted; outcomes per row are visible
        // only in the middle table.
        return ApiResponse.success("success");
    }


    /**
     * Runs the same pipeline as wmsToPhyOutResult on the calling thread, with one global Redis
     * lock around loading the rows. It also handles CONFIRM and AUDIT bills that already exist,
     * including logistics re-callbacks.
     */
    @LogAnnotation
    public ApiResponse<String> wmsToPhyOutResultNew(String param, int outType) {
        // 获取代理对象，通过代理调用本类方法
        SgWmsToPhyOutResultBiz sgWmsToPhyOutResultBiz = ApplicationContextProvider.getBean(SgWmsToPhyOutResultBiz.class);
        // One fixed key for all runs, so only one run at a time can load rows and mark them
        // passing.
        String lockKey = "sg:b2c:out:wmsToPhyOutResult";
        // The lock is taken before the try block, so if taking it throws, the finally block with
        // its unlock is never entered.
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            // Same run-tag format as in wmsToPhyOutResult: millis followed by 1000..9999.
            String batchno = "" + System.currentTimeMillis() + (int) (Math.random() * 9000.0 + 1000.0);
            //处理超时数据
            this.updateTimeOutData(batchno, outType);
            List<Integer> status = Lists.newArrayList(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue(),
                    SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue(),
                    SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue()
            );
            String statusStr = StringUtils.join(status, ",");
            List<SgWmsToPhyOutResult> wmsToPhyOutResults = sgWmsToPhyOutResultService.selectListByWms(statusStr, queryCnt, outType);
            if (CollectionUtils.isNotEmpty(wmsToPhyOutResults)) {
                //修改状态为处理中
                List<Long> ids = Lists.newArrayList();
                Set<String> noticesBillNo = Sets.newHashSet();
                for (SgWmsToPhyOutResult wmsToPhyOutResult : wmsToPhyOutResults) {
                    ids.add(wmsToPhyOutResult.getId());
                    noticesBillNo.add(wmsToPhyOutResult.getNoticesBillNo());
                }
                SgWmsToPhyOutResult wmsToPhyOutResult = new SgWmsToPhyOutResult();
                wmsToPhyOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PASSING.getValue());
                initialService.initialUpdateBaseDaoSystemValue(wmsToPhyOutResult);
                int update = sgWmsToPhyOutResultService.updateByIds(wmsToPhyOutResult, ids);
                if (update < 1) {
                    // Returning from inside the try still goes through the finally unlock.
                    return ApiResponse.failed("更新传回传中失败！");
                }
            }
            //状态已改为回传中，提前释放锁
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            // From here on other runs may load rows; this run's rows are kept out of their query
            // only by the passing status set above.
            List<List<SgWmsToPhyOutResult>> lists = CommonUtils.averageAssign(wmsToPhyOutResults, threadWmsToResult);
            if (CollectionUtils.isNotEmpty(lists)) {
                // Groups are handled one after another on the current thread, so a slow group
                // delays every group after it.
                for (List<SgWmsToPhyOutResult> wmsToPhyOutResultList : lists) {
                        if (CollectionUtils.isNotEmpty(wmsToPhyOutResultList)) {
                            List<SgPhyOutResultBillSaveDto> batchSaveRequest = Lists.newArrayList();
                            HashMap<String, SgWmsToPhyOutResult> map = Maps.newHashMap();
                            //更新中间表错误原因
                            List<SgWmsToPhyOutResult> errorList = Lists.newArrayList();
                            //key=billno,value=errmsg
                            HashMap<String, String> err = Maps.newHashMap();

                            //审核确认无差异的数据
                            List<Long> ids = new ArrayList<>();
                            HashMap<Long, SgPhyOutResultBillSaveVo> saveSuccessMap = Maps.newHashMap();
                            // Maps a WMS code to an existing bill in CONFIRM status;
                            // saveAndConfirm then re-confirms that bill instead of saving a new
                            // one.
                            HashMap<String, SgPhyOutResult> waitConfirmMap = Maps.newHashMap();
                            //已经生成出库结果单 直接将回传状态变为 回传成功
                            List<Long> successWmsResultId = new ArrayList<>();

                            for (SgWmsToPhyOutResult wmsToPhyOutResult : wmsToPhyOutResultList) {
                                try {
                                    // 根据 thirdType 动态选择解析策略
                                    SgPhyStockOutParseStrategy strategy =
                                            outResultStrategy(wmsToPhyOutResult.getThirdType());

                                    ApiResponse<SgPhyOutResultBillSaveDto> sgPhyOutResultBillSaveRequest =
                                            strategy.parseStockOutMessage2SgPhyOutResultBillSaveDto(
                                                    wmsToPhyOutResult.getOutResultStr());
                                    if (!sgPhyOutResultBillSaveRequest.isSuccess()) {
                                        throw new BusinessException(sgPhyOutResultBillSaveRequest.getDesc());
                                    }

                                    // 调用策略中的 processPackages 方法，处理包裹信息
                                    strategy.processPackages(wmsToPhyOutResult.getOutResultStr(), sgPhyOutResultBillSaveRequest.getContent());

                                    String noticeBillNo = sgPhyOutResultBillSaveRequest.getContent().getMain()
                                            .getSgPhyOutNoticesBillNo();
                                    map.put(noticeBillNo, wmsToPhyOutResult);
                                    String warehouseEcode = sgPhyOutResultBillSaveRequest.getContent().getMain()
                                            .getSgWarehouseCode();
                                    String wmsBizCode = sgPhyOutResultBillSaveRequest.getContent().getMain().getWmsBillNo();
                                    if (StringUtils.isEmpty(warehouseEcode) || StringUtils.isEmpty(wmsBizCode)) {
                                        throw new BusinessException("解析错误,实体仓库编码或者wms回传编码为空");
                                    }
                                    //wms编码-判断重复数据
                                    List<SgPhyOutResult> results = sgPhyOutResultService
                                            .selectlistByWmsBillNoAndWarehouse(wmsBizCode, warehouseEcode);
                                    boolean saveFlag = true;
                                    if (CollectionUtils.isNotEmpty(results)) {
                                        if (results.size() > 1) {
                                            log.error("B2C出库WMS回传服务,当前回传已存在出库结果单!noticesBillno:{};", noticeBillNo);
                                            throw new BusinessException("当前回传已存在出库结果单");
                                        }
                                        SgPhyOutResult sgBPhyOutResult = results.get(0);

                                        //审核状态的结果单 直接发送mq 不走自动审核流程
                                        boolean isSecondaryFeedback = false;
                                        // For any existing bill that is not void, the callback is
                                        // checked for a logistics re-send; if it is one, an inner
                                        // log entry is written against the bill.
                                        if (sgBPhyOutResult.getBillStatus() != null && sgBPhyOutResult.getBillStatus() != OutEnum.OutResultStatusEnum.VOID.getCode()) {
                                            //判断是否走物流二次回传mq更新逻辑
                                            isSecondaryFeedback = judgeSecondaryLogisticsFeedback(sgBPhyOutResult, sgPhyOutResultBillSaveRequest, wmsToPhyOutResult.getOutResultStr());
                                            if (isSecondaryFeedback) {
                                                InnerLog.addLog(sgBPhyOutResult.getId(), "更新物流信息", "sg_phy_out_result", null, "主表更新");
                                            }
                                        }
                                        // WAIT bills go straight to audit. CONFIRM bills keep
                                        // saveFlag true, so the DTO reaches saveAndConfirm, which
                                        // re-confirms the stored bill. Audited bills with new
                                        // logistics get an MQ update.
                                        if (sgBPhyOutResult.getBillStatus() != null
                                                && sgBPhyOutResult.getBillStatus() == OutEnum.OutResultStatusEnum.WAIT.getCode()) {
                                            ids.add(sgBPhyOutResult.getId());
                                            SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo =
                                                    new SgPhyOutResultBillSaveVo();
                                            sgPhyOutResultBillSaveVo.setId(sgBPhyOutResult.getId());
                                            sgPhyOutResultBillSaveVo.setBillNo(sgBPhyOutResult.getBillNo());
                                            sgPhyOutResultBillSaveVo
                                                    .setOutNoticesBillNo(sgBPhyOutResult.getSgPhyOutNoticesBillNo());
                                            sgPhyOutResultBillSaveVo
                                                    .setOutNoticesId(sgBPhyOutResult.getSgPhyOutNoticesId());
                                            saveSuccessMap.put(sgBPhyOutResult.getId(), sgPhyOutResultBillSaveVo);
                                            saveFlag = false;
                                        } else if (sgBPhyOutResult.getBillStatus() != null && sgBPhyOutResult.getBillStatus() == OutEnum.OutResultStatusEnum.CONFIRM.getCode()) {
                                            waitConfirmMap.put(wmsBizCode, sgBPhyOutResult);
                                        } else if (sgBPhyOutResult.getBillStatus() != null && sgBPhyOutResult.getBillStatus() == OutEnum.OutResultStatusEnum.AUDIT.getCode() && isSecondaryFeedback) {
                                            saveFlag = false;
                                            //若为审核状态发送mq
                                            LoginUserInfo rootUser = CommonUtils.getRootUser();
                                            // A successful MQ send marks the row successful. On
                                            // failure the row is added to no update list, so it
                                            // stays passing until updateTimeOutData moves it to
                                            // handle-failed on a later run.
                                            ApiResponse<String> response = sgPhyOutResultAuditBiz.updateLogisticsinfoSendMq(sgBPhyOutResult, rootUser);
                                            if (response.isSuccess()){
                                                //已经生成出库结果单 直接将回传状态变为 回传成功
                                                successWmsResultId.add(wmsToPhyOutResult.getId());
                                            }
                                        } else {
                                            // In this branch, an already audited bill with no new
                                            // logistics counts as done and the row becomes
                                            // SUCCESS. A null status or any other status,
                                            // including VOID, throws "already exists".
                                            if (sgBPhyOutResult.getBillStatus() == null
                                                    || sgBPhyOutResult.getBillStatus() != OutEnum.OutResultStatusEnum.AUDIT.getCode()
                                                    || isSecondaryFeedback) {
                                                log.error("B2C出库WMS回传服务,当前回传已存在出库结果单!noticesBillno:{};", noticeBillNo);
                                                throw new BusinessException("当前回传已存在出库结果单");
                                            } else {
                                                saveFlag = false;
                                                //已经生成出库结果单 直接将回传状态变为 回传成功
                                                successWmsResultId.add(wmsToPhyOutResult.getId());
                                            }
                                        }
                                    }
                                    if (saveFlag) {
                                        batchSaveRequest.add(sgPhyOutResultBillSaveRequest.getContent());
                                    }
                                } catch (Exception e) {
                                    //修改中间表状态
                                    SgWmsToPhyOutResult outResult = new SgWmsToPhyOutResult();
                                    // Same handling as in wmsToPhyOutResult: truncated reason,
                                    // failed count set to 5, parse-failed status.
                                    String messageExtra = CommonUtils.getMessageExtra("转换异常:batchno:" + batchno, e);
                                    log.error("转换异常:batchno:" + batchno, e);
                                    String flag = CommonUtils.strSubString(messageExtra, SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                                    outResult.setId(wmsToPhyOutResult.getId());
                                    outResult.setWmsFailedReason(flag);
                                    outResult.setWmsFailedCount(5);
                                    outResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                                    initialService.initialUpdateBaseDaoSystemValue(outResult);
                                    errorList.add(outResult);
                                    continue;
                                }
                            }
                            //信息不合法的
                            if (CollectionUtils.isNotEmpty(errorList)) {
                                sgWmsToPhyOutResultService.updateBatchById(errorList, 500);
                            }
                            errorList.clear();
                            if (CollectionUtils.isNotEmpty(batchSaveRequest)) {
                                List<Long> confirmErr = Lists.newArrayList();
                                try {
                                    batchSaveRequest.forEach(sgPhyOutResultBillSaveDto -> {
                                        try {
                                            // The call goes through the proxy bean. Its own
                                            // try-catch records a failure in err under the notice
                                            // bill number, so one bad DTO does not stop the
                                            // others; the message is truncated only when it is
                                            // written to the row.
                                            sgWmsToPhyOutResultBiz.saveAndConfirm(sgPhyOutResultBillSaveDto,err,ids,confirmErr,saveSuccessMap,waitConfirmMap,map);
                                        } catch (Exception e) {
                                            log.error("新增/自动确认 结果单异常!batchno:" + batchno, e);
                                            err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(),
                                                    CommonUtils.getMessageExtra("新增/自动确认 结果单异常!batchno:" + batchno, e));
                                        }
                                    });
                                } catch (Exception e) {
                                    // Reached only if something outside the inner try fails. Every
                                    // row in map is then set to handle-failed with its failed
                                    // count plus one.
                                    String messageExtra = CommonUtils.getMessageExtra("新增/自动确认 结果单异常!batchno:" + batchno, e);
                                    log.error(messageExtra);
                                    String error = CommonUtils.strSubString(messageExtra,
                                            SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                                    List<SgWmsToPhyOutResult> updateList = Lists.newArrayList();
                                    for (SgWmsToPhyOutResult wmsToPhyOutResult : map.values()) {
                                        SgWmsToPhyOutResult updateResult = new SgWmsToPhyOutResult();
                                        updateList.add(updateResult);
                                        updateResult.setId(wmsToPhyOutResult.getId());
                                        updateResult.setWmsFailedReason(error);
                                        Integer wmsFailedCount = Optional.ofNullable(wmsToPhyOutResult.getWmsFailedCount())
                                                .orElse(0);
                                        updateResult.setWmsFailedCount(wmsFailedCount + 1);
                                        updateResult.setReturnStatus(
                                                SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                                        initialService.initialUpdateBaseDaoSystemValue(updateResult);
                                    }
                                    if (CollectionUtils.isNotEmpty(updateList)) {
                                        sgWmsToPhyOutResultService.updateBatchById(updateList);
                                    }
                                }
                                // Bills whose confirmation failed are left in place on this path;
                                // the list is only emptied.
                                if (CollectionUtils.isNotEmpty(confirmErr)) {
                                    confirmErr.clear();
                                }
                            } else {
                                //中间表参数转换异常!
                                log.error("中间表参数转换异常!batchno:{};", batchno);
                            }

                            // Rows named in err become handle-failed with their failed count plus
                            // one and the message cut with strSubString.
                            if (MapUtils.isNotEmpty(err)) {
                                Iterator<String> iterator = err.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String billno = iterator.next();
                                    String errMsg = err.get(billno);
                                    SgWmsToPhyOutResult wmsToPhyOutResult = map.get(billno);
                                    SgWmsToPhyOutResult update = new SgWmsToPhyOutResult();
                                    update.setReturnStatus(
                                            SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                                    update.setId(wmsToPhyOutResult.getId());
                                    Integer wmsFailedCount = Optional.ofNullable(wmsToPhyOutResult.getWmsFailedCount())
                                            .orElse(0);
                                    wmsFailedCount = wmsFailedCount + 1;
                                    update.setWmsFailedCount(wmsFailedCount);
                                    update.setWmsFailedReason(CommonUtils.strSubString(errMsg,
                                            SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE));
                                    initialService.initialUpdateBaseDaoSystemValue(update);
                                    errorList.add(update);
                                }

                                if (CollectionUtils.isNotEmpty(errorList)) {
                                    sgWmsToPhyOutResultService.updateBatchById(errorList, 500);
                                }
                                errorList.clear();
                            }
                            if (CollectionUtils.isNotEmpty(ids)) {
                                //process audit and confirm logic
                                List<Long> auditErr = Lists.newArrayList();
                                HashMap<String, String> auditErrMsg = Maps.newHashMap();
                                List<Long> auditSuccess = Lists.newArrayList();
                                try {
                                    for (Long id : ids) {
                                        // toExamine is called through the proxy and appends to
                                        // auditSuccess, auditErr and auditErrMsg.
                                        sgWmsToPhyOutResultBiz.toExamine(id, auditSuccess, auditErr, auditErrMsg);
                                    }
                                } catch (Exception e) {
                                    // An exception while auditing sets every row in map to
                                    // handle-failed and not auto-audited, with both counters
                                    // raised by one; no bills are deleted on this path.
                                    String messageExtra = CommonUtils.getMessageExtra("批量审核结果单异常!batchno:" + batchno, e);
                                    log.error(messageExtra);
                                    String error = CommonUtils.strSubString(messageExtra,
                                            SgConstants.SG_COMMON_ITEM_INSERT_PAGE_SIZE);
                                    List<SgWmsToPhyOutResult> updateList = Lists.newArrayList();
                                    for (SgWmsToPhyOutResult wmsToPhyOutResult : map.values()) {
                                        SgWmsToPhyOutResult updateResult = new SgWmsToPhyOutResult();
                                        updateList.add(updateResult);
                                        updateResult.setId(wmsToPhyOutResult.getId());
                                        updateResult.setIsAutoAudit("N");
                                        updateResult.setWmsFailedReason(error);
                                        Integer wmsFailedCount = Optional.ofNullable(wmsToPhyOutResult.getWmsFailedCount())
                                                .orElse(0);
                                        updateResult.setWmsFailedCount(wmsFailedCount + 1);
                                        updateResult.setAutoAuditFailedReason(error);
                                        Integer autoAuditCnt = Optional.ofNullable(wmsToPhyOutResult.getAutoAuditCnt())
                                                .orElse(0);
                                        updateResult.setAutoAuditCnt(autoAuditCnt + 1);
                                        updateResult.setReturnStatus(
                                                SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                                        initialService.initialUpdateBaseDaoSystemValue(updateResult);
                                    }
                                    if (CollectionUtils.isNotEmpty(updateList)) {
                                        sgWmsToPhyOutResultService.updateBatchById(updateList);
                                    }
                                }
                                // Successful audits mark their rows SUCCESS with the result id and
                                // bill number, resolved through saveSuccessMap and then map.
                                if (CollectionUtils.isNotEmpty(auditSuccess)) {
                                    List<String> auditNoticesNo = Lists.newArrayList();
                                    List<SgWmsToPhyOutResult> phyOutResultList = Lists.newArrayList();
                                    for (Long success : auditSuccess) {
                                        String noticeNo = saveSuccessMap.get(success).getOutNoticesBillNo();
                                        auditNoticesNo.add(noticeNo);
                                        SgWmsToPhyOutResult update = new SgWmsToPhyOutResult();
                                        phyOutResultList.add(update);
                                        update.setId(map.get(noticeNo).getId());
                                        update.setIsAutoAudit("Y");
                                        update.setWmsFailedReason("");
                                        update.setWmsFailedCount(0);
                                        update.setReturnStatus(
                                                SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue());
                                        update.setResultId(success);
                                        update.setResultCode(saveSuccessMap.get(success).getBillNo());
                                        update.setNoticesBillNo(noticeNo);
                                        initialService.initialUpdateBaseDaoSystemValue(update);
                                    }

                                    if (CollectionUtils.isNotEmpty(phyOutResultList)) {
                                        sgWmsToPhyOutResultService.updateBatchById(phyOutResultList);
                                    }
                                }
                                if (CollectionUtils.isNotEmpty(auditErr)) {
                                    // Failed audits update their rows with the audit message and
                                    // both counters plus one; the failed bills themselves are
                                    // kept.
                                    for (Long fail : auditErr) {
                                        String noticesBillno = saveSuccessMap.get(fail).getOutNoticesBillNo();
                                        SgWmsToPhyOutResult wmsToPhyOutResult = map.get(noticesBillno);
                                        SgWmsToPhyOutResult update = new SgWmsToPhyOutResult();
                                        String error = auditErrMsg.get(fail.toString()) == null
                                                ? "审核失败"
                                                : auditErrMsg.get(fail.toString());
                                        update.setIsAutoAudit("N");
                                        update.setId(wmsToPhyOutResult.getId());
                                        update.setReturnStatus(
                                                SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                                        Integer autoAuditCnt = Optional.ofNullable(wmsToPhyOutResult.getAutoAuditCnt())
                                                .orElse(0);
                                        update.setAutoAuditCnt(autoAuditCnt + 1);
                                        update.setAutoAuditFailedReason(error);
                                        Integer wmsFailedCount = Optional.ofNullable(wmsToPhyOutResult.getWmsFailedCount())
                                                .orElse(0);
                                        update.setWmsFailedCount(wmsFailedCount + 1);
                                        update.setWmsFailedReason(error);
                                        initialService.initialUpdateBaseDaoSystemValue(update);
                                        errorList.add(update);
                                    }

                                    if (CollectionUtils.isNotEmpty(errorList)) {
                                        sgWmsToPhyOutResultService.updateBatchById(errorList, 500);
                                    }
                                }
                            }
                            //更新 已有结果单的回传记录 状态
                            if (CollUtil.isNotEmpty(successWmsResultId)) {
                                List<SgWmsToPhyOutResult> updateList = new ArrayList<>();
                                for (Long wmsResultId : successWmsResultId) {
                                    SgWmsToPhyOutResult update = new SgWmsToPhyOutResult();
                                    updateList.add(update);
                                    update.setId(wmsResultId);
                                    update.setReturnStatus(
                                            SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue());
                                    update.setWmsFailedReason("");
                                    initialService.initialUpdateBaseDaoSystemValue(update);
                                }
                                sgWmsToPhyOutResultService.updateBatchById(updateList);
                            }
                        }
                }
            }
        } catch (Exception e) {
            // Any exception not handled per row ends the whole run with a failed response; rows
            // already marked passing but not yet processed stay passing until the timeout handling
            // picks them up.
            log.error("{} error: " ,this.getClass().getName(), e);
            return ApiResponse.failed(e.getMessage());
        } finally {
            // Runs for every exit from the try, including the early failed return after the status
            // switch.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success("success");
    }

    /**
     * 判断是否为物流二次回传
     *
     * @param sgBPhyOutResult
     * @param sgPhyOutResultBillSaveRequest
     * @param outResultStr
     */
    private boolean judgeSecondaryLogisticsFeedback(SgPhyOutResult sgBPhyOutResult,
                                                    ApiResponse<SgPhyOutResultBillSaveDto> sgPhyOutResultBillSaveRequest, String outResultStr) {
        //判断是否为物流二次回传
        try {
            // A blank payload is never treated as a logistics re-callback.
            if (StringUtils.isBlank(outResultStr)) {
                return false;
            }
            // 定义 jsonObj，用于存储解析后的 JSONObject
            JSONObject jsonObj = JSONObject.parseObject(outResultStr);
            // A payload without a request object throws here, and the catch below turns that into
            // false.
            JSONObject request = jsonObj.getJSONObject("request");
            JSONObject deliveryOrderObject = request.getJSONObject("deliveryOrder");
            // Reads the optional flag from deliveryOrder.extendProps.logistics_flag.
            Object logisticsFlag = JSONPath.eval(deliveryOrderObject, "$.extendProps.logistics_flag");
            String logisticsCode = sgPhyOutResultBillSaveRequest.getContent().getMain().getLogisticsCode();
            // Without a flag, an unchanged logistic number, compared trimmed and ignoring case ("
            // SF1 " equals "sf1"), means no re-callback. A different number is treated as flag
            // "2".
            if (Objects.isNull(logisticsFlag)) {
                if (StringUtils.equalsIgnoreCase(StringUtils.trim(sgBPhyOutResult.getLogisticNumber()),
                        StringUtils.trim(logisticsCode))) {
                    return false;
                }
                logisticsFlag = LOGISTICS_SECONDARY_FEEDBACK;
            }
            BigDecimal postCost = sgPhyOutResultBillSaveRequest.getContent().getMain().getPostCost();
            // The logistic number comes from the first delivery entry; an empty delivery list
            // throws and ends in false.
            SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = sgPhyOutResultBillSaveRequest.getContent().getOutDeliveryList().get(0);

            //封装物流信息
            JSONObject content = new JSONObject();
            content.put("logistics_code", logisticsCode);
            content.put("logistics_no", sgPhyOutDeliverySaveDto.getLogisticNumber());
            content.put("logistics_flag", logisticsFlag);
            content.put("post_cost", postCost);
            // The final decision comes from judgeLogisticsInfo, which gets the logistics code,
            // number, flag and post cost under the keys built above.
            return sgPhyOutResultAuditBiz.judgeLogisticsInfo(sgBPhyOutResult, content, false);
        } catch (Exception e) {
            log.error("判断物流二次回传并更新失败，原因=", e);
        }
        return false;
    }

    /**
     * 超时单据-更新为失败
     *
     * @param batchno
     */
    private void updateTimeOutData(String batchno, int outType) {
        //超时中间表数据更新为失败
        List<SgWmsToPhyOutResult> wmsToPhyOutResults = sgWmsToPhyOutResultService.selectTimeOutListByWms(passingTimeOutMinutes, queryCnt, outType);
        // Loads at most queryCnt rows for this outType that are older than passingTimeOutMinutes;
        // the reason written says they stayed in the passing status too long.
        if (CollectionUtils.isNotEmpty(wmsToPhyOutResults)) {
            List<SgWmsToPhyOutResult> errorList = Lists.newArrayList();
            for (SgWmsToPhyOutResult obj : wmsToPhyOutResults) {
                // A null failed count counts as 0, so the first timeout stores 1.
                Integer wmsFailedCount = (obj.getWmsFailedCount() == null) ? 0 : obj.getWmsFailedCount();
                wmsFailedCount++;
                SgWmsToPhyOutResult outResult = new SgWmsToPhyOutResult();
                outResult.setId(obj.getId());
                outResult.setWmsFailedReason("中间表处于回传中状态时间过长，超时 batchno:" + batchno);
                outResult.setWmsFailedCount(wmsFailedCount);
                // handle-failed is one of the statuses the processing query loads, so these rows
                // are picked up again by the same or a later run.
                outResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                initialService.initialUpdateBaseDaoSystemValue(outResult);
                errorList.add(outResult);
            }
            if (CollectionUtils.isNotEmpty(errorList)) {
                sgWmsToPhyOutResultService.updateBatchById(errorList, 500);
            }
        }
    }

    /**
     * Public so that wmsToPhyOutResultNew can call it through the Spring proxy. Results go into
     * the caller's collections: ids and saveSuccessMap for audit, confirmErr and err for failures.
     */
    public void saveAndConfirm(SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto,
                               HashMap<String, String> err, List<Long> ids, List<Long> confirmErr,
                               HashMap<Long, SgPhyOutResultBillSaveVo> saveSuccessMap,HashMap<String, SgPhyOutResult> waitConfirmMap,
                               HashMap<String, SgWmsToPhyOutResult> map) throws Exception {

        String wmsBillNo = sgPhyOutResultBillSaveDto.getMain().getWmsBillNo();

        // A hit means the parse step found a bill for this WMS code that is already in CONFIRM
        // status.
        SgPhyOutResult sgPhyOutResult = waitConfirmMap.get(wmsBillNo);

        if (sgPhyOutResult != null && ObjectUtils.isNotEmpty(sgPhyOutResult.getId())){
            // The stored bill is confirmed again instead of saving a new one; on success it joins
            // the audit list with a VO rebuilt from the stored bill.
            ApiResponse confirmRsp = this.confirmOutResult(sgPhyOutResult.getId());
            if (confirmRsp.isSuccess()) {
                ids.add(sgPhyOutResult.getId());

                SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo =
                        new SgPhyOutResultBillSaveVo();
                sgPhyOutResultBillSaveVo.setId(sgPhyOutResult.getId());
                sgPhyOutResultBillSaveVo.setBillNo(sgPhyOutResult.getBillNo());
                sgPhyOutResultBillSaveVo
                        .setOutNoticesBillNo(sgPhyOutResult.getSgPhyOutNoticesBillNo());
                sgPhyOutResultBillSaveVo
                        .setOutNoticesId(sgPhyOutResult.getSgPhyOutNoticesId());
                saveSuccessMap.put(sgPhyOutResult.getId(), sgPhyOutResultBillSaveVo);
            } else {
                //重复出库且包含配置sku时，作废结果单并直接标记完成
                SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo =
                        new SgPhyOutResultBillSaveVo();
                sgPhyOutResultBillSaveVo.setId(sgPhyOutResult.getId());
                sgPhyOutResultBillSaveVo.setBillNo(sgPhyOutResult.getBillNo());
                // When confirmation fails, checkDuplicateOut may void the bill and close the
                // middle row itself; otherwise the failure goes to confirmErr and err.
                if (this.checkDuplicateOut(sgPhyOutResultBillSaveDto, map, sgPhyOutResultBillSaveVo, confirmRsp)){
                    log.info("SgWmsToPhyOutResultBiz.saveAndConfirm.checkDuplicateOut.noticesBillNo:{}", sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo());
                }else {
                    confirmErr.add(sgPhyOutResultBillSaveVo.getId());
                    err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(),
                            confirmRsp.getDesc());
                }
            }
        }else {
            // No CONFIRM bill to reuse, so a new bill is saved from the DTO.
            ApiResponse<SgPhyOutResultBillSaveVo> sgPhyOutResultBillSaveVoApiResponse = sgPhyOutResultSaveBiz
                    .saveOutResult(sgPhyOutResultBillSaveDto);
            if (log.isInfoEnabled()) {
                log.info("{}, wmsToStockOutResult, 保存结果：{}, 入参：{}", sgPhyOutResultBillSaveDto.getMain().getBillNo(), sgPhyOutResultBillSaveVoApiResponse.toJsonObject(), JSON.toJSON(sgPhyOutResultBillSaveDto));
            }
            SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo =
                    sgPhyOutResultBillSaveVoApiResponse.getContent();
            // The same success test as in the pooled path: a successful response with a non-empty
            // id.
            if (sgPhyOutResultBillSaveVoApiResponse.isSuccess() && ObjectUtils.isNotEmpty(sgPhyOutResultBillSaveVo.getId())) {
                ApiResponse confirmRsp = confirmOutResult(sgPhyOutResultBillSaveVo.getId());
                if (confirmRsp.isSuccess()) {
                    ids.add(sgPhyOutResultBillSaveVo.getId());
                    saveSuccessMap.put(sgPhyOutResultBillSaveVo.getId(), sgPhyOutResultBillSaveVo);
                } else {
                    // 确认失败时，按配置sku判定是否作废
                    if (checkDuplicateOut(sgPhyOutResultBillSaveDto,map,sgPhyOutResultBillSaveVo,confirmRsp)){
                        log.info("SgWmsToPhyOutResultBiz.saveAndConfirm.checkDuplicateOut.noticesBillNo:{}", sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo());
                    }else {
                        confirmErr.add(sgPhyOutResultBillSaveVo.getId());
                        err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(),
                                confirmRsp.getDesc());
                    }
                }
                // After a successful save, and whatever the confirm result, a WMS logistics flag
                // of 1 triggers the MQ message built for the new bill. A null main or flag counts
                // as 0.
                Integer wmsLogisticsFlag = Optional.ofNullable(sgPhyOutResultBillSaveDto.getMain()).map(SgPhyOutResultSaveDto::getWmsLogisticsFlag).orElse(0);
                if (Objects.equals(wmsLogisticsFlag, 1)) {
                    LoginUserInfo loginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
                    OutResultMqBackBillVo outResultMqBackBillVo = sgPhyOutResultAuditBiz.buildMqBackInfo(sgPhyOutResultBillSaveVo.getId(), null, loginUserInfo);
                    sgPhyOutResultAuditBiz.sendMq(outResultMqBackBillVo, loginUserInfo);
                }
            } else {
                // A failed save only records a message under the notice bill number; the caller
                // then sets the row to handle-failed.
                err.put(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo(),
                        "通知单" + sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo()
                                + ",新增出库结果单异常!" + sgPhyOutResultBillSaveVoApiResponse.getDesc());
            }
        }
    }

    /**
     * 重复出库时，若明细包含配置的sku，则作废结果单并直接将回传记录标记为成功
     * @param sgPhyOutResultBillSaveDto
     * @param map
     * @param sgPhyOutResultBillSaveVo
     * @param confirmRsp
     * @return
     */
    private Boolean checkDuplicateOut(SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto, HashMap<String, SgWmsToPhyOutResult> map, SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo, ApiResponse confirmRsp) {
        // Only a confirm failure with the NOTICES_DUPLICATE_OUT code is considered; any other
        // code, or a null config, returns false.
        if (SgErrorCodeEnum.NOTICES_DUPLICATE_OUT.getCode().equals(confirmRsp.getCode())){
            String config = mdmAdapter.selectMdmSystemConfig("POSTER_SKU_CODE");
            if (config != null){
                List<SgPhyOutResultItemSaveDto> itemList = sgPhyOutResultBillSaveDto.getItemList();
                for (SgPhyOutResultItemSaveDto item:itemList){
                    // The config is split on commas and each item's psSpec1Code must match an
                    // entry exactly. With config "P01,P02", an item with "P02" matches, but " P02"
                    // does not.
                    if (Arrays.asList(config.split(",")).contains(item.getPsSpec1Code())){
                        SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
                        sgBasicDeleteDto.setId(sgPhyOutResultBillSaveVo.getId());
                        // On the first matching item the bill is voided and the middle row is
                        // written as SUCCESS at once with its own updateById, outside the batched
                        // updates; the method then returns true.
                        sgPhyOutResultVoidBiz.voidOutResult(sgBasicDeleteDto);

                        SgWmsToPhyOutResult update = new SgWmsToPhyOutResult();
                        // The middle row is found through the notice bill number in the DTO, the
                        // same key that the parse loop used for map.
                        update.setId(map.get(sgPhyOutResultBillSaveDto.getMain().getSgPhyOutNoticesBillNo()).getId());
                        update.setWmsFailedReason("单据重复回传且包含配置sku，直接标记完成");
                        update.setWmsFailedCount(0);
                        update.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue());
                        update.setResultId(sgPhyOutResultBillSaveVo.getId());
                        update.setResultCode(sgPhyOutResultBillSaveVo.getBillNo());
                        initialService.initialUpdateBaseDaoSystemValue(update);
                        sgWmsToPhyOutResultService.updateById(update);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Public so it can be called through the proxy. It audits one bill as the WMS user with the
     * automatic-submit node and the WMS-return flag set, then sorts the id into auditSuccess or
     * into auditErr with its message.
     */
    public void toExamine(Long id, List<Long> auditSuccess, List<Long> auditErr, HashMap<String, String> auditErrMsg) {
        SgPhyOutResultBillAuditDto sgPhyOutResultBillAuditDto =
                new SgPhyOutResultBillAuditDto();
        sgPhyOutResultBillAuditDto.setId(id);
        sgPhyOutResultBillAuditDto.setUserInfo(CommonUtils.getWmsUser());
        sgPhyOutResultBillAuditDto
                .setServiceNode(ServiceNodeEnum.OUT_RESULT_AUTO_SUBMIT.getCode());
        sgPhyOutResultBillAuditDto.setIsWmsReturn(true);
        ApiResponse audit = sgPhyOutResultAuditBiz.auditOutResult(sgPhyOutResultBillAuditDto);
        if (log.isInfoEnabled()) {
            log.info("{}, wmsToStockOutResult, 审核结果：{}, 入参：{}", id, audit.toJsonObject(), JSON.toJSON(sgPhyOutResultBillAuditDto));
        }
        if (audit.isSuccess()) {
            auditSuccess.add(id);
        } else {
            auditErr.add(id);
            auditErrMsg.put(id.toString(), "审核失败:" + audit.getDesc());
        }
    }

    /**
     * Wraps the single id in an ids list because the confirm service takes a SgBasicDeleteDto.
     */
    private ApiResponse confirmOutResult(Long id) {
        SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
        List<Long> confirmIds = Lists.newArrayList();
        confirmIds.add(id);
        sgBasicDeleteDto.setIds(confirmIds);
        ApiResponse confirmRsp = sgPhyOutResultConfirmBiz.confirmOutResult(sgBasicDeleteDto);
        if (log.isInfoEnabled()) {
            log.info("{}, wmsToStockOutResult, 自动确认：{}, 入参：{}", this.getClass().getSimpleName(), JSON.toJSON(confirmRsp), id);
        }
        return confirmRsp;
    }


    /**
     * 菜鸟专用-WMS回传出库通知单，落库中间表
     */
    public WmsResultVo caiNiaoExec(Object resultObj, String thirdType) {
        // The response starts as success and is overwritten on any failure; this method has no
        // @Transactional.
        WmsResultVo wmsResultVo = new WmsResultVo();
        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getStatus());
        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getValue());
        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getMsg());

        // resultObj is serialized and re-parsed, so it may be a bean or a map; the codes are read
        // from the top-level keys lgOrderCode and orderCode.
        JSONObject result = JSONObject.parseObject(JSON.toJSONString(resultObj));
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();

        // The notice bill number is appended below, as in wdtExec.
        String lockKey = "sg:b2c:out:";
        //此时针对订单应该加锁（支持并发锁），
        try {
            //wms返回的编码
            String wmsBizCode = result.getString("lgOrderCode");
            //出库单编码
            String noticesBillNo = result.getString("orderCode");
            if (log.isInfoEnabled()) {
                log.info("WMSCaiNiaoBackDeliveryOrderConsumerNew callBack resolver over:{}", noticesBillNo);
            }

            //此处一定要制定全局锁
            lockKey += noticesBillNo;
            //抢锁
            Boolean ifAbsent = redisMasterTemplate.opsForValue().setIfAbsent(lockKey, "OK", 30, TimeUnit.SECONDS);
            List<SgWmsToPhyOutResult> wmsToPhyOutResults = sgWmsToPhyOutResultService.selectByWmsBillNo(wmsBizCode, thirdType);
            // The existing-row branch runs when rows exist or the key could not be set (false, or
            // null from Redis). With no row and no key, the result is a failure: a second callback
            // within 30 seconds of a first insert is refused.
            if (CollectionUtils.isNotEmpty(wmsToPhyOutResults) || ifAbsent == null || !ifAbsent) {
                if (CollectionUtils.isEmpty(wmsToPhyOutResults)) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(noticesBillNo + "WMS回传记录中间表失败!");
                    return wmsResultVo;
                }
                Long wmsBackCount = Optional.ofNullable(wmsToPhyOutResults.get(0).getWmsBackCount()).orElse(1L);
                wmsBackCount = wmsBackCount + 1;
                SgWmsToPhyOutResult wmsToPhyOutResult = new SgWmsToPhyOutResult();
                // Only the back count is set on the update object, so the stored payload, status
                // and failed count stay unchanged.
                wmsToPhyOutResult.setWmsBackCount(wmsBackCount);
                initialService.initialUpdateBaseDaoSystemValue(wmsToPhyOutResult);
                //已存在时，次数加1,并更新中间表数据-当前回传数据更新
                int update = sgWmsToPhyOutResultService.updateByBillNo(wmsToPhyOutResult, noticesBillNo);
                if (update < 1) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(noticesBillNo + "WMS回传记录中间表失败!");
                }
            } else {
                // The key carries a 30-second expiry. The key is not deleted on
                // success, so it keeps a second insert for the same notice bill out for that
                // window.
                SgWmsToPhyOutResult wmsToPhyOutResult = new SgWmsToPhyOutResult();
                // The payload is stored as the JSON string produced from resultObj, the same form
                // that was parsed above.
                wmsToPhyOutResult.setId(idSequenceGenerator.generateId(SgWmsToPhyOutResult.class));
                wmsToPhyOutResult.setReturnStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue());
                wmsToPhyOutResult.setOutType(SgWmsEnum.OutTypeEnum.OUT_TYPE_ELECTRICITY.getValue());
                wmsToPhyOutResult.setOutResultStr(JSON.toJSONString(resultObj));
                wmsToPhyOutResult.setNoticesBillNo(noticesBillNo);
                wmsToPhyOutResult.setWmsBillCode(wmsBizCode);
                wmsToPhyOutResult.setWmsBackCount(1L);
                wmsToPhyOutResult.setWmsFailedCount(0);
                wmsToPhyOutResult.setThirdType(thirdType);
                wmsToPhyOutResult.setIsDelete(SgConstants.IS_DELETE_NO);
                initialService.initialInsertBaseDaoSystemValue(wmsToPhyOutResult);
                boolean insert = sgWmsToPhyOutResultService.save(wmsToPhyOutResult);
                if (log.isInfoEnabled()) {
                    log.info("out notice callback save result to mid table:{},last result：{}", noticesBillNo, insert);
                }
                if (!insert) {
                    wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                    wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                    wmsResultVo.setMessage(noticesBillNo + "WMS回传记录中间表失败!");
                }
            }
        } catch (Exception e) {
            // Deleting the key on an exception lets a retry for the same notice bill insert at
            // once instead of waiting out the 30 seconds.
            redisMasterTemplate.delete(lockKey);
            log.error("出库通知单回传异常!", e);
            wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
            wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
            wmsResultVo.setMessage("出库通知单回传异常!");
        }
        return wmsResultVo;
    }
}
