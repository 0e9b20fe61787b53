/*
 * Runs the XXL-Job handler "sgPhyCostAdjustSyncTask", which passes its parameter to
 * SgBPhyCostAdjusSyncBiz.syncCostAdjust and turns the returned ApiResponse into the job result.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.cost.adjust.SgBPhyCostAdjusSyncBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 成本调整同步宽表 定时任务
 * </p>
 */
@Component
public class SgPhyCostAdjustSyncTask {
  private static final Logger log = LoggerFactory.getLogger(SgPhyCostAdjustSyncTask.class);

  @Autowired private SgBPhyCostAdjusSyncBiz sgBPhyCostAdjusSyncBiz;

  @XxlJob(value = "sgPhyCostAdjustSyncTask")
  public ReturnT<String> sgPhyCostAdjustSyncTaskJobHandler(String param) {
    try {
      // A non-blank method argument wins; otherwise the parameter set on the scheduler is used.
      param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();
      ApiResponse<Void> result = sgBPhyCostAdjusSyncBiz.syncCostAdjust(param);
      // The response is recorded as success first. When it is not successful, the later handleFail
      // call sets the result again and FAIL is returned.
      XxlJobHelper.handleSuccess(JSON.toJSONString(result));
      if (!result.isSuccess()) {
        XxlJobHelper.handleFail("fail");
        return ReturnT.FAIL;
      }
    } catch (Exception e) {
      if (log.isErrorEnabled()) {
        log.error("成本调整同步宽表【sgPhyCostAdjustSyncTask】执行出错...", e);
      }
      // Exceptions are logged here and reported through handleFail.
      XxlJobHelper.handleFail("fail");
      return ReturnT.FAIL;
    }
    return ReturnT.SUCCESS;
  }

}
