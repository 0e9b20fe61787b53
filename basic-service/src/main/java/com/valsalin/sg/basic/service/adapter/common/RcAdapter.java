/*
 * Asks the RC cost-adjust API to mark a time range as unswitched and returns its ApiResponse. The
 * input checks, request building and remote call all sit in one try block, and an exception is
 * caught and logged, so failure is reported through the returned response rather than by throwing.
 */
package com.valsalin.sg.basic.service.adapter.common;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.rc.api.RcCostAdjustApi;
import com.valsalin.rc.api.vo.report.RcCostAdjustTaskVO;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @desc: rc api
 */
@Component
public class RcAdapter {

    private static final Logger log = LoggerFactory.getLogger(RcAdapter.class);

    private final RcCostAdjustApi rcCostAdjustApi;

    /**
     * 插入成本调整未切状态
     *
     * @param startTime 业务开始时间
     * @param endTime   业务结束时间
     */
    public ApiResponse<Void> addCostAdjustTask(Date startTime, Date endTime) {
        // Preset to a failure, so that if the call throws, the caller still gets a failed response
        // with this generic message.
        ApiResponse<Void> response = ApiResponse.failed("调用失败");
        try {
            if (startTime == null) {
                // A missing start time is rejected without calling RC, while a missing end time is
                // defaulted just below.
                return ApiResponse.failed("startTime 不能为空");
            }
            // 默认当前时间
            if (endTime == null) {
                endTime = new Date();
            }

            // 构建入参
            RcCostAdjustTaskVO rcCostAdjustTaskVO = new RcCostAdjustTaskVO();
            rcCostAdjustTaskVO.setStartTime(startTime);
            rcCostAdjustTaskVO.setEndTime(endTime);

            // 请求实体
            ApiRequest<RcCostAdjustTaskVO> apiRequest = new ApiRequest<>();
            apiRequest.setJsonData(rcCostAdjustTaskVO);

            // Replaces the preset failure with whatever RC returns, whether success or failure.
            response = rcCostAdjustApi.markUnSwitched(apiRequest);

            if (log.isDebugEnabled()) {
                log.debug("插入成本调整任务返回值：" + JSON.toJSONString(response));
            }
        } catch (Exception e) {
            log.debug("调用 rcApi 异常：" + e);
        }
        return response;
    }

    public RcAdapter(final RcCostAdjustApi rcCostAdjustApi) {
        this.rcCostAdjustApi = rcCostAdjustApi;
    }
}
