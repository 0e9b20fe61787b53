/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.CauseDeptApi;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptStatusDTO;

import java.util.List;

import org.springframework.stereotype.Component;

/** Answers cause departments from stub-data/mdm.json ("causeDepts"; top level = no parentId). */
@Component
public class CauseDeptApiStub implements CauseDeptApi {

    @Override
    public ApiResponse<List<CauseDeptVO>> queryCauseDeptList(ApiRequest<CauseDeptDTO> request) {
        return ApiResponse.success(MdmStubData.select("causeDepts", d -> d.getLong("parentId") == null, CauseDeptVO.class));
    }

    @Override
    public ApiResponse<List<CauseDeptVO>> querySonDeptList(ApiRequest<CauseDeptStatusDTO> request) {
        Long parentId = request.getJsonData() == null ? null : request.getJsonData().getParentId();
        return ApiResponse.success(MdmStubData.select("causeDepts", d -> parentId != null && parentId.equals(d.getLong("parentId")), CauseDeptVO.class));
    }
}
