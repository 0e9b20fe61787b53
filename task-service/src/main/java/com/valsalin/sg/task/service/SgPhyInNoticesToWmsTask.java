/*
 * Runs the XXL-Job handler "sgPhyInNoticesToWmsTask", which pushes inbound notices to the WMS. It
 * selects notices in pending-inbound bill status whose third-party status is WSM_NO or FAILED,
 * bounded by the configured range and fail count, and passes them to
 * SgBPhyInNoticesWmsBiz.batchNoticesToWms as the root user.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.ToWmsStatusEnum;
import com.valsalin.sg.basic.model.common.WmsStatusEnum;
import com.valsalin.sg.task.service.config.CommonTaskConfig;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesWmsBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 入库通知单对接wms定时任务
 * </p>
 */
@Component
public class SgPhyInNoticesToWmsTask {
  private static final Logger log = LoggerFactory.getLogger(SgPhyInNoticesToWmsTask.class);

  @Resource private SgBPhyInNoticesService sgBPhyInNoticesService;

  @Resource private SgBPhyInNoticesWmsBiz sgBPhyInNoticesWmsBiz;

  @Resource private CommonTaskConfig commonTaskConfig;

  @XxlJob(value = "sgPhyInNoticesToWmsTask")
  public ReturnT<String> toWms(String param) {
    try {
      if (log.isDebugEnabled()) {
        log.debug("Start SgPhyInNoticesToWmsTask.toWms.begin");
      }
      // Only the pending-inbound bill status is selected.
      List<Integer> billStatusList = new ArrayList<>();
      billStatusList.add(Integer.valueOf(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode()));
      // Codes from two enums share this filter: notices never sent (WSM_NO) and notices whose send
      // FAILED.
      List<Long> thirdPartyStatusList = new ArrayList<>();
      thirdPartyStatusList.add(WmsStatusEnum.WSM_NO.getCode());
      thirdPartyStatusList.add(ToWmsStatusEnum.FAILED.getCode());
      // The configured range and fail count are passed straight to the query along with both
      // status filters.
      List<SgBPhyInNotices> noticesList =
          sgBPhyInNoticesService.selectToWmsNoticeList(
              billStatusList,
              thirdPartyStatusList,
              commonTaskConfig.getInNoticesRange(),
              commonTaskConfig.getInNoticesToWmsFailCount());
      // An empty selection skips the WMS call, and the run still reports success.
      if (CollectionUtils.isNotEmpty(noticesList)) {
        sgBPhyInNoticesWmsBiz.batchNoticesToWms(noticesList, CommonUtils.getRootUser());
      }
      XxlJobHelper.handleSuccess(JSON.toJSONString(ApiResponse.success()));
    } catch (Exception e) {
      if (log.isErrorEnabled()) {
        log.error("【SgPhyOutNoticesToWmsTask】执行出错...", e);
      }
      // Any exception in the query or the batch push is reported as a plain "fail" message, and
      // FAIL is returned.
      XxlJobHelper.handleFail("fail");
      return ReturnT.FAIL;
    }
    return ReturnT.SUCCESS;
  }
}
