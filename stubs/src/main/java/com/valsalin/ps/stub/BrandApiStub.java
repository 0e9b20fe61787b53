/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.stub;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.BrandApi;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;

import java.util.List;

import org.springframework.stereotype.Component;

/** Answers brand queries from stub-data/ps.json ("brands"). */
@Component
public class BrandApiStub implements BrandApi {

    @Override
    public ApiResponse<BrandVO> selectBrandById(BrandDTO dto) {
        return first(PsStubData.select("brands", b -> dto.getId() != null && dto.getId().equals(b.getLong("id")) && statusMatches(dto, b), BrandVO.class));
    }

    @Override
    public ApiResponse<List<BrandVO>> selectBrandList(BrandDTO dto) {
        return ApiResponse.success(PsStubData.select("brands", b -> PsStubData.in(dto.getBrandIds(), b.getLong("id")) && statusMatches(dto, b), BrandVO.class));
    }

    @Override
    public ApiResponse<BrandVO> queryByBrandName(BrandDTO dto) {
        return first(PsStubData.select("brands", b -> dto.getName() != null && dto.getName().equals(b.getString("name")) && statusMatches(dto, b), BrandVO.class));
    }

    private static boolean statusMatches(BrandDTO dto, JSONObject brand) {
        return dto.getStatus() == null || dto.getStatus().equals(brand.getInteger("status"));
    }

    /** A brand that is not there is a success without content. */
    private static ApiResponse<BrandVO> first(List<BrandVO> brands) {
        return ApiResponse.success(brands.isEmpty() ? null : brands.get(0));
    }
}
