/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptStatusDTO;

import java.util.List;

public interface CauseDeptApi {

    /** The top-level cause departments. */
    ApiResponse<List<CauseDeptVO>> queryCauseDeptList(ApiRequest<CauseDeptDTO> request);

    /** The departments directly under a parent. */
    ApiResponse<List<CauseDeptVO>> querySonDeptList(ApiRequest<CauseDeptStatusDTO> request);
}
