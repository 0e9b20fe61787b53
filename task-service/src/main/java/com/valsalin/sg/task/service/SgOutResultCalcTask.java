/*
 * Exposes the XXL-Job handler "calcAveOutOnTreeMonth", which passes its parameter to
 * SgPhyOutResultCalcBiz.calcAverageOutQty and then reports success.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutResultCalcBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.springframework.stereotype.Component;

/**
 * 出库结果计算 任务调度
 */
@Component
public class SgOutResultCalcTask {

  private final SgPhyOutResultCalcBiz calcBiz;

  public SgOutResultCalcTask(SgPhyOutResultCalcBiz calcBiz) {
    this.calcBiz = calcBiz;
  }

  /**
   * 计算近三月的平均出库数量
   * @param param 更新执行参数
   */
  @XxlJob(value = "calcAveOutOnTreeMonth")
  public ReturnT<String> calcAverageOutQty(String param) {
    // Nothing is caught here, so the success report and SUCCESS are reached only when the
    // calculation returns normally.
    calcBiz.calcAverageOutQty(param);
    XxlJobHelper.handleSuccess(JSON.toJSONString(ApiResponse.success()));
    return ReturnT.SUCCESS;
  }
}
