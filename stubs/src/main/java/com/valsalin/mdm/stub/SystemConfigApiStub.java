/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.SystemConfigApi;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.mdm.model.dto.systemconfig.SystemConfigDTO;

import org.springframework.stereotype.Component;

/** Answers system configs from stub-data/mdm.json ("systemConfigs": key -> value); an unknown key has no content. */
@Component
public class SystemConfigApiStub implements SystemConfigApi {

    @Override
    public ApiResponse<SystemConfigVO> queryBySystemConfigKeyCode(SystemConfigDTO dto) {
        String value = dto.getKeyCode() == null ? null : MdmStubData.DATA.getJSONObject("systemConfigs").getString(dto.getKeyCode());
        if (value == null) {
            return ApiResponse.success(null);
        }
        SystemConfigVO vo = new SystemConfigVO();
        vo.setValue(value);
        return ApiResponse.success(vo);
    }
}
