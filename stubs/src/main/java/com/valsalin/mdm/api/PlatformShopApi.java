/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;

import java.util.List;

public interface PlatformShopApi {

    ApiResponse<MdmPlatformShopVO> getById(Long id);

    ApiResponse<MdmPlatformShopVO> getByCode(String code);

    ApiResponse<MdmPlatformShopVO> getByName(String name);

    ApiResponse<List<MdmPlatformShopVO>> queryShopList(List<Long> ids);
}
