/*
 * Runs the XXL-Job handler "sgPhyCostAdjustSyncToFcTask", which works through pending
 * cost-adjustment sync tasks. It parses a TaskParamsDto and scans non-deleted bills in pending or
 * processing status. A bill audited over an hour ago with no successful items is set to success;
 * every other bill id goes into preExcludeCostAdjustIdList for the task query. The fetched tasks
 * are all marked EXECUTING and run one at a time through syncTask. Each is then saved as FAIL with
 * its error message, or as SUCCESS.
 */
package com.valsalin.sg.task.service;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.task.service.config.CommonTaskConfig;
import com.valsalin.sg.warehouse.model.dto.TaskParamsDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustSyncTask;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustService;
import com.valsalin.sg.warehouse.service.common.enums.SgTaskStatusEnum;
import com.valsalin.sg.warehouse.service.cost.adjust.SgBPhyCostAdjustSyncTaskBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 成本调整同步宽表
 */

@Component
public class SgPhyCostAdjustSyncToFcTask {
  private static final Logger log = LoggerFactory.getLogger(SgPhyCostAdjustSyncToFcTask.class);

  @Resource private SgBPhyCostAdjustSyncTaskBiz sgBPhyCostAdjustSyncTaskBiz;

  @Resource private CommonTaskConfig taskConfig;

  @Resource private ISgBPhyCostAdjustService sgBPhyCostAdjustService;

  @Autowired
  ISgBPhyCostAdjustItemService costAdjustItemService;

  @XxlJob(value = "sgPhyCostAdjustSyncToFcTask")
  public ReturnT<String> sgPhyCostAdjustSyncToFcTaskJobHandler(String param) {

    try {
      // A non-blank method argument wins over the scheduler's parameter.
      param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();
      TaskParamsDto paramsDto = JSON.parseObject(param, TaskParamsDto.class);
      // A blank or null parameter parses to null, so an empty DTO is used instead.
      paramsDto = paramsDto != null ? paramsDto : new TaskParamsDto();
      CommonUtils.intThreadName(this.getClass().getSimpleName(), param);

      // The status filter defaults to INIT and FAIL only when the caller supplied none.
      if (CollectionUtils.isEmpty(paramsDto.getStatusList())) {
        List<String> statusList = new ArrayList<>();
        statusList.add(SgTaskStatusEnum.INIT.getCode());
        statusList.add(SgTaskStatusEnum.FAIL.getCode());
        paramsDto.setStatusList(statusList);
      }

      // This bill scan is not limited by the configured range, so it loads every matching bill.
      List<SgBPhyCostAdjust> list = sgBPhyCostAdjustService.list(Wrappers.<SgBPhyCostAdjust>lambdaQuery()
              .in(SgBPhyCostAdjust::getBillStatus,StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_PENDING.getCode(),StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_PROCESSING.getCode())
              .eq(SgBPhyCostAdjust::getIsDelete, false));

      List<Long> preExcludeCostAdjustIdList = Lists.newArrayList();
      if(CollUtil.isNotEmpty(list)){
        for (SgBPhyCostAdjust sgBPhyCostAdjust : list) {
          Date auditTime = sgBPhyCostAdjust.getAuditTime();
          // The threshold 60*60*1000 is 3,600,000 ms. A bill audited 90 minutes ago (5,400,000 ms)
          // is checked here. A bill audited 30 minutes ago, or with no audit time, goes to the
          // else branch.
          if(auditTime != null &&(new Date().getTime()-auditTime.getTime()> 60*60*1000)){
            //如果存在状态为成功的数量为0的，则把单据设置为成功，这样 查询任务的时候就不会查出来
            int count = costAdjustItemService.findCountByHandleStatus(sgBPhyCostAdjust.getId(),StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_SUCCESS.getCode());
            if(count == 0){
              // The entity carries only the id, status and update time for updateById.
              SgBPhyCostAdjust updateMain = new SgBPhyCostAdjust();
              updateMain.setId(sgBPhyCostAdjust.getId());
              updateMain.setBillStatus(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_SUCCESS.getCode());
              updateMain.setUpdateTime(new Date());
              sgBPhyCostAdjustService.updateById(updateMain);
            }else {
              // A bill that has successful items is added to the list instead of being closed.
              preExcludeCostAdjustIdList.add(sgBPhyCostAdjust.getId());
            }
          }else {
            preExcludeCostAdjustIdList.add(sgBPhyCostAdjust.getId());
          }
        }
      }

      // 查询待处理任务
      List<SgBPhyCostAdjustSyncTask> sgBPhyCostAdjustSyncTasks =
          sgBPhyCostAdjustSyncTaskBiz.queryTaskListByPramsDto(paramsDto, new Date(), taskConfig.getCostAdjustSyncToFcRange(),
              preExcludeCostAdjustIdList);
      // With no tasks, SUCCESS is returned without a handleSuccess call.
      if (CollectionUtils.isEmpty(sgBPhyCostAdjustSyncTasks)) {
        return ReturnT.SUCCESS;
      }

      // 更新为执行中
      sgBPhyCostAdjustSyncTaskBiz.updateTaskStatus(
          sgBPhyCostAdjustSyncTasks, SgTaskStatusEnum.EXECUTING.getCode());

      // 逐个执行同步任务，按结果分为成功和失败
      List<SgBPhyCostAdjustSyncTask> updateErrorList = Lists.newArrayList();
      List<SgBPhyCostAdjustSyncTask> updateSuccessList = Lists.newArrayList();
      for (SgBPhyCostAdjustSyncTask sgBPhyCostAdjustSyncTask : sgBPhyCostAdjustSyncTasks) {
        // Each task's failure is caught on its own, and its exception message is stored as the
        // error cause.
        try {
          sgBPhyCostAdjustSyncTaskBiz.syncTask(sgBPhyCostAdjustSyncTask);
          updateSuccessList.add(sgBPhyCostAdjustSyncTask);
        } catch (Exception e) {
          if (log.isErrorEnabled()) {
            log.error("SgPhyCostAdjustSyncToFcTask.exec.error:", e);
          }
          sgBPhyCostAdjustSyncTask.setErrorCause(e.getMessage());
          updateErrorList.add(sgBPhyCostAdjustSyncTask);
        }
      }

      // 更新为报错
      sgBPhyCostAdjustSyncTaskBiz.updateTaskStatus(updateErrorList, SgTaskStatusEnum.FAIL.getCode());
      // 更新为成功
      sgBPhyCostAdjustSyncTaskBiz.updateTaskStatus(
          updateSuccessList, SgTaskStatusEnum.SUCCESS.getCode());
      XxlJobHelper.handleSuccess();
    } catch (Exception e) {
      if (log.isErrorEnabled()) {
        log.error("SgPhyCostAdjustSyncToFcTask.exec.error:", e);
      }
      XxlJobHelper.handleFail(e.getMessage());
      return ReturnT.FAIL;
    }
    return ReturnT.SUCCESS;
  }
}
