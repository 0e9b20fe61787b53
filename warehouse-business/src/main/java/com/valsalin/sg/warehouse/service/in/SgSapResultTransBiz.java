/*
 * Moves inbound and outbound result bills through automatic confirmation and then automatic audit,
 * tracking each bill as a row in a transfer-task table. Each direction takes its own Redis lock,
 * reads up to 100 tasks in WAIT or HANDLE_FAILED state, flips them all to PASSING, releases the
 * lock, and then processes each task separately. A task with syncType 1 is confirmed and, on
 * success, rewritten to WAIT with syncType 2 so that a later batch audits it. A syncType 2 task is
 * audited and ends in SUCCESS, while returned or thrown failures set HANDLE_FAILED, raise the
 * retry count and schedule the next attempt through LadderTaskTool.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgSapResultTransTask;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgSapResultTransTaskService;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAuditBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultConfirmBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;
import com.valsalin.sg.warehouse.service.utils.LadderTaskTool;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description 结果单转流转任务
 **/
@Service
public class SgSapResultTransBiz {

    private static final Logger log = LoggerFactory.getLogger(SgSapResultTransBiz.class);

    /**
     * Reads and writes the transfer-task rows, whose status, message, syncType, retry count and
     * next execution time drive the whole flow.
     */
    @Resource
    private SgSapResultTransTaskService sgSapResultTransTaskService;
    @Resource
    private BaseDaoInitialService initialService;
    /**
     * Turns a retry count into the next execution time of a failed task; every failure path passes
     * it the count after incrementing.
     */
    @Resource
    private LadderTaskTool ladderTaskTool;
    @Resource
    private SgPhyInResultConfrimBiz sgPhyInResultConfrimBiz;
    @Resource
    private SgBPhyInResultService sgBPhyInResultService;
    /**
     * Supplies the comma-separated system config values that isAuditIn matches source bill types
     * against.
     */
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private SgBPhyInResultAuditBiz sgBPhyInResultAuditBiz;
    @Resource
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;
    @Resource
    private SgPhyOutResultConfirmBiz sgPhyOutResultConfirmBiz;
    /**
     * 入口，执行入库和出库
     */
    public ApiResponse<String> resultTransTask() {
        //入库
        inTransTask();
        //出库
        outTransTask();
        // inTransTask catches its own exceptions, so a failure in the inbound pass does not stop
        // the outbound pass; the responses of both passes are discarded.
        return ApiResponse.success();
    }


    /**
     * 查询入库结果单自动转流转任务表，执行自动审核和确认
     */
    public ApiResponse<String> inTransTask() {

        // The key differs from the outbound pass, so holding one lock does not block the other
        // direction.
        String lockKey = "sg_sap_result_trans_task:in";
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            //查询待执行的任务
            List<Integer> status = Lists.newArrayList(SgBizEnum.SendKyStatus.WAIT.getValue(), SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            int type = StoragenumUtils.ResultTypeEnum.IN_RESULT.getCode();
            // PageHelper applies to the next query only and caps the batch at its first 100 rows;
            // the status list admits both fresh and previously failed tasks, so failed ones are
            // retried here.
            PageHelper.startPage(1, 100);
            PageInfo<SgSapResultTransTask> pageResult = new PageInfo<>(sgSapResultTransTaskService.selectByTransStatus(status, type, StorageBasicDaoConstants.LIMIT, new Date()));
            List<SgSapResultTransTask> sgSapResultTransTasks = pageResult.getList();
            if (CollectionUtils.isEmpty(sgSapResultTransTasks)) {
                // An empty batch returns early, and the finally block still releases the lock.
                return ApiResponse.success("未找到待转换数据");
            }
            //更新状态为转换中
            int update = updateTransStatus(sgSapResultTransTasks, SgBizEnum.SendKyStatus.PASSING.getValue(), "转换中", null);
            // Every selected task must be switched to PASSING before any is processed; a short
            // count marks the batch failed for a later run, throws, is caught and logged below, and
            // no task of this batch is converted in this run.
            if (update != sgSapResultTransTasks.size()) {
                updateTransStatus(sgSapResultTransTasks, SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue(), "更新状态失败", null);
                throw new Exception("更新状态失败！");
            }
            // The lock can be dropped once every row is PASSING, because that status is outside
            // the WAIT/HANDLE_FAILED filter of the query, so another run cannot select the same
            // rows; the conversion runs without the lock, and the finally block calls unlock
            // again.
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
            //执行入库转换
            tansIn(sgSapResultTransTasks);
        } catch (Exception e) {
            // Failures in the query, the status update or the conversion are only logged, and the
            // caller still receives success.
            log.error("{} error: ", getClass().getName(), e);
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }


        return ApiResponse.success();
    }

    /**
     * 查询出库结果单自动转流转任务表，执行自动审核和确认
     */
    public ApiResponse<String> outTransTask() {

        // Follows the same steps as inTransTask, with its own lock key and the OUT_RESULT type.
        String lockKey = "sg_sap_result_trans_task:out";
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            //查询待执行的任务
            List<Integer> status = Lists.newArrayList(SgBizEnum.SendKyStatus.WAIT.getValue(), SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            int type = StoragenumUtils.ResultTypeEnum.OUT_RESULT.getCode();
            PageHelper.startPage(1, 100);
            PageInfo<SgSapResultTransTask> pageResult = new PageInfo<>(sgSapResultTransTaskService.selectByTransStatus(status, type, StorageBasicDaoConstants.LIMIT, new Date()));
            List<SgSapResultTransTask> sgSapResultTransTasks = pageResult.getList();
            if (CollectionUtils.isEmpty(sgSapResultTransTasks)) {
                return ApiResponse.success("未找到待转换数据");
            }
            //更新状态为转换中
            int update = updateTransStatus(sgSapResultTransTasks, SgBizEnum.SendKyStatus.PASSING.getValue(), "转换中", null);
            // As in the inbound pass, a partial PASSING update aborts the whole batch before any
            // conversion.
            if (update != sgSapResultTransTasks.size()) {
                updateTransStatus(sgSapResultTransTasks, SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue(), "更新状态失败", null);
                throw new Exception("更新状态失败！");
            }
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
            //执行出库转换
            tansOut(sgSapResultTransTasks);
        } catch (Exception e) {
            log.error("{} error: ", getClass().getName(), e);
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }


        return ApiResponse.success();
    }

    /**
     * 更新流转任务状态
     *
     * @param sgSapResultTransTasks 任务列表
     * @param sendkyStatus          流转状态
     * @param msg                   流转message
     * @return 更新结果
     */
    public int updateTransStatus(List<SgSapResultTransTask> sgSapResultTransTasks, int sendkyStatus, String msg, Integer count) {
        // All tasks get the same status and message in one update by id; the returned affected-row
        // count is what the callers compare with the list size.
        List<Long> ids = sgSapResultTransTasks.stream().map(SgSapResultTransTask::getId).collect(Collectors.toList());
        SgSapResultTransTask sgSapResultTransTask = new SgSapResultTransTask();
        sgSapResultTransTask.setTransStatus(sendkyStatus);
        sgSapResultTransTask.setTransMsg(msg);
        // A null count leaves transCount unset on the template; both callers in this class pass
        // null.
        if (ObjectUtils.isNotEmpty(count)) {
            sgSapResultTransTask.setTransCount(count);
        }
        // Fills the base system fields on the template before it is used for the update.
        initialService.initialUpdateBaseDaoSystemValue(sgSapResultTransTask);
        return sgSapResultTransTaskService.updateByIds(sgSapResultTransTask, ids);

    }

    /**
     * 单个任务异常时记录日志，并更新状态为失败以便重试
     */
    private void markTransFailed(SgSapResultTransTask task, Exception e) {
        // Handles exceptions thrown by a single conversion step, so one bad task does not stop the
        // loop; syncType is left unchanged, so the retry repeats the same step.
        log.error("{} error: ", getClass().getName(), e);
        SgSapResultTransTask transTask = new SgSapResultTransTask();
        transTask.setId(task.getId());
        transTask.setTransStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
        transTask.setTransMsg("转换异常");
        // A null count is treated as zero: null becomes 1 and 2 becomes 3, and that new value
        // picks the ladder delay on the next line.
        transTask.setTransCount(task.getTransCount() == null ? 1 : task.getTransCount() + 1);
        transTask.setNextExeTime(ladderTaskTool.getTaskNextFireTime(transTask.getTransCount()));
        sgSapResultTransTaskService.updateById(transTask);
    }


    /**
     * 入库转换
     */
    public void tansIn(List<SgSapResultTransTask> sgSapResultTransTasks) {
        // Tasks are split by syncType: 1 means the bill still needs confirmation, 2 means it is
        // confirmed and waits for audit.
        List<SgSapResultTransTask> confrim = sgSapResultTransTasks.stream().filter(sgSapResultTransTask -> sgSapResultTransTask.getSyncType() == 1).collect(Collectors.toList());
        List<SgSapResultTransTask> aduit = sgSapResultTransTasks.stream().filter(sgSapResultTransTask -> sgSapResultTransTask.getSyncType() == 2).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(confrim)) {
            //对于待确认的循环处理,并更新状态为待审核
            for (SgSapResultTransTask sgSapResultTransTask : confrim) {
                //自动确认
                try {
                    // A task confirmed here is not audited in the same run, because the audit list
                    // was built before this loop; inConfrim re-queues it as syncType 2 for a later
                    // batch.
                    inConfrim(sgSapResultTransTask);
                } catch (Exception e) {
                    // The per-task catch keeps the remaining tasks running after an exception.
                    markTransFailed(sgSapResultTransTask, e);
                }
            }
        }

        //对于待审核的循环处理，并更新状态为成功
        if (CollectionUtils.isNotEmpty(aduit)) {
            for (SgSapResultTransTask sgSapResultTransTask : aduit) {
                //自动审核
                try {
                    inAduit(sgSapResultTransTask);
                } catch (Exception e) {
                    markTransFailed(sgSapResultTransTask, e);
                }
            }
        }
    }

    /**
     * 自动确认
     */
    public void inConfrim(SgSapResultTransTask sgSapResultTransTask) {
        //对于待确认的循环处理,并更新状态为待审核
        //自动确认
        Long resultId = sgSapResultTransTask.getResultId();
        // The confirm service takes a list of ids, so the single result id is wrapped in a
        // one-element list.
        List<Long> ids = new ArrayList<>();
        ids.add(resultId);
        SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
        sgBasicDeleteDto.setIds(ids);
        // A failure reported in the response is handled below, while a thrown exception propagates
        // to tansIn, which records it through markTransFailed.
        ApiResponse result = sgPhyInResultConfrimBiz.confrimInResult(sgBasicDeleteDto);
        if (log.isInfoEnabled()) {
            log.info("[入库结果单自动确认] confirmInResult:" + result.toJsonObject());
        }
        SgSapResultTransTask transTask = new SgSapResultTransTask();
        transTask.setId(sgSapResultTransTask.getId());
        //判断是否成功并更新状态
        if (result.isSuccess()) {
            //自动确认成功并更新状态为待审核
            transTask.setTransStatus(SgBizEnum.SendKyStatus.WAIT.getValue());
            transTask.setTransMsg("自动确认成功");
            // WAIT together with syncType 2 moves the task into the audit branch of a later batch,
            // without touching the retry count.
            transTask.setSyncType(2);
            //设置立即自动审核状态
            transTask.setNextExeTime(new Date());
        } else {
            //自动确认失败并更新状态为确认失败，并重试次数加一
            transTask.setTransStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            transTask.setTransMsg("自动确认失败");
            // syncType stays 1 so the retry confirms again; for example, a task at count 1 moves
            // to count 2, and the ladder delay is computed from 2.
            transTask.setSyncType(1);
            transTask.setTransCount(sgSapResultTransTask.getTransCount() == null ? 1 : sgSapResultTransTask.getTransCount() + 1);
            //设置下次执行时间
            transTask.setNextExeTime(ladderTaskTool.getTaskNextFireTime(transTask.getTransCount()));
        }
        sgSapResultTransTaskService.updateById(transTask);
    }



    /**
     * 自动审核
     */
    public void inAduit(SgSapResultTransTask sgSapResultTransTask) {
        //对于待审核的循环处理，并更新状态为成功
        Long resultId = sgSapResultTransTask.getResultId();
        List<Long> ids = new ArrayList<>();
        ids.add(resultId);
        // The bill is loaded so that isAuditIn can decide eligibility from its warehouse and
        // source bill type.
        SgBPhyInResult sgBPhyInResult = sgBPhyInResultService.getById(resultId);
        SgSapResultTransTask transTask = new SgSapResultTransTask();
        transTask.setId(sgSapResultTransTask.getId());
        if (isAuditIn(sgBPhyInResult)) {
            //判断是否可以自动审核
            //自动审核
            SgBPhyInResultBillAuditDto dto = new SgBPhyInResultBillAuditDto();
            dto.setIds(ids);
            // The audit call is asked to check cost prices.
            dto.setIsCheckCostPrice(true);
            ApiResponse audit = sgBPhyInResultAuditBiz.aduitOrSaveSgResultBill(dto);
            if (log.isInfoEnabled()) {
                log.info("[入库结果单自动审核] auditSgResultBill:" + audit.toJsonObject());
            }
            //判断是否成功并更新状态
            if (audit.isSuccess()) {
                //自动审核成功并更新状态为成功
                transTask.setTransStatus(SgBizEnum.SendKyStatus.SUCCESS.getValue());
                transTask.setTransMsg("自动审核成功");
            } else {
                //自动审核失败并更新状态为审核失败，并重试次数加一
                transTask.setTransStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                transTask.setTransMsg("自动审核失败");
                transTask.setTransCount(sgSapResultTransTask.getTransCount() == null ? 1 : sgSapResultTransTask.getTransCount() + 1);
                //设置下次执行时间
                transTask.setNextExeTime(ladderTaskTool.getTaskNextFireTime(transTask.getTransCount()));
            }
        } else {
            //判断是否可以自动审核
            //当前仓库的对应来源单据类型不能自动审核，默认成功
            transTask.setTransStatus(SgBizEnum.SendKyStatus.SUCCESS.getValue());
            // SUCCESS is outside the statuses the batch query selects, so a bill that no rule
            // allows to auto-audit is never retried by this flow.
            transTask.setTransMsg("不能自动审核，默认成功");

        }
        sgSapResultTransTaskService.updateById(transTask);
    }


    /**
     * Returns true when any of three independent rules matches the bill's source bill type; the
     * rules are checked in order and the first match wins.
     */
    private boolean isAuditIn(SgBPhyInResult sgBPhyInResult) {
        log.info("判断是否自动审核入库结果单，sourceBillType=" + sgBPhyInResult.getSourceBillType());
        // The Optional falls back to warehouse id 0 when no bill is given.
        Long warehouseId = Optional.ofNullable(sgBPhyInResult).map(t -> t.getCpCPhyWarehouseId()).orElse(0L);
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(warehouseId);
        // First rule: the bill's physical warehouse must have isAutoAuditInResult equal to 1, and
        // the source bill type must be in the per-warehouse config list.
        if (warehouse != null
                && warehouse.getIsAutoAuditInResult() != null
                && warehouse.getIsAutoAuditInResult() == 1) {
            //判断对应实体仓是否启动自动审核
            String autoInType = mdmAdapter.selectMdmSystemConfig("AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE_BY_WAREHOUSE");
            if (StringUtils.isNotBlank(autoInType)) {
                // Matching is exact per comma-separated entry with no trimming: config "1,3" and
                // source type 3 give "3", which equals the second entry, but "1, 3" would not
                // match because that entry is " 3".
                String[] autoInTypes = autoInType.split(",");
                for (int i = 0; i < autoInTypes.length; i++) {
                    if (StringUtils.equals(String.valueOf(sgBPhyInResult.getSourceBillType()), autoInTypes[i])) {
                        log.info("实体仓开启自动入库审核，billNo={},warehouseId={},sourceBillType={}", sgBPhyInResult.getBillNo(), sgBPhyInResult.getCpCPhyWarehouseId(), sgBPhyInResult.getSourceBillType());
                        return true;
                    }
                }
            }
        }
        //判断是否开启菜鸟自动入库审核
        String purchasePassThirdParty = mdmAdapter.selectMdmSystemConfig("PURCHASE_PASS_THIRD_PARTY");
        // Second rule: the warehouse ecode must occur anywhere in the PURCHASE_PASS_THIRD_PARTY
        // value, ignoring case; this is a substring test, so ecode "wh1" also matches a config
        // listing "WH10".
        if (StrUtil.isNotBlank(purchasePassThirdParty)
                && StrUtil.containsAnyIgnoreCase(purchasePassThirdParty, sgBPhyInResult.getCpCPhyWarehouseEcode())) {
            String autoInAudit = mdmAdapter.selectMdmSystemConfig("AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE_BY_CAINIAO");
            if (StringUtils.isNotEmpty(autoInAudit)) {
                String[] split = autoInAudit.split(",");
                for (int i = 0; i < split.length; i++) {
                    if (StringUtils.equals(String.valueOf(sgBPhyInResult.getSourceBillType()), split[i])) {
                        return true;
                    }
                }
            }
        }
        //退货入库单自动免审
        String returnInAudit = mdmAdapter.selectMdmSystemConfig("RETURN_IN_AUTOMATIC_AUDIT_SOURCEBILLTYPES");
        // Third rule has no warehouse condition: any bill whose source bill type is in the
        // return-inbound list is auto-audited.
        if (StringUtils.isNotEmpty(returnInAudit)) {
            String[] returnInAudits = returnInAudit.split(",");
            for (int i = 0; i < returnInAudits.length; i++) {
                if (StringUtils.equals(String.valueOf(sgBPhyInResult.getSourceBillType()), returnInAudits[i])) {
                    //是退货入库单
                    return true;
                }
            }
        }

        // None of the three lists contained the type, so inAduit closes the task as SUCCESS
        // without auditing.
        return false;
    }


    /**
     * 出库转换
     */
    public void tansOut(List<SgSapResultTransTask> sgSapResultTransTasks) {
        //区分确认和审核类型
        List<SgSapResultTransTask> confrim = sgSapResultTransTasks.stream().filter(sgSapResultTransTask -> sgSapResultTransTask.getSyncType() == 1).collect(Collectors.toList());
        // Same split and order as tansIn: tasks confirmed in this run wait for a later batch to be
        // audited, and exceptions go to markTransFailed per task.
        List<SgSapResultTransTask> aduit = sgSapResultTransTasks.stream().filter(sgSapResultTransTask -> sgSapResultTransTask.getSyncType() == 2).collect(Collectors.toList());
        //对于待确认的循环处理,并更新状态为待审核
        if (CollectionUtils.isNotEmpty(confrim)) {
            for (SgSapResultTransTask sgSapResultTransTask : confrim) {
                //自动确认
                try {
                    outConfrim(sgSapResultTransTask);
                } catch (Exception e) {
                    markTransFailed(sgSapResultTransTask, e);
                }
            }
        }

        //对于待审核的循环处理，并更新状态为成功
        if (CollectionUtils.isNotEmpty(aduit)) {
            for (SgSapResultTransTask sgSapResultTransTask : aduit) {
                //自动审核
                try {
                    outAduit(sgSapResultTransTask);
                } catch (Exception e) {
                    markTransFailed(sgSapResultTransTask, e);
                }
            }
        }
    }

    /**
     * 自动确认
     */
    public void outConfrim(SgSapResultTransTask sgSapResultTransTask) {
        //自动确认
        Long resultId = sgSapResultTransTask.getResultId();
        //确认
        SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
        List<Long> confirmIds = Lists.newArrayList();
        confirmIds.add(resultId);
        sgBasicDeleteDto.setIds(confirmIds);
        // Outbound confirmation takes the same one-element id list shape as inbound; a thrown
        // exception reaches markTransFailed through tansOut.
        ApiResponse confirmRsp = sgPhyOutResultConfirmBiz.confirmOutResult(sgBasicDeleteDto);
        if (log.isInfoEnabled()) {
            log.info("{}, wmsToStockOutResult, 自动确认：{}, 入参：{}", getClass().getSimpleName(), JSON.toJSON(confirmRsp), resultId);
        }
        SgSapResultTransTask transTask = new SgSapResultTransTask();
        transTask.setId(sgSapResultTransTask.getId());
        //判断是否成功并更新状态
        if (confirmRsp.isSuccess()) {
            //自动确认成功并更新状态为待审核
            transTask.setTransStatus(SgBizEnum.SendKyStatus.WAIT.getValue());
            transTask.setTransMsg("自动确认成功");
            // Re-queues the task for audit in a later batch, as inConfrim does for inbound bills.
            transTask.setSyncType(2);
            //设置立即自动审核状态
            transTask.setNextExeTime(new Date());
        } else {
            //自动确认失败并更新状态为确认失败，并重试次数加一
            transTask.setTransStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            transTask.setTransMsg("自动确认失败");
            // syncType stays 1, so the retry confirms again with the incremented count.
            transTask.setSyncType(1);
            transTask.setTransCount(sgSapResultTransTask.getTransCount() == null ? 1 : sgSapResultTransTask.getTransCount() + 1);
            //设置下次执行时间
            transTask.setNextExeTime(ladderTaskTool.getTaskNextFireTime(transTask.getTransCount()));
        }
        sgSapResultTransTaskService.updateById(transTask);
    }

    /**
     * 自动审核
     */
    public void outAduit(SgSapResultTransTask sgSapResultTransTask) {
        // Unlike inAduit, no eligibility check is made: every outbound task that reaches syncType
        // 2 is sent to audit.
        Long resultId = sgSapResultTransTask.getResultId();
        SgSapResultTransTask transTask = new SgSapResultTransTask();
        transTask.setId(sgSapResultTransTask.getId());
        //自动审核
        SgPhyOutResultBillAuditDto sgPhyOutResultBillAuditDto = new SgPhyOutResultBillAuditDto();
        sgPhyOutResultBillAuditDto.setId(resultId);
        // The audit runs as the WMS user with the OUT_RESULT_AUTO_SUBMIT service node and
        // isWmsReturn set to true.
        sgPhyOutResultBillAuditDto.setUserInfo(CommonUtils.getWmsUser());
        sgPhyOutResultBillAuditDto.setServiceNode(ServiceNodeEnum.OUT_RESULT_AUTO_SUBMIT.getCode());
        sgPhyOutResultBillAuditDto.setIsWmsReturn(true);
        ApiResponse audit = sgPhyOutResultAuditBiz.auditOutResult(sgPhyOutResultBillAuditDto);
        if (log.isInfoEnabled()) {
            log.info("[出库结果单自动审核] auditSgResultBill:" + audit.toJsonObject());
        }
        //判断是否成功并更新状态
        if (audit.isSuccess()) {
            //自动审核成功并更新状态为成功
            transTask.setTransStatus(SgBizEnum.SendKyStatus.SUCCESS.getValue());
            transTask.setTransMsg("自动审核成功");
        } else {
            //自动审核失败并更新状态为审核失败，并重试次数加一
            transTask.setTransStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            transTask.setTransMsg("自动审核失败");
            // A failed audit keeps syncType 2, so the retry audits again without reconfirming; a
            // null or 0 count becomes 1.
            transTask.setTransCount(sgSapResultTransTask.getTransCount() == null ? 1 : sgSapResultTransTask.getTransCount() + 1);
            //设置下次执行时间
            transTask.setNextExeTime(ladderTaskTool.getTaskNextFireTime(transTask.getTransCount()));
        }
        sgSapResultTransTaskService.updateById(transTask);
    }


}
