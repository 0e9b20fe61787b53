/*
 * Runs automatic audits of inbound and outbound "other" bills from a task table. For each
 * direction it takes a Redis lock, reads up to 100 tasks in WAIT or HANDLE_FAILED state, and
 * claims them by setting them to PASSING. It then releases the lock and audits each task whose
 * syncType is 2 through the matching audit service. Each result is written back to the task row:
 * SUCCESS, or HANDLE_FAILED with a higher retry count and a next execution time taken from
 * ladderTaskTool. Inbound always runs before outbound, and the task table is the only state the
 * two share.
 */
package com.valsalin.sg.warehouse.service.in;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.entity.SgSapPhyOtherAuditTask;
import com.valsalin.sg.warehouse.service.SgSapPhyOtherAuditTaskService;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherAuditBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherAuditBiz;
import com.valsalin.sg.warehouse.service.utils.LadderTaskTool;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgSapPhyOtherAuditBiz {
    private static final Logger log = LoggerFactory.getLogger(SgSapPhyOtherAuditBiz.class);

    /**
     * Applied to the status template in updateTransStatus before the bulk update.
     */
    @Resource
    private BaseDaoInitialService initialService;

    /**
     * Turns a retry count into the task's next execution time after a failed or thrown audit.
     */
    @Resource
    private LadderTaskTool ladderTaskTool;

    @Resource
    private SgSapPhyOtherAuditTaskService sgSapPhyOtherAuditTaskService;
    @Resource
    SgBPhyInOtherAuditBiz phyInOtherAuditBiz;
    @Resource
    SgBPhyOutOtherAuditBiz phyOutOtherAuditBiz;

    /**
     * Each direction catches its own exceptions, so the outbound run happens even when the inbound
     * one fails. The responses of both calls are discarded, so this always returns success.
     */
    public ApiResponse<String> phyOtherAuditTask(){
        inAuditTask();
        outAuditTask();
        return ApiResponse.success();
    }

    public ApiResponse<String> inAuditTask(){
        // Inbound and outbound use separate keys, so the two directions never contend for the same
        // lock.
        String lockKey = "sg_sap_phy_other_audit_task:in";
        RedisReentrantLock lock=SgRedisLockUtils.lock(lockKey);
        try {
            // HANDLE_FAILED is selected along with WAIT, so tasks that failed earlier are picked
            // up again on later runs.
            List<Integer> status=  Lists.newArrayList(SgBizEnum.SendKyStatus.WAIT.getValue(), SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            int type= StoragenumUtils.ResultTypeEnum.IN_RESULT.getCode();
            //查询待转换数据
            PageHelper.startPage(1,100);
            // PageHelper.startPage applies to the next query run on this thread, so it must stay
            // directly before this select. It caps the batch at page 1 of 100 rows.
            PageInfo<SgSapPhyOtherAuditTask> pageResult =new PageInfo<>(sgSapPhyOtherAuditTaskService.selectByTransStatus(status,type,StorageBasicDaoConstants.LIMIT,new Date()));
            List<SgSapPhyOtherAuditTask> sgSapPhyOtherAuditTasks=pageResult.getList();
            // Nothing to process; the finally block still calls unlock.
            if(CollectionUtils.isEmpty(sgSapPhyOtherAuditTasks)){
                return ApiResponse.success("未找到待转换数据");
            }
            // Claims the whole batch with one update to PASSING. Count is null, so transCount is
            // left unchanged. The return value is the number of rows the update reported.
            int update=updateTransStatus(sgSapPhyOtherAuditTasks,SgBizEnum.SendKyStatus.PASSING.getValue(),"转换中",null);
            // If fewer rows were updated than selected, the batch is marked failed for a later run
            // before any audit and the error is logged.
            if (update != sgSapPhyOtherAuditTasks.size()) {
                updateTransStatus(sgSapPhyOtherAuditTasks,SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue(),"更新状态失败",null);
                throw new Exception("更新状态失败！");
            }
            // The lock is released before auditing, so the slow per-task audits run without
            // holding it. The batch is already marked PASSING at this point.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            tansIn(sgSapPhyOtherAuditTasks);

        }catch (Exception e){
            // The exception is logged and swallowed, and the method still returns success.
            log.error("{} error: ", this.getClass().getName(), e);
        }finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success();
    }

    public ApiResponse<String> outAuditTask(){
        String lockKey = "sg_sap_phy_other_audit_task:out";
        RedisReentrantLock lock=SgRedisLockUtils.lock(lockKey);
        try {
            List<Integer> status=  Lists.newArrayList(SgBizEnum.SendKyStatus.WAIT.getValue(), SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            // Same flow as inAuditTask, but it selects OUT_RESULT tasks and hands them to tansOut.
            int type= StoragenumUtils.ResultTypeEnum.OUT_RESULT.getCode();
            //查询待转换数据
            PageHelper.startPage(1,100);
            PageInfo<SgSapPhyOtherAuditTask> pageResult =new PageInfo<>(sgSapPhyOtherAuditTaskService.selectByTransStatus(status,type,StorageBasicDaoConstants.LIMIT,new Date()));
            List<SgSapPhyOtherAuditTask> sgSapPhyOtherAuditTasks=pageResult.getList();
            if(CollectionUtils.isEmpty(sgSapPhyOtherAuditTasks)){
                return ApiResponse.success("未找到待转换数据");
            }
            int update=updateTransStatus(sgSapPhyOtherAuditTasks,SgBizEnum.SendKyStatus.PASSING.getValue(),"转换中",null);
            // A row-count mismatch marks the whole batch HANDLE_FAILED and aborts it before any
            // audit.
            if (update != sgSapPhyOtherAuditTasks.size()) {
                updateTransStatus(sgSapPhyOtherAuditTasks,SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue(),"更新状态失败",null);
                throw new Exception("更新状态失败！");
            }
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            tansOut(sgSapPhyOtherAuditTasks);

        }catch (Exception e){
            log.error("{} error: ", this.getClass().getName(), e);
        }finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success();
    }


    /**
     * Builds one template entity and applies it to every id in a single updateByIds call. For
     * example, tasks with ids 5, 8 and 9 all get the same status and message in one statement.
     * transCount is set only when count is non-null.
     */
    public int updateTransStatus(List<SgSapPhyOtherAuditTask> sgSapPhyOtherAuditTasks, int sendkyStatus, String msg, Integer count) {
        List<Long> ids= sgSapPhyOtherAuditTasks.stream().map(SgSapPhyOtherAuditTask::getId).collect(Collectors.toList());
        SgSapPhyOtherAuditTask sgSapPhyOtherAuditTask=new SgSapPhyOtherAuditTask();
        sgSapPhyOtherAuditTask.setTransStatus(sendkyStatus);
        sgSapPhyOtherAuditTask.setTransMsg(msg);
        if(ObjectUtils.isNotEmpty(count)){
            sgSapPhyOtherAuditTask.setTransCount(count);
        }
        this.initialService.initialUpdateBaseDaoSystemValue(sgSapPhyOtherAuditTask);
        return sgSapPhyOtherAuditTaskService.updateByIds(sgSapPhyOtherAuditTask,ids);
    }

    public void tansIn(List<SgSapPhyOtherAuditTask> sgSapPhyOtherAuditTasks){
        // Only tasks with syncType 2 are audited. Tasks with any other syncType are skipped here
        // and keep the status set when the batch was claimed.
        List<SgSapPhyOtherAuditTask> aduit=sgSapPhyOtherAuditTasks.stream().filter(sgSapResultTransTask -> sgSapResultTransTask.getSyncType()==2).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(aduit)){
            for(SgSapPhyOtherAuditTask sgSapResultTransTask:aduit){
                // Each task has its own try block, so an exception in one audit is recorded on
                // that task and the loop goes on to the next.
                try {
                    inAduit(sgSapResultTransTask);
                } catch (Exception e) {
                    markAuditError(sgSapResultTransTask, e);
                }
            }
        }
    }

    /**
     * The update entity carries only the id and the fields set below, not the loaded task's other
     * values.
     */
    public void inAduit(SgSapPhyOtherAuditTask sgSapPhyOtherAuditTask){
        SgSapPhyOtherAuditTask transTask=new SgSapPhyOtherAuditTask();
        transTask.setId(sgSapPhyOtherAuditTask.getId());
        Long resultId=sgSapPhyOtherAuditTask.getPhyOtherOrderId();
        SgBPhyInOtherBillAduitDto aduitDto=new SgBPhyInOtherBillAduitDto();
        aduitDto.setId(resultId);
        ApiResponse auditResponse= phyInOtherAuditBiz.auditInOther(aduitDto);
        // A success sets status and message only, so transCount and nextExeTime stay as they were.
        if(auditResponse.isSuccess()){
            transTask.setTransStatus(SgBizEnum.SendKyStatus.SUCCESS.getValue());
            transTask.setTransMsg("自动审核成功");

        }else {
            transTask.setTransStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            transTask.setTransMsg("自动审核失败:"+auditResponse.getDesc());
            // A null count becomes 1, otherwise it grows by one (2 becomes 3). The new count then
            // sets the next execution time.
            transTask.setTransCount((sgSapPhyOtherAuditTask.getTransCount()==null?1:sgSapPhyOtherAuditTask.getTransCount()+1));
            transTask.setNextExeTime(ladderTaskTool.getTaskNextFireTime(transTask.getTransCount()));
        }
        sgSapPhyOtherAuditTaskService.updateById(transTask);
    }

    /**
     * Does the same failure bookkeeping as a failed audit response, but for an audit that threw.
     * It logs the exception and stores a fixed message instead of the response description.
     */
    private void markAuditError(SgSapPhyOtherAuditTask task, Exception e) {
        log.error("{} audit error: ", this.getClass().getName(), e);
        SgSapPhyOtherAuditTask transTask=new SgSapPhyOtherAuditTask();
        transTask.setId(task.getId());
        transTask.setTransStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
        transTask.setTransMsg("自动审核异常");
        transTask.setTransCount((task.getTransCount()==null?1:task.getTransCount()+1));
        transTask.setNextExeTime(ladderTaskTool.getTaskNextFireTime(transTask.getTransCount()));
        sgSapPhyOtherAuditTaskService.updateById(transTask);
    }

    public void tansOut(List<SgSapPhyOtherAuditTask> sgSapPhyOtherAuditTasks){
        List<SgSapPhyOtherAuditTask> aduit=sgSapPhyOtherAuditTasks.stream().filter(sgSapResultTransTask -> sgSapResultTransTask.getSyncType()==2).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(aduit)){
            for(SgSapPhyOtherAuditTask sgSapPhyOtherAuditTask:aduit){
                try {
                    outAduit(sgSapPhyOtherAuditTask);
                } catch (Exception e) {
                    markAuditError(sgSapPhyOtherAuditTask, e);
                }
            }
        }
    }

    /**
     * Mirrors inAduit for outbound bills, and also logs the audit response.
     */
    public void outAduit(SgSapPhyOtherAuditTask sgSapPhyOtherAuditTask){
        Long resultId=sgSapPhyOtherAuditTask.getPhyOtherOrderId();
        SgSapPhyOtherAuditTask transTask=new SgSapPhyOtherAuditTask();
        transTask.setId(sgSapPhyOtherAuditTask.getId());
        SgBPhyOutOtherBillAduitDto aduitDto=new SgBPhyOutOtherBillAduitDto();
        aduitDto.setId(resultId);
        ApiResponse auditResponse=phyOutOtherAuditBiz.auditOutOther(aduitDto);
        // The isInfoEnabled guard keeps the response from being turned into JSON when info logging
        // is off.
        if (log.isInfoEnabled()){
            log.info("[其他出库单审核] auditSgResultBill:" + auditResponse.toJsonObject());
        }
        if(auditResponse.isSuccess()){
            transTask.setTransStatus(SgBizEnum.SendKyStatus.SUCCESS.getValue());
            transTask.setTransMsg("自动审核成功");
        }else {
            transTask.setTransStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            transTask.setTransMsg("自动审核失败："+auditResponse.getDesc());
            // Same retry rule as inbound: a null count becomes 1, otherwise it is incremented, and
            // the new count drives nextExeTime.
            transTask.setTransCount((sgSapPhyOtherAuditTask.getTransCount()==null?1:sgSapPhyOtherAuditTask.getTransCount()+1));
            transTask.setNextExeTime(ladderTaskTool.getTaskNextFireTime(transTask.getTransCount()));
        }
        sgSapPhyOtherAuditTaskService.updateById(transTask);
    }


}
