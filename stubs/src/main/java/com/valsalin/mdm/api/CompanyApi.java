/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.model.dto.company.CompanyQueryDTO;
import com.valsalin.mdm.model.dto.company.CompanyStatusDTO;

import java.util.List;

public interface CompanyApi {

    ApiResponse<CompanyVO> queryCompanyDetail(ApiRequest<CompanyQueryDTO> request);

    ApiResponse<List<CompanyVO>> queryCompanyList(ApiRequest<CompanyStatusDTO> request);
}
