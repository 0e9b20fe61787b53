/*
 * Stand-in for the report service (rc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.rc.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.rc.api.RcCostAdjustApi;
import com.valsalin.rc.api.vo.report.RcCostAdjustTaskVO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/** Keeps every period marked as not switched, in memory and readable through {@link #getMarkedPeriods()}. */
@Component
public class RcCostAdjustApiStub implements RcCostAdjustApi {

    private final List<RcCostAdjustTaskVO> markedPeriods = new CopyOnWriteArrayList<>();

    @Override
    public ApiResponse<Void> markUnSwitched(ApiRequest<RcCostAdjustTaskVO> request) {
        RcCostAdjustTaskVO task = request.getJsonData();
        if (task == null || task.getStartTime() == null || task.getEndTime() == null) {
            return ApiResponse.failed("startTime/endTime 不能为空");
        }
        markedPeriods.add(task);
        return ApiResponse.success();
    }

    public List<RcCostAdjustTaskVO> getMarkedPeriods() {
        return markedPeriods;
    }
}
