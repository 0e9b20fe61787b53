/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.model.dto.MdmPlatformDTO;

public interface MdmPlatformApi {

    ApiResponse<MdmPlatformVO> query(MdmPlatformDTO dto);
}
