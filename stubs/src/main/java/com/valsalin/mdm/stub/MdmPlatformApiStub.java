/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.MdmPlatformApi;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.model.dto.MdmPlatformDTO;

import java.util.List;

import org.springframework.stereotype.Component;

/** Answers platforms by code from stub-data/mdm.json ("platforms"). */
@Component
public class MdmPlatformApiStub implements MdmPlatformApi {

    @Override
    public ApiResponse<MdmPlatformVO> query(MdmPlatformDTO dto) {
        List<MdmPlatformVO> found = MdmStubData.select("platforms", p -> dto.getCode() != null && dto.getCode().equals(p.getString("code")), MdmPlatformVO.class);
        return ApiResponse.success(found.isEmpty() ? null : found.get(0));
    }
}
