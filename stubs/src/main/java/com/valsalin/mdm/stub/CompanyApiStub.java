/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.CompanyApi;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.model.dto.company.CompanyQueryDTO;
import com.valsalin.mdm.model.dto.company.CompanyStatusDTO;

import java.util.List;

import org.springframework.stereotype.Component;

/** Answers companies from stub-data/mdm.json ("companies"). */
@Component
public class CompanyApiStub implements CompanyApi {

    @Override
    public ApiResponse<CompanyVO> queryCompanyDetail(ApiRequest<CompanyQueryDTO> request) {
        Long id = request.getJsonData() == null ? null : request.getJsonData().getId();
        List<CompanyVO> found = MdmStubData.select("companies", c -> id != null && id.equals(c.getLong("id")), CompanyVO.class);
        return ApiResponse.success(found.isEmpty() ? null : found.get(0));
    }

    @Override
    public ApiResponse<List<CompanyVO>> queryCompanyList(ApiRequest<CompanyStatusDTO> request) {
        return ApiResponse.success(MdmStubData.select("companies", c -> true, CompanyVO.class));
    }
}
