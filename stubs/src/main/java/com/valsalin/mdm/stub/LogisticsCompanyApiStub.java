/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.LogisticsCompanyApi;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.mdm.model.dto.logisticscompany.LogisticsCompanyDTO;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

/** Answers logistics companies from stub-data/mdm.json ("logisticsCompanies"). */
@Component
public class LogisticsCompanyApiStub implements LogisticsCompanyApi {

    @Override
    public ApiResponse<LogisticsCompanyVO> queryOfficeLogisticsCompanyDetailByWmsOfficialCode(LogisticsCompanyDTO dto) {
        return first(MdmStubData.select("logisticsCompanies", l -> dto.getThirdCode() != null && dto.getThirdCode().equals(l.getString("wmsOfficialCode")), LogisticsCompanyVO.class));
    }

    @Override
    public ApiResponse<LogisticsCompanyVO> queryLogisticsCompanyDetailByThirdCode(LogisticsCompanyDTO dto) {
        return first(MdmStubData.select("logisticsCompanies", l -> dto.getThirdCode() != null && dto.getThirdCode().equals(l.getString("thirdCode")), LogisticsCompanyVO.class));
    }

    /** By name (a part of it), or every company when no name is given. */
    @Override
    public ApiResponse<List<LogisticsCompanyVO>> queryLogisticsCompanyList(ApiRequest<LogisticsCompanyDTO> request) {
        String name = request.getJsonData() == null ? null : request.getJsonData().getLogisticsCompanyName();
        return ApiResponse.success(MdmStubData.select("logisticsCompanies",
                l -> name == null || Objects.toString(l.getString("logisticsCompanyName"), "").contains(name), LogisticsCompanyVO.class));
    }

    @Override
    public ApiResponse<LogisticsCompanyVO> queryLogisticsCompanyDetail(ApiRequest<LogisticsCompanyDTO> request) {
        Long id = request.getJsonData() == null ? null : request.getJsonData().getId();
        return first(MdmStubData.select("logisticsCompanies", l -> id != null && id.equals(l.getLong("id")), LogisticsCompanyVO.class));
    }

    private static ApiResponse<LogisticsCompanyVO> first(List<LogisticsCompanyVO> found) {
        return ApiResponse.success(found.isEmpty() ? null : found.get(0));
    }
}
