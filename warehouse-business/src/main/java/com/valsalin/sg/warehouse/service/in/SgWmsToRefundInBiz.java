/*
 * Records inbound refund callbacks from warehouse systems and later turns them into saved and
 * audited inbound result bills. exec (a JSON string holding request.returnOrder) and caiNiaoExec
 * (an object holding logistics_interface) each store the raw message as a task row in status WAIT,
 * or PARSE_FAILED if reading it failed. A scheduled call to wmsToRefundIn then takes a Redis lock,
 * moves rows stuck in PASSING to HANDLE_FAILED, and claims up to queryCnt waiting or failed rows
 * by setting them to PASSING. After releasing the lock it parses each row and saves its result
 * bill. billStatus and failedCount on the task table are the state shared between receiving and
 * processing.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.api.model.vo.ResultMqBackVo;
import com.valsalin.sg.warehouse.api.model.vo.wms.WmsResultVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgWmsToRefundInTask;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgWmsToRefundInTaskService;
import com.valsalin.sg.warehouse.service.common.enums.SgWmsEnum;
import com.valsalin.sg.warehouse.service.in.parse.SgRefundInParseStrategy;
import com.valsalin.sg.warehouse.service.in.parse.SgRefundInParseStrategySelector;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * wms回传退货入库任务
 */
@Slf4j
@Service
public class SgWmsToRefundInBiz {


    /**
     * Beans supplied by Spring; the *Biz and *Service beans do the persistence, notice completion,
     * auditing and messaging this class coordinates.
     */
    @Resource
    IdSequenceGenerator idSequenceGenerator;
    @Resource
    BaseDaoInitialService initialService;
    @Resource
    private SgRefundInParseStrategySelector sgRefundInParseStrategySelector;
    /**
     * Saves and audits the inbound result bill built from a parsed message; the processing job
     * depends on its ApiResponse success flag.
     */
    @Resource
    SgWmsToStockInResultBiz sgWmsToStockInResultBiz;
    @Resource
    SgWmsToRefundInTaskService sgWmsToRefundInTaskService;
    @Resource
    SgBPhyInResultService sgBPhyInResultService;
    @Resource
    SgBPhyInNoticesService phyInNoticesService;
    @Resource
    private SgBPhyInResultAuditBiz inResultAuditBiz;
    @Resource
    private SgBPhyInNoticesCompleteBiz inNoticesCompleteBiz;


    /**
     * Default 200; used as the row limit for both the claim query and the timeout query, and as
     * the batch size when marking rows PASSING.
     */
    @Value("${sg.bill.wms_to_refund_in_max_query_limit:200}")
    private Integer queryCnt;
    /**
     * Default 60; a row that has stayed PASSING longer than this many minutes is treated as
     * abandoned by updateTimeOutData.
     */
    @Value("${sg.sync.channel.passing.timeout.minutes:60}")
    private Integer passingTimeOutMinutes;

    /**
     * 接收wms退货入库回传，写入回传记录中间表
     */
    @Transactional(rollbackFor = Exception.class)
    public WmsResultVo exec(Object request, String customerId, String thirdType) {
        // The reply starts as success and is switched to failure only when updating the callback
        // count or inserting the task row fails.
        WmsResultVo wmsResultVo = new WmsResultVo();
        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getStatus());
        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getValue());
        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getMsg());
        // Empty defaults are what gets stored if parsing throws before these values are read.
        String returnOrderCode = "";
        String wmsBillNo = "";
        String orderType = "";
        String returnOrderId = "";
        JSONObject request_ = null;
        JSONObject returnOrder = null;
        // WAIT means the job will pick the row up; the catch below downgrades it to PARSE_FAILED,
        // yet the raw message is still saved.
        int status = SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue();
        try {
            JSONObject object = JSONObject.parseObject(request.toString());
            //获取request
            request_ = object.getJSONObject("request");
            //获取returnOrder
            returnOrder = request_.getJSONObject("returnOrder");
            //获取退货退款单编码
            returnOrderCode = returnOrder.getString("returnOrderCode");
            // returnOrderId is stored as wmsBillNo, the key used to spot repeat callbacks for the
            // same return.
            wmsBillNo = returnOrder.getString("returnOrderId");

            // When an inbound notice exists for the source code, the first notice's own bill
            // number is stored as the return bill number instead.
            List<SgBPhyInNotices> phyInNoticeList = phyInNoticesService.selectBySourceBillNo(returnOrderCode);
            if (CollectionUtils.isNotEmpty(phyInNoticeList)){
                returnOrderCode = phyInNoticeList.get(0).getBillNo();
            }

            //获取退货类型
            orderType = returnOrder.getString("orderType");
            //已存在该wmsBillNo时更新回传次数
            if (StringUtils.isNotBlank(wmsBillNo)) {
                // A repeat callback raises the count on the rows already stored under this
                // wmsBillNo, and a new row is still inserted below with count 1.
                List<SgWmsToRefundInTask> wmsToRefundInTasks = sgWmsToRefundInTaskService.selectListByWmsBillNo(wmsBillNo);
                if (CollectionUtils.isNotEmpty(wmsToRefundInTasks)) {
                    //更新wms回传次数
                    Integer wmsBackCount = Optional.ofNullable(wmsToRefundInTasks.get(0).getWmsBackCount()).orElse(1);
                    wmsBackCount = wmsBackCount + 1;
                    SgWmsToRefundInTask wmsToRefundInTask = new SgWmsToRefundInTask();
                    wmsToRefundInTask.setWmsBackCount(wmsBackCount);
                    initialService.initialInsertBaseDaoSystemValue(wmsToRefundInTask);
                    int update = sgWmsToRefundInTaskService.updateByWmsBillNo(wmsToRefundInTask, wmsBillNo);
                    // Returning here skips the insert, so the callback is answered as a failure
                    // and nothing new is recorded.
                    if (update < 1) {
                        //更新wms回传次数出错
                        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                        return wmsResultVo;
                    }
                }
            }
        } catch (Exception e) {
            status = SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue();
        }
        //新增回传记录
        SgWmsToRefundInTask sgWmsToRefundInTask = new SgWmsToRefundInTask();
        // Each callback gets a fresh id, so repeats make separate rows rather than overwriting
        // one.
        sgWmsToRefundInTask.setId(idSequenceGenerator.generateId(SgWmsToRefundInTask.class));
        sgWmsToRefundInTask.setBillStatus(status);
        // The stored text is exactly what was parsed above, so the job can parse it again later.
        sgWmsToRefundInTask.setMsg(request.toString());
        sgWmsToRefundInTask.setWmsBillNo(wmsBillNo);
        sgWmsToRefundInTask.setReturnBillNo(returnOrderCode);
        sgWmsToRefundInTask.setOrderType(orderType);
        sgWmsToRefundInTask.setFailedCount(0);
        sgWmsToRefundInTask.setWmsBackCount(1);
        // The job passes this third type (the calling WMS: 1 WDT, 4 TTX) to the strategy selector to
        // choose how the stored message is parsed.
        sgWmsToRefundInTask.setThirdType(thirdType);
        sgWmsToRefundInTask.setIsDelete(SgConstants.IS_DELETE_NO);
        initialService.initialInsertBaseDaoSystemValue(sgWmsToRefundInTask);
        Boolean insert = sgWmsToRefundInTaskService.save(sgWmsToRefundInTask);
        if (!insert) {
            //插入回传记录出错
            wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
            wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
            wmsResultVo.setMessage("wmsBillNo:" + wmsBillNo + "插入WMS回传记录中间表失败!");
            return wmsResultVo;
        }
        return wmsResultVo;
    }


    /**
     * 退货入库执行任务
     */
    public ApiResponse<String> wmsToRefundIn() {
        if (log.isDebugEnabled()) {
            log.debug("SgWmsToRefundInBiz.wmsToRefundIn.start");
        }
        // The fixed key lets only one caller at a time reset timeouts and claim rows.
        String lockKey = "sg:b2c:in:wmsToRefundIn";
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            // 回传中超时的任务更新为处理失败
            updateTimeOutData();
            // PASSING is left out of this set, so rows another run has claimed are never claimed
            // twice.
            List<Integer> status = Lists.newArrayList(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue(),
                    SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue(),
                    SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
            String statusStr = StringUtils.join(status, ",");
            List<SgWmsToRefundInTask> sgWmsToRefundInTasks = sgWmsToRefundInTaskService.selectListByWms(statusStr, queryCnt);
            // 1.将拿到的任务列表更新为回传中
            if (CollectionUtils.isNotEmpty(sgWmsToRefundInTasks)) {
                List<SgWmsToRefundInTask> updateList = Lists.newArrayList();
                for (SgWmsToRefundInTask sgWmsToRefundInTask : sgWmsToRefundInTasks) {
                    SgWmsToRefundInTask updateResult = new SgWmsToRefundInTask();
                    updateResult.setBillStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PASSING.getValue());
                    updateResult.setId(sgWmsToRefundInTask.getId());
                    initialService.initialUpdateBaseDaoSystemValue(updateResult);
                    updateList.add(updateResult);
                }
                // If marking fails, the method returns before any row is processed; the finally
                // block still releases the lock.
                Boolean b = sgWmsToRefundInTaskService.updateBatchById(updateList, queryCnt);
                if (!b) {
                    return ApiResponse.failed("退货入库更新传回传中失败!");
                }
            }
            // The lock is released once the rows are PASSING, so parsing and saving can run while
            // another caller claims different rows.
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
            // 2.回传入库数据
            List<SgWmsToRefundInTask> updateList = Lists.newArrayList();
            for (SgWmsToRefundInTask wmsToRefundInTask : sgWmsToRefundInTasks) {
                // A null failed count is treated as 0.
                Integer wmsFailedCount = Optional.ofNullable(wmsToRefundInTask.getFailedCount()).orElse(0);
                SgWmsToRefundInTask sgWmsToRefundInTask = new SgWmsToRefundInTask();
                // The update object is added before its fields are set; because the list keeps the
                // same reference, the later setters and every continue still reach the batch
                // write.
                updateList.add(sgWmsToRefundInTask);
                sgWmsToRefundInTask.setId(wmsToRefundInTask.getId());
                initialService.initialUpdateBaseDaoSystemValue(sgWmsToRefundInTask);
                // 2.1.1.解析结果单
                SgBPhyInResultBillSaveDto inResultSaveRequest;
                // Declared outside the try so the save step below can use them; the catch always
                // continues, so they are assigned whenever they are read.
                String wmsBizCode, warehouseEcode, noticesBillNo;
                try {
                    String inResultStr = wmsToRefundInTask.getMsg();
                    // The third type stored at receipt chooses the parser.
                    SgRefundInParseStrategy sgRefundInParseStrategy = sgRefundInParseStrategySelector.selectStrategy(wmsToRefundInTask.getThirdType());
                    ApiResponse<SgBPhyInResultBillSaveDto> resultRequestApiResponse = sgRefundInParseStrategy.parseRefundInMessage2SgPhyInResultBillSaveRequest(inResultStr);
                    //2.1.1.1退货入库明细为空，直接退货入库完成
                    if (!resultRequestApiResponse.isSuccess()) {
                        // Code 999 means the message has no detail lines; the response content
                        // still carries the header with the notice id, so the notice is completed
                        // and a message is sent without creating any result bill.
                        if (StringUtils.equalsIgnoreCase(resultRequestApiResponse.getCode(), "999")) {
                            //退货明细为空时直接更新推送信息
                            SgBPhyInResultBillSaveDto sgBPhyInResultSaveRequest = resultRequestApiResponse.getContent();
                            //直接关闭入库通知单
                            SgBasicDeleteDto jsonData = new SgBasicDeleteDto();
                            jsonData.setId(sgBPhyInResultSaveRequest.getMain().getSgBPhyInNoticesId());
                            inNoticesCompleteBiz.completeInNotices(jsonData);
                            ResultMqBackVo backVo = new ResultMqBackVo();
                            // Header fields with the same names are copied into the message
                            // object.
                            BeanUtils.copyProperties(sgBPhyInResultSaveRequest.getMain(), backVo);
                            inResultAuditBiz.sendMq(backVo);
                            sgWmsToRefundInTask.setBillStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue());
                            sgWmsToRefundInTask.setFailedCount(0);
                            sgWmsToRefundInTask.setFailedReason("退货入库明细空，退货入库完成");
                            continue;
                        } else {
                            // Any other parse failure falls into the catch below and is recorded
                            // as PARSE_FAILED.
                            throw new BusinessException("入库通知单解析结果单错误");
                        }
                    }
                    inResultSaveRequest = resultRequestApiResponse.getContent();
                    wmsBizCode = inResultSaveRequest.getMain().getWmsBillNo();
                    warehouseEcode = inResultSaveRequest.getMain().getCpCPhyWarehouseEcode();
                    noticesBillNo = inResultSaveRequest.getMain().getSgBPhyInNoticesNo();
                    // The bill number from the parsed header replaces the one stored at receipt,
                    // which may have been empty.
                    sgWmsToRefundInTask.setWmsBillNo(wmsBizCode);
                } catch (Exception e) {
                    log.error("parseRefundInMessage2SgPhyInResultBillSaveRequest.Error", e);
                    sgWmsToRefundInTask.setBillStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                    sgWmsToRefundInTask.setFailedReason(CommonUtils.strSubString(e.getMessage(), SgConstants.SG_COMMON_STRING_SIZE));
                    // The failed count is set straight to 5 instead of being incremented.
                    sgWmsToRefundInTask.setFailedCount(5);
                    continue;
                }
                // 2.1.2.保存入库结果单
                try {
                    List<SgBPhyInResult> results = sgBPhyInResultService.selectListByWmsBillNoAndWarehouse(wmsBizCode, warehouseEcode);
                    // More than one result bill for the same WMS bill number and warehouse is
                    // marked PARSE_FAILED with count 5 rather than being saved.
                    if (CollectionUtils.isNotEmpty(results) && results.size() > 1) {
                        sgWmsToRefundInTask.setBillStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue());
                        sgWmsToRefundInTask.setFailedReason("存在多个结果单");
                        sgWmsToRefundInTask.setFailedCount(5);
                        continue;
                    }
                    // Stays null when no result bill exists yet; with exactly one, that bill is
                    // handed to the save call together with the parsed request.
                    SgBPhyInResult sgBPhyInResult = null;
                    if (CollectionUtils.isNotEmpty(results)) {
                        sgBPhyInResult = results.get(0);
                    }
                    ApiResponse<String> inResultHolder = sgWmsToStockInResultBiz.saveAndAuditBillWithTrans(Lists.newArrayList(inResultSaveRequest), SgConstants.SG_PHY_IN_RESULT_CREATE_TYPE_WMS, sgBPhyInResult);
                    if (inResultHolder.isSuccess()) {
                        sgWmsToRefundInTask.setBillStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue());
                        // Queried again after the save so the result bill's id can be stored on
                        // the task row.
                        List<SgBPhyInResult> resultList = sgBPhyInResultService.selectListByWmsBillNoAndWarehouse(wmsBizCode, warehouseEcode);
                        sgWmsToRefundInTask.setFailedCount(0);
                        sgWmsToRefundInTask.setFailedReason("");
                        sgWmsToRefundInTask.setRefundInId(resultList.get(0).getId());
                    } else {
                        throw new BusinessException("新增和审核入库结果单异常:" + inResultHolder.getDesc());
                    }
                } catch (Exception e) {
                    log.error("保存审核入库结果单失败!noticesBillNo:{}", noticesBillNo, e);
                    sgWmsToRefundInTask.setBillStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                    sgWmsToRefundInTask.setFailedReason(CommonUtils.strSubString(e.getMessage(), SgConstants.SG_COMMON_STRING_SIZE));
                    // Processing failures increase the count by one from the value read at claim
                    // time, e.g. 2 becomes 3.
                    sgWmsToRefundInTask.setFailedCount(wmsFailedCount + 1);
                }
            }
            // All outcomes are written here in one batch; if an exception escapes the loop first,
            // the claimed rows stay PASSING until a later run's timeout reset moves them to
            // HANDLE_FAILED.
            if (CollectionUtils.isNotEmpty(updateList)) {
                sgWmsToRefundInTaskService.updateBatchById(updateList);
            }
        } catch (Exception e) {
            // Errors are only logged, and the method still returns success below.
            log.error("{}, 退货入库回传任务出错:", getClass().getSimpleName(), e);
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }
        return ApiResponse.success("success");
    }

    /**
     * 将回传中超时的任务更新为处理失败
     */
    private void updateTimeOutData() {
        // 1.获取回传中超时的任务
        List<SgWmsToRefundInTask> wmsToRefundInTasks = sgWmsToRefundInTaskService.selectTimeOutListByWms(passingTimeOutMinutes, queryCnt);
        if (CollectionUtils.isNotEmpty(wmsToRefundInTasks)) {
            List<SgWmsToRefundInTask> errorList = Lists.newArrayList();
            for (SgWmsToRefundInTask obj : wmsToRefundInTasks) {
                // The failed count goes up by one, with null read as 0, e.g. null becomes 1 and 4
                // becomes 5.
                Integer wmsFailedCount = (obj.getFailedCount() == null ? 0 : obj.getFailedCount()) + 1;
                SgWmsToRefundInTask sgWmsToRefundInTask = new SgWmsToRefundInTask();
                sgWmsToRefundInTask.setId(obj.getId());
                sgWmsToRefundInTask.setFailedReason("中间表处于回传中状态时间过长");
                sgWmsToRefundInTask.setFailedCount(wmsFailedCount);
                sgWmsToRefundInTask.setBillStatus(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_HANDLE_FAILED.getValue());
                initialService.initialUpdateBaseDaoSystemValue(sgWmsToRefundInTask);
                errorList.add(sgWmsToRefundInTask);
            }
            if (CollectionUtils.isNotEmpty(errorList)) {
                // Written in batches of 500 rows.
                sgWmsToRefundInTaskService.updateBatchById(errorList, 500);
            }
        }
    }

    /**
     * 接收菜鸟wms退货入库回传，写入回传记录中间表
     */
    @Transactional(rollbackFor = Exception.class)
    public WmsResultVo caiNiaoExec(Object request, String thirdType) {
        WmsResultVo wmsResultVo = new WmsResultVo();
        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getStatus());
        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getValue());
        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_SUCCESS.getMsg());
        String returnOrderCode = "";
        String wmsBillNo = "";
        JSONObject logisticsInterface = null;
        int status = SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_WAIT.getValue();
        try {
            // The object is serialized to JSON instead of using toString, and that same JSON text
            // is stored as the message below.
            JSONObject object = JSONObject.parseObject(JSON.toJSONString(request));
            //获取logistics_interface
            logisticsInterface = object.getJSONObject("logistics_interface");
            //获取退货退款单编码
            returnOrderCode = logisticsInterface.getString("srcExternalOrderCode");
            //获取退货单号
            wmsBillNo = logisticsInterface.getString("refundOrderId");
            //已存在该wmsBillNo时更新回传次数
            if (StringUtils.isNotBlank(wmsBillNo)) {
                List<SgWmsToRefundInTask> wmsToRefundInTasks = sgWmsToRefundInTaskService.selectListByWmsBillNo(wmsBillNo);
                if (CollectionUtils.isNotEmpty(wmsToRefundInTasks)) {
                    //更新wms回传次数
                    Integer wmsBackCount = Optional.ofNullable(wmsToRefundInTasks.get(0).getWmsBackCount()).orElse(1) + 1;
                    SgWmsToRefundInTask wmsToRefundInTask = new SgWmsToRefundInTask();
                    wmsToRefundInTask.setWmsBackCount(wmsBackCount);
                    initialService.initialInsertBaseDaoSystemValue(wmsToRefundInTask);
                    int update = sgWmsToRefundInTaskService.updateByWmsBillNo(wmsToRefundInTask, wmsBillNo);
                    // On failure the method returns before inserting, as exec does.
                    if (update < 1) {
                        //更新wms回传次数出错
                        wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
                        wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
                        wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
                        return wmsResultVo;
                    }
                }
            }

        } catch (Exception e) {
            // Parse failures are still recorded, with whichever fields had been read before the
            // exception.
            status = SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_PARSE_FAILED.getValue();
        }

        //新增回传记录
        SgWmsToRefundInTask sgWmsToRefundInTask = new SgWmsToRefundInTask();
        sgWmsToRefundInTask.setId(idSequenceGenerator.generateId(SgWmsToRefundInTask.class));
        sgWmsToRefundInTask.setBillStatus(status);
        sgWmsToRefundInTask.setMsg(JSON.toJSONString(request));
        sgWmsToRefundInTask.setWmsBillNo(wmsBillNo);
        sgWmsToRefundInTask.setReturnBillNo(returnOrderCode);
        sgWmsToRefundInTask.setFailedCount(0);
        sgWmsToRefundInTask.setWmsBackCount(1);
        sgWmsToRefundInTask.setThirdType(thirdType);
        sgWmsToRefundInTask.setIsDelete(SgConstants.IS_DELETE_NO);
        initialService.initialInsertBaseDaoSystemValue(sgWmsToRefundInTask);
        Boolean insert = sgWmsToRefundInTaskService.save(sgWmsToRefundInTask);
        if (!insert) {
            //插入回传记录出错
            wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
            wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
            wmsResultVo.setMessage("wmsBillNo:" + wmsBillNo + "插入WMS回传记录中间表失败!");
            return wmsResultVo;
        }
        return wmsResultVo;
    }
}
