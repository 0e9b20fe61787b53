/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;

import java.util.List;

public interface SalesmanApi {

    /** Salesmen by ids and/or name. */
    ApiResponse<List<SalesmanVO>> querySalesmanBatch(ApiRequest<SalesmanDTO> request);
}
