/*
 * Stand-in for the report service (rc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.rc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.rc.api.vo.report.RcCostAdjustTaskVO;

public interface RcCostAdjustApi {

    /** Marks the business period as not yet switched for cost adjustment. */
    ApiResponse<Void> markUnSwitched(ApiRequest<RcCostAdjustTaskVO> request);
}
