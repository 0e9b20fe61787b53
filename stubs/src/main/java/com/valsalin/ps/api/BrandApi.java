/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;

import java.util.List;

public interface BrandApi {

    ApiResponse<BrandVO> selectBrandById(BrandDTO dto);

    ApiResponse<List<BrandVO>> selectBrandList(BrandDTO dto);

    ApiResponse<BrandVO> queryByBrandName(BrandDTO dto);
}
