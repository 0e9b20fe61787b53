/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.mdm.model.dto.logisticscompany.LogisticsCompanyDTO;

import java.util.List;

public interface LogisticsCompanyApi {

    /** The logistics company whose WMS official code is the dto's thirdCode. */
    ApiResponse<LogisticsCompanyVO> queryOfficeLogisticsCompanyDetailByWmsOfficialCode(LogisticsCompanyDTO dto);

    ApiResponse<LogisticsCompanyVO> queryLogisticsCompanyDetailByThirdCode(LogisticsCompanyDTO dto);

    ApiResponse<List<LogisticsCompanyVO>> queryLogisticsCompanyList(ApiRequest<LogisticsCompanyDTO> request);

    ApiResponse<LogisticsCompanyVO> queryLogisticsCompanyDetail(ApiRequest<LogisticsCompanyDTO> request);
}
