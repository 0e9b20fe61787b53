/*
 * Records failed automatic audits of inbound and outbound result bills as compensation tasks, then
 * retries those audits in batches. The two save methods insert tasks in INIT status with an error
 * count of 0. auditCompensateTask loads a bounded batch of INIT, EXECUTING or FAIL tasks and marks
 * them all EXECUTING through updateTaskStatus. It then reruns the in-result or out-result audit
 * for each bill and writes the outcomes back as id-only batch updates. FAIL and EXECUTING tasks
 * stay selectable, so a task can be picked up again on later calls, and its error count grows with
 * each failure.
 */
package com.valsalin.sg.warehouse.service.in;

import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.service.utils.StoragenumUtils.ResultTypeEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgCompensateTaskStatusEnum;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgCompensateTaskAudit;
import com.valsalin.sg.warehouse.service.SgCompensateTaskAuditService;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAuditBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgCompensateTaskAuditBiz {

    @Resource
    private SgCompensateTaskAuditService sgCompensateTaskAuditService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SgBPhyInResultAuditBiz sgBPhyInResultAuditBiz;
    @Resource
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;


    /**
     * Stores a new INIT task with error count 0 so auditCompensateTask will select it, and returns
     * the generated id.
     */
    public Long saveInResultCompensateTask(Long billId, String billNo, String errorCause, String remark){
        SgCompensateTaskAudit sgCompensateTaskAudit = new SgCompensateTaskAudit();
        // The id is generated before the insert so it can be returned to the caller without
        // reading the row back.
        Long id = idSequenceGenerator.generateId(SgCompensateTaskAudit.class);
        sgCompensateTaskAudit.setId(id);
        sgCompensateTaskAudit.setBillId(billId);
        sgCompensateTaskAudit.setBillNo(billNo);
        // The result type is fixed to IN_RESULT here, while saveResultCompensateTask lets the
        // caller choose it.
        sgCompensateTaskAudit.setResultType(ResultTypeEnum.IN_RESULT.getCode());
        sgCompensateTaskAudit.setStatus(SgCompensateTaskStatusEnum.INIT.getCode());
        sgCompensateTaskAudit.setErrorCount(0);
        sgCompensateTaskAudit.setErrorCause(errorCause);
        sgCompensateTaskAudit.setRemark(remark);
        // Called before save so the inserted row carries the framework's system fields.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(sgCompensateTaskAudit);
        sgCompensateTaskAuditService.save(sgCompensateTaskAudit);
        log.info("自动入库审核失败加入补偿表,inResultId="+billId);
        return id;
    }

    /**
     * Same as saveInResultCompensateTask, but the result type comes from the given enum.
     */
    public Long saveResultCompensateTask(Long billId, String billNo, String errorCause, String remark,ResultTypeEnum resultTypeEnum){
        SgCompensateTaskAudit sgCompensateTaskAudit = new SgCompensateTaskAudit();
        Long id = idSequenceGenerator.generateId(SgCompensateTaskAudit.class);
        sgCompensateTaskAudit.setId(id);
        sgCompensateTaskAudit.setBillId(billId);
        sgCompensateTaskAudit.setBillNo(billNo);
        // A null resultTypeEnum throws a NullPointerException here, before anything is saved. Only
        // IN_RESULT and OUT_RESULT tasks are selected by auditCompensateTask, so a task stored
        // with any other type is never retried.
        sgCompensateTaskAudit.setResultType(resultTypeEnum.getCode());
        sgCompensateTaskAudit.setStatus(SgCompensateTaskStatusEnum.INIT.getCode());
        sgCompensateTaskAudit.setErrorCount(0);
        sgCompensateTaskAudit.setErrorCause(errorCause);
        sgCompensateTaskAudit.setRemark(remark);
        baseDaoInitialService.initialInsertBaseDaoSystemValue(sgCompensateTaskAudit);
        sgCompensateTaskAuditService.save(sgCompensateTaskAudit);
        log.info("自动出库审核失败加入补偿表,outResultId="+billId);
        return id;
    }

    /**补偿 待处理、处理中和处理失败的数据*/
    public ApiResponse<String> auditCompensateTask(String param) {
        try {
            // EXECUTING is included so that tasks left in that status can be selected again. For
            // example, a run may fail in the outer catch after updateTaskStatus but before the
            // final batch updates.
            List<String> status= Lists.newArrayList(SgCompensateTaskStatusEnum.INIT.getCode(),SgCompensateTaskStatusEnum.EXECUTING.getCode(),SgCompensateTaskStatusEnum.FAIL.getCode());
            List<Integer> types = Lists.newArrayList(ResultTypeEnum.IN_RESULT.getCode(),ResultTypeEnum.OUT_RESULT.getCode());
            // At most StorageBasicDaoConstants.LIMIT tasks are handled per call; the remaining
            // ones are picked up by later calls, since their status keeps them in the query.
            List<SgCompensateTaskAudit> sgCompensateTaskAudits = sgCompensateTaskAuditService.selectUnCompensateTask(status,types, StorageBasicDaoConstants.LIMIT);
            // When nothing is pending, no status is written and the message goes back as a
            // successful response.
            if (CollectionUtils.isEmpty(sgCompensateTaskAudits)) {
                return ApiResponse.success("未找到待补偿数据");
            }
            //更新补偿任务为执行中
            updateTaskStatus(sgCompensateTaskAudits,SgCompensateTaskStatusEnum.EXECUTING.getCode(),"处理中");
            // Outcomes are collected into two lists and written in one batch each after the loop,
            // so until then every task in the batch stays EXECUTING.
            List<SgCompensateTaskAudit> failTasks = new ArrayList<>();
            List<SgCompensateTaskAudit> successTasks = new ArrayList<>();
            for (SgCompensateTaskAudit sgCompensateTaskAudit : sgCompensateTaskAudits) {
                // A fresh entity holding only the id and the changed fields, so the batch update
                // touches just these columns rather than the loaded row.
                SgCompensateTaskAudit updateTask = new SgCompensateTaskAudit();
                try {
                    ApiResponse api = null;
                    // Any result type other than IN_RESULT takes the out-result branch; the query
                    // only returns IN_RESULT and OUT_RESULT tasks.
                    if(sgCompensateTaskAudit.getResultType() == ResultTypeEnum.IN_RESULT.getCode()){
                        SgBPhyInResultBillAuditDto sgPhyInResultBillAuditDto = new SgBPhyInResultBillAuditDto();
                        // The in-result audit takes a list of ids, but only this task's bill is
                        // passed, so the response applies to this task alone.
                        sgPhyInResultBillAuditDto.setIds(Arrays.asList(sgCompensateTaskAudit.getBillId()));
                        api = sgBPhyInResultAuditBiz.aduitOrSaveSgResultBill(sgPhyInResultBillAuditDto);
                    }else{
                        SgPhyOutResultBillAuditDto sgPhyOutResultBillAuditDto = new SgPhyOutResultBillAuditDto();
                        sgPhyOutResultBillAuditDto.setId(sgCompensateTaskAudit.getBillId());
                        // The out-result audit runs as the user returned by CommonUtils.getWmsUser
                        // and is tagged with the automatic-submit service node.
                        sgPhyOutResultBillAuditDto.setUserInfo(CommonUtils.getWmsUser());
                        sgPhyOutResultBillAuditDto.setServiceNode(ServiceNodeEnum.OUT_RESULT_AUTO_SUBMIT.getCode());
                        api = sgPhyOutResultAuditBiz.auditOutResult(sgPhyOutResultBillAuditDto);
                    }
                    // If the audit returns null, the NullPointerException thrown here is caught
                    // below and the task is recorded as failed.
                    if (!api.isSuccess()) {
                        // The count read at selection time is used; null counts as 0, e.g. a
                        // stored 2 becomes 3.
                        Integer errorCount = Optional.ofNullable(sgCompensateTaskAudit.getErrorCount()).orElse(0);
                        updateTask.setErrorCount(errorCount + 1);
                        updateTask.setStatus(SgCompensateTaskStatusEnum.FAIL.getCode());
                        // The response description is kept as the error cause and is also appended
                        // to the remark.
                        updateTask.setErrorCause(api.getDesc());
                        updateTask.setRemark("补偿处理失败" + api.getDesc());
                        failTasks.add(updateTask);
                    } else {
                        // The error count is not reset on success, so it keeps the number of
                        // failed attempts.
                        updateTask.setStatus(SgCompensateTaskStatusEnum.SUCCESS.getCode());
                        updateTask.setRemark("补偿处理成功");
                        successTasks.add(updateTask);
                    }
                    // Set after both branches so the success and the fail update both carry the id
                    // before the system fields are filled.
                    updateTask.setId(sgCompensateTaskAudit.getId());
                    //设置更新的系统字段
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateTask);
                } catch (Exception e) {
                    // Catching per task keeps one failing bill from stopping the rest of the
                    // batch.
                    log.error("结果单自动审核补偿失败："+e);
                    Integer errorCount = Optional.ofNullable(sgCompensateTaskAudit.getErrorCount()).orElse(0);
                    // The id is set here as well because the try block may have thrown before it
                    // reached its own setId.
                    updateTask.setId(sgCompensateTaskAudit.getId());
                    updateTask.setErrorCount(errorCount + 1);
                    updateTask.setStatus(SgCompensateTaskStatusEnum.FAIL.getCode());
                    updateTask.setErrorCause("结果单自动审核补偿失败："+e.getMessage());
                    failTasks.add(updateTask);
                }
            }
            //批量更新失败的补偿任务状态
            if(CollectionUtils.isNotEmpty(failTasks)){
                // Failures are written before successes. If this update throws, the outer catch
                // skips the success update, and those tasks remain EXECUTING until a later call
                // selects them.
                sgCompensateTaskAuditService.updateBatchById(failTasks);
            }
            //批量更新成功的补偿任务状态
            if(CollectionUtils.isNotEmpty(successTasks)){
                sgCompensateTaskAuditService.updateBatchById(successTasks);
            }
        } catch (Exception e) {
            // Any error from selection or the batch updates is logged and swallowed, and the
            // caller still receives a success response.
            log.error("{} error: ", this.getClass().getName(), e);
        }
        // The response does not reflect per-task results; those are kept only in the task table.
        return ApiResponse.success();
    }

    /**更新补偿任务状态*/
    private void updateTaskStatus(List<SgCompensateTaskAudit> sgCompensateTaskAudits,String taskStatus,String remark) {
        // Builds one id-only update per task carrying the new status, remark and system update
        // fields.
        List<SgCompensateTaskAudit> updateList = new ArrayList<>();
        // Each update carries only the id, status, remark and system update fields, so the other
        // columns of the loaded rows are not sent.
        for (SgCompensateTaskAudit compensateTaskAudit : sgCompensateTaskAudits) {
            SgCompensateTaskAudit update = new SgCompensateTaskAudit();
            update.setStatus(taskStatus);
            update.setRemark(remark);
            update.setId(compensateTaskAudit.getId());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            updateList.add(update);
        }
        // The status change is written in one batch for all selected tasks before any audit runs.
        sgCompensateTaskAuditService.saveOrUpdateBatch(updateList);
    }
}
