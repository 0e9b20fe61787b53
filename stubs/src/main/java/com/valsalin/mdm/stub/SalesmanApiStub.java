/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.SalesmanApi;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;

import java.util.List;

import org.springframework.stereotype.Component;

/** Answers salesmen from stub-data/mdm.json ("salesmen"). */
@Component
public class SalesmanApiStub implements SalesmanApi {

    @Override
    public ApiResponse<List<SalesmanVO>> querySalesmanBatch(ApiRequest<SalesmanDTO> request) {
        SalesmanDTO dto = request.getJsonData() == null ? new SalesmanDTO() : request.getJsonData();
        return ApiResponse.success(MdmStubData.select("salesmen",
                s -> MdmStubData.in(dto.getIds(), s.getLong("id")) && (dto.getName() == null || dto.getName().equals(s.getString("name"))),
                SalesmanVO.class));
    }
}
